/*
 * Keeps the signed-in user's friend list in the SQLite table friendtale, tagging each row with
 * my_uid so that every query and delete carries the owner filter built from the session uid.
 * Readers open the shared DatabaseManager database, map rows into FriendInfo or ChatUserInfo, then
 * close the cursor and the database. replaceAll empties the owner's rows and then inserts the new
 * list. The delete and the insert each hold DatabaseHelper.lock on their own.
 */
package com.lornelio.ehome.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.FriendInfo;
import com.lornelio.ehome.sdk.protocol.DatabaseManager;
import com.lornelio.ehome.util.StringCodec;

import java.util.ArrayList;

/**
 * friend table
 */
public class FriendDao {

	private static DatabaseManager dbHelper = DatabaseManager.getInstance();

	/**
	 * get friend info
	 */
	public static UserSession.ChatUserInfo getFriend(String uid) {
		UserSession.ChatUserInfo userInfo = null;
		// Same lookup shape as FamilyDao.getMember, but the ChatUserInfo returned carries a fixed
		// type of 1 and the stored remark; the result is null when no row matches.
		String sql = "SELECT * FROM friendtale WHERE sendUid=? AND " + myUidCondition() + ";";
		Cursor cursorSelect = dbHelper.openDatabase().rawQuery(sql, new String[] { String.valueOf(uid) });
		if (cursorSelect.moveToFirst()) {
			String nick = dbHelper.getString(cursorSelect, "nick");
			String icon = dbHelper.getString(cursorSelect, "icon");
			String remark = dbHelper.getString(cursorSelect, "remark");
			cursorSelect.close();
			userInfo = new UserSession.ChatUserInfo(nick, icon, 1, remark);
		} else {
			cursorSelect.close();
			dbHelper.closeDatabase();
		}
		return userInfo;
	}

	private static String myUidCondition() {
        // Built from the session uid at each call, so a uid change after sign-in redirects every
        // later query and delete.
        return " my_uid='" + UserSession.getInstance().getUid() + "';";
	}

    /**
     * list friends
     *
     * @return ArrayList<FriendInfo>
     */
	public static ArrayList<FriendInfo> listFriends() {
		ArrayList<FriendInfo> list = new ArrayList<FriendInfo>();
		list.clear();
		String sql = "SELECT * FROM friendtale WHERE " + myUidCondition() + ";";
		Cursor cursor = dbHelper.openDatabase().rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			do {
				String uid = dbHelper.getString(cursor, "sendUid");
				String name = dbHelper.getString(cursor, "nick");
				String remark = dbHelper.getString(cursor, "remark");
                String icon = dbHelper.getString(cursor, "icon");
				String phone = dbHelper.getString(cursor, "phone");
				int sex = dbHelper.getInt(cursor, "sex");
				String sign = dbHelper.getString(cursor, "signature");
				// FriendInfo takes uid, nick, remark, phone, icon, sex and signature, an order
				// that matches neither the column reads above nor the UserInfo constructor.
				list.add(new FriendInfo(uid, name, remark, phone, icon, sex,
						sign));
			} while (cursor.moveToNext());
		}
		cursor.close();
		dbHelper.closeDatabase();
		return list;
	}

	/**
	 * delete all
	 */
	public static void deleteAll() {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase db = dbHelper.openDatabase();
			String sql = "DELETE FROM friendtale WHERE " + myUidCondition() + ";";
			db.execSQL(sql);
			dbHelper.closeDatabase();
		}
	}

	/**
	 * replace all
	 * 
	 * @param friendList
	 *            friends list
	 */
	public static void replaceAll(ArrayList<FriendInfo> friendList) {
		// Clearing first means friends absent from the new list disappear locally; insertFriends
		// then adds every entry without checking for an existing row.
		deleteAll();
		insertFriends(friendList);
	}

	public static void insertFriends(ArrayList<FriendInfo> friendList) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			for (FriendInfo member : friendList) {
				ContentValues values = new ContentValues();
				values.put("sendUid", member.uid);
				values.put("nick", StringCodec.encode(member.nick));
				values.put("icon", StringCodec.encode(member.icon));
				values.put("phone", member.phone);
				values.put("sex", member.sex);
				values.put("signature", StringCodec.encode(member.signature));
				// Unlike the family table, a remark column is stored, encoded like nick, and no
				// entry is skipped, so a friend whose uid equals the session uid is written as
				// well.
				values.put("remark", StringCodec.encode(member.remark));
				values.put("my_uid", UserSession.getInstance().getUid());
				db.insert("friendtale", null, values);
			}
			DatabaseManager.getInstance().closeDatabase();
		}
	}

	/**
	 * count the number of the friends
	 * 
	 * @return count
	 */
	public static int countFriends() {
		String sql = "SELECT * FROM friendtale WHERE " + myUidCondition() + ";";
		Cursor cursor = dbHelper.openDatabase().rawQuery(sql, null);
		// Counts the rows matching the owner filter, giving 0 for a user with no stored friends.
		int count = cursor.getCount();
		cursor.close();
		dbHelper.closeDatabase();
		return count;
	}

	public FriendDao() {
	}

}
