/*
 * Caches one profile row per other user in the userdetail table, keyed by that user's uid
 * (sendUid) and the signed-in user's uid (my_uid). saveUserInfo replaces the row for that pair and
 * stores nick, remark, icon and signature through StringCodec.encode. loadUserInfo reads the row
 * back for the current session user, or returns null when there is none.
 */
package com.lornelio.ehome.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.UserInfo;
import com.lornelio.ehome.sdk.protocol.DatabaseManager;
import com.lornelio.ehome.util.StringCodec;

public class UserDetailDao {
    private static DatabaseManager dbHelper = DatabaseManager.getInstance();

    private UserDetailDao() {
    }

    public static void saveUserInfo(UserInfo userInfo) {
        // The delete and the insert run under DatabaseHelper.lock, so another save holding the
        // same lock cannot run between them.
        synchronized (DatabaseHelper.lock) {
            final SQLiteDatabase db = dbHelper.openDatabase();

            // Deleting first makes a save replace the pair's row instead of adding another one
            // beside it.
            db.execSQL("DELETE FROM userdetail WHERE sendUid=? AND my_uid=?;", new Object[]{String.valueOf(userInfo.uid), String.valueOf(UserSession.getInstance().getUid())});
            ContentValues values = new ContentValues();
            values.put("my_uid", UserSession.getInstance().getUid());
            values.put("sendUid", userInfo.uid);
            values.put("nick", StringCodec.encode(userInfo.nick));
            // utype is written only for relation 1 and remark only for relation 2; for any other
            // relation neither column is set.
            if (userInfo.relation == 1) {
                values.put("utype", userInfo.userType);
            } else if (userInfo.relation == 2) {
                values.put("remark", StringCodec.encode(userInfo.remark));
            }
            values.put("phone", userInfo.phone);
            values.put("icon", StringCodec.encode(userInfo.icon));
            values.put("sex", userInfo.sex);
            values.put("relation", userInfo.relation);
            values.put("signature", StringCodec.encode(userInfo.signature));
            db.insert("userdetail", null, values);

            // Pairs with the openDatabase call above; both happen inside the lock.
            dbHelper.closeDatabase();
        }
    }

    public static UserInfo loadUserInfo(String uid) {
        UserInfo ret = new UserInfo();
        SQLiteDatabase db = dbHelper.openDatabase();
        // If several rows exist for the pair, ORDER BY relation LIMIT 1 returns the one with the
        // smallest relation value.
        Cursor cursor = db.rawQuery("SELECT * FROM userdetail WHERE sendUid=? AND my_uid=? ORDER BY relation LIMIT 1;", new String[]{String.valueOf(uid), String.valueOf(UserSession.getInstance().getUid())});
        if (cursor.moveToFirst()) {
            ret.uid = uid;
            ret.nick = dbHelper.getString(cursor, "nick");
            ret.userType = dbHelper.getInt(cursor, "utype");
            ret.remark = dbHelper.getString(cursor, "remark");
            ret.phone = dbHelper.getString(cursor, "phone");
            ret.icon = dbHelper.getString(cursor, "icon");
            ret.sex = dbHelper.getInt(cursor, "sex");
            ret.relation = dbHelper.getInt(cursor, "relation");
            ret.signature = dbHelper.getString(cursor, "signature");
            cursor.close();
        } else {
            // No row for this uid under the current session user gives null, so callers must check
            // for it.
            ret = null;
            cursor.close();
        }
        return ret;
    }
}
