package com.lornelio.ehome.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.UserProfile;
import com.lornelio.ehome.sdk.protocol.DatabaseManager;
import com.lornelio.ehome.util.StringCodec;

/**
 * 已知用户表(knownuser)：既不是好友也不是家人、但已查询过资料的用户，例如群成员或聊天对象。
 * Rows are kept per account through my_uid, one row per sendUid.
 */
public class KnownUserStore {

	private static DatabaseManager dbHelper = DatabaseManager.getInstance();

	private KnownUserStore() {
	}

	/**
	 * Saves the user's nick, icon, sex and signature: the row of this uid is updated when it
	 * exists, otherwise a new row is inserted.
	 */
	public static void saveKnownUser(UserProfile user) {
		// The lock makes update-then-insert one step against other writers; without it two saves
		// of one uid could both insert a row.
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase db = dbHelper.openDatabase();
			String myUid = UserSession.getInstance().getUid();
			ContentValues values = new ContentValues();
			values.put("nick", StringCodec.encode(user.nick));
			values.put("icon", StringCodec.encode(user.icon));
			values.put("sex", user.sex);
			values.put("signature", StringCodec.encode(user.signature));
			// sendUid and my_uid are added only for the insert, because the update already matches
			// them.
			int updated = db.update("knownuser", values, "sendUid=? AND my_uid=?",
					new String[] { String.valueOf(user.uid), String.valueOf(myUid) });
			if (updated == 0) {
				values.put("sendUid", user.uid);
				values.put("my_uid", myUid);
				db.insert("knownuser", null, values);
			}
			dbHelper.closeDatabase();
		}
	}

	/**
	 * 获取已知用户信息 (nick and icon); returns null when the uid has no row for the current
	 * account.
	 */
	public static UserSession.ChatUserInfo findKnownUser(String uid) {
		UserSession.ChatUserInfo userInfo = null;
		Cursor cursor = dbHelper.openDatabase().rawQuery(
				"SELECT * FROM knownuser WHERE sendUid=? AND my_uid=?;",
				new String[] { String.valueOf(uid), String.valueOf(UserSession.getInstance().getUid()) });
		// Only the first matching row is read.
		if (cursor.moveToFirst()) {
			String nick = dbHelper.getString(cursor, "nick");
			String icon = dbHelper.getString(cursor, "icon");
			// Like a friend, a known user is an app user (type 1) and has no remark.
			userInfo = new UserSession.ChatUserInfo(nick, icon, 1, "");
		}
		cursor.close();
		dbHelper.closeDatabase();
		return userInfo;
	}
}
