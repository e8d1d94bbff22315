/*
 * Stores the signed-in user's friend relations in the friendship table and applies friend pushes
 * to it. Push handlers force a state and then call saveFriend. saveFriend updates a row found
 * through selectionFor or inserts a new one. updateFriend and deleteFriend use the same clause,
 * scoped to the session uid. Writes hold DatabaseHelper.lock, and listByUid reads without it.
 */
package com.lornelio.ehome.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.FriendInfo;
import com.lornelio.ehome.model.FriendOperation;
import com.lornelio.ehome.app.badge.MainBadgePresenter;
import com.lornelio.ehome.sdk.protocol.DatabaseManager;
import com.lornelio.ehome.sdk.protocol.push.FriendAgreePush;
import com.lornelio.ehome.sdk.protocol.push.FriendManagerPush;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.StringCodec;

import java.util.ArrayList;
import java.util.List;

public class FriendshipDao {
    private static DatabaseManager dbHelper = DatabaseManager.getInstance();

    private FriendshipDao() {

    }

    /**
     * 通过uid查找出所有相关的好友数据
     */
    public static List<FriendOperation> listByUid(String uid) {
        List<FriendOperation> friends = new ArrayList<FriendOperation>(); // 返回用的

        SQLiteDatabase sqliteDatabase = dbHelper.openDatabase();
        // 查询
        Cursor cursor = sqliteDatabase.query("friendship", null, " my_uid= ?",
                new String[]{uid}, // 查询条件
                null, null, null);
        while (cursor.moveToNext()) {
            int state = cursor.getInt(cursor.getColumnIndex("state"));
            String customerId = cursor.getString(cursor.getColumnIndex("my_uid"));
            String friendId = cursor.getString(cursor.getColumnIndex("friend_id"));
            // Name and icon are read raw, in the form StringCodec.encode stored them.
            String friendName = cursor.getString(cursor.getColumnIndex("friend_name"));
            String friendAvatar = cursor.getString(cursor.getColumnIndex("friend_icon"));
            String phone = cursor.getString(cursor.getColumnIndex("phone"));
            // The row's my_uid column is passed as the operation's customer id.
            friends.add(new FriendOperation(friendId, friendName, friendAvatar, state,
                    customerId, phone));
        }
        cursor.close();
        dbHelper.closeDatabase();
        return friends;
    }

    /**
     * Upsert keyed by selectionFor. my_uid is always written as the session uid, whatever the
     * friend object holds.
     */
    public static void saveFriend(FriendOperation friend) {
        synchronized (DatabaseHelper.lock) {
            SQLiteDatabase sqliteDatabase = dbHelper.openDatabase();
            ContentValues values = new ContentValues();
            values.put("friend_name", StringCodec.encode(friend.nick));
            values.put("friend_icon", StringCodec.encode(friend.icon));
            values.put("friend_id", friend.uid);
            values.put("phone", friend.phone);
            values.put("state", friend.state);
            values.put("my_uid", UserSession.getInstance().getUid());

            // Here the cursor stays open while updateFriend runs and is closed afterwards.
            // updateFriend re-enters DatabaseHelper.lock on the same thread.
            Cursor cursor = sqliteDatabase.query("friendship", null, selectionFor(friend), null, null, null,
                    null);
            if (cursor.moveToFirst()) {
                updateFriend(friend);
            } else {
                // insert returns -1 on failure; the result is only logged.
                long insert = sqliteDatabase.insert("friendship", null, values);
                Logger.info("insertOrModify", "insertOrModify resullt==" + insert);
            }
            cursor.close();
            dbHelper.closeDatabase();
        }
    }

    /**
     * Rewrites all rows matching selectionFor with the friend's values. Zero matches means no
     * change and no insert.
     */
    public static void updateFriend(FriendOperation friend) {
        synchronized (DatabaseHelper.lock) {
            SQLiteDatabase sqliteDatabase = dbHelper.openDatabase();
            ContentValues values = new ContentValues();
            values.put("friend_name", StringCodec.encode(friend.nick));
            values.put("friend_icon", StringCodec.encode(friend.icon));
            values.put("friend_id", friend.uid);
            values.put("phone", friend.phone);
            values.put("state", friend.state);
            values.put("my_uid", UserSession.getInstance().getUid());

            sqliteDatabase.update("friendship", values, selectionFor(friend), null);
            dbHelper.closeDatabase();
        }
    }

    /**
     * Deletes every row of the session uid whose phone or friend_id matches, so one call can
     * remove several rows.
     */
    public static void deleteFriend(FriendOperation friendOpt) {
        synchronized (DatabaseHelper.lock) {
            SQLiteDatabase sqLiteDatabase = dbHelper.openDatabase();
            sqLiteDatabase.delete("friendship", selectionFor(friendOpt), null);
            dbHelper.closeDatabase();
        }
    }

    /**
     * Only operation type 1 (a friend application) is stored, with its state forced to 3; the
     * apply badge goes up after the save.
     */
    public static void handleManagerPush(FriendManagerPush push) {
        if (push.friendsInfo.oprType == 1) {
            push.friendsInfo.state = 3;
            saveFriend(push.friendsInfo);
            MainBadgePresenter.getInstance().onFriendApplyReceived();
        }
    }

    /**
     * Only operation type 2 is stored, with its state forced to 2 before the upsert; no badge is
     * raised for it.
     */
    public static void handleAgreePush(FriendAgreePush push) {
        if (push.friendsInfo.oprType == 2) {
            push.friendsInfo.state = 2;
            saveFriend(push.friendsInfo);
        }
    }

    /**
     * Matches rows whose phone or friend_id equals the friend's and whose owner is the session
     * uid. Example: phone p1, uid u9 and session me give " (phone= 'p1' OR friend_id= 'u9') AND
     * my_uid='me'". A null phone or uid becomes the quoted text null. A FriendOperation can be
     * passed because it is a FriendInfo.
     */
    private static String selectionFor(FriendInfo manager) {
        return new StringBuilder().append(" (phone= ")
                .append(DatabaseUtils.sqlEscapeString(String.valueOf(manager.phone))).append(" OR friend_id= ")
                .append(DatabaseUtils.sqlEscapeString(String.valueOf(manager.uid))).append(") AND my_uid=")
                .append(DatabaseUtils.sqlEscapeString(String.valueOf(UserSession.getInstance().getUid())))
                .toString();
    }
}
