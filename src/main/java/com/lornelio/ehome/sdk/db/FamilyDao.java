/*
 * Stores and reads the signed-in user's family members in the SQLite table familytable, with each
 * row tied to its owner through the my_uid column that myUidCondition adds to every WHERE clause.
 * Readers open the shared DatabaseManager database, run a raw query filtered by the utype column,
 * map each row into UserInfo or ChatUserInfo, then close the cursor and the database. Writers
 * synchronize on DatabaseHelper.lock. replaceByType chains a delete with insertMembers to refresh
 * one member type, or the whole set for type 9. The count methods return the row count of the same
 * filtered queries.
 */
package com.lornelio.ehome.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.UserInfo;
import com.lornelio.ehome.sdk.protocol.DatabaseManager;
import com.lornelio.ehome.util.StringCodec;

import java.util.ArrayList;

public class FamilyDao {
	/**
	 * Shared manager used by every method here to open the database, release it and read typed
	 * column values from cursor rows.
	 */
	private static DatabaseManager dbHelper = DatabaseManager.getInstance();

	/**
	 * 获取家庭成员信息
	 */
	public static UserSession.ChatUserInfo getMember(String uid) {
		UserSession.ChatUserInfo userInfo = null;
		// The member uid is bound as a parameter while the owner filter is built from the session
		// uid, so only a row that has this sendUid and belongs to the current user matches; with
		// no match the method returns null.
		String sql = "SELECT * FROM familytable WHERE sendUid=? AND "
				+ myUidCondition() + ";";
		Cursor cursorSelect = dbHelper.openDatabase().rawQuery(sql, new String[] { String.valueOf(uid) });
		// Only the first matching row is read, and the last ChatUserInfo argument is passed as an
		// empty string, whereas FriendDao.getFriend passes the stored remark there.
		if (cursorSelect.moveToFirst()) {
			String nick = dbHelper.getString(cursorSelect, "nick");
			String head = dbHelper.getString(cursorSelect, "icon");
			int uType = dbHelper.getInt(cursorSelect, "utype");

			cursorSelect.close();
			userInfo = new UserSession.ChatUserInfo(nick, head, uType, "");
		} else {
			cursorSelect.close();
			dbHelper.closeDatabase();
		}
		return userInfo;
	}

	/**
	 * Builds the owner filter from the session uid at call time, so every query follows whoever is
	 * signed in when it runs; for uid 42 the result is " my_uid='42';".
	 */
	private static String myUidCondition() {
        return " my_uid='" + UserSession.getInstance().getUid() + "';";
	}

	/**
	 * 类型为1的成员数量
	 * 
	 * @return count
	 */
	public static int countType1() {
		String sql = "SELECT * FROM familytable WHERE utype=1 AND " + myUidCondition() + ";";
		Cursor cursor = dbHelper.openDatabase().rawQuery(sql, null);
		// getCount gives the number of rows matching the filter, so a user with no type 1 members
		// gets 0.
		int count = cursor.getCount();
		cursor.close();
		dbHelper.closeDatabase();
		return count;
	}
	
	/**
	 * count members of type 3
	 * 
	 * @return count
	 */
	public static int countType3() {
		String sql = "SELECT * FROM familytable WHERE utype=3 AND " + myUidCondition() + ";";
		Cursor cursor = dbHelper.openDatabase().rawQuery(sql, null);
		// Same query shape as countType1, with utype=3 as the filter.
		int count = cursor.getCount();
		cursor.close();
		dbHelper.closeDatabase();
		return count;
	}
	
	/**
	 * 类型为2的成员数量
	 * 
	 * @return count
	 */
	public static int countType2() {
		String sql = "SELECT * FROM familytable WHERE utype=2 AND " + myUidCondition() + ";";
		Cursor cursor = dbHelper.openDatabase().rawQuery(sql, null);
		// Same query shape as countType1, with utype=2 as the filter.
		int count = cursor.getCount();
		cursor.close();
		dbHelper.closeDatabase();
		return count;
	}
	
	/**
	 * Returns every type 2 member of the current user in cursor order; when none exist the list is
	 * empty rather than null.
	 */
	public static ArrayList<UserInfo> listType2() {
		ArrayList<UserInfo> list = new ArrayList<UserInfo>();
		String sql = "SELECT * FROM familytable WHERE utype=2 AND " + myUidCondition() + ";";
		Cursor cursor = dbHelper.openDatabase().rawQuery(sql, null);
		// When moveToFirst returns false the do-while is skipped, so an empty result never reads
		// columns from an empty cursor.
		if (cursor.moveToFirst()) {
			do {
				String sendUid = dbHelper.getString(cursor, "sendUid");
				String name = dbHelper.getString(cursor, "nick");
				String head = dbHelper.getString(cursor, "icon");
				String phone = dbHelper.getString(cursor, "phone");
				int sex = dbHelper.getInt(cursor, "sex");
				String sign = dbHelper.getString(cursor, "signature");
				int utype = dbHelper.getInt(cursor, "utype");
				// UserInfo takes uid, nick, phone, icon, sex, signature and type in that order, so
				// phone comes before icon even though the columns are read the other way round.
				list.add(new UserInfo(sendUid, name, phone, head, sex, sign,utype));
			} while (cursor.moveToNext());
		}
		cursor.close();
		dbHelper.closeDatabase();
		return list;
	}
	
	/**
	 * With includeSelf the signed-in user comes first with type 1, built from UserSession rather
	 * than read from the table.
	 */
	public static ArrayList<UserInfo> listExcludingType3(boolean includeSelf) {
		ArrayList<UserInfo> list = new ArrayList<>();
		if (includeSelf) {
			// 把自己作为类型1的成员加在最前面
			list.add(new UserInfo(UserSession.getInstance().getUid(), UserSession
					.getInstance().getNick(), UserSession.getInstance().getPhone(),
					UserSession.getInstance().getIcon(), UserSession.getInstance()
							.getSex(), UserSession.getInstance().getSignature(), 1));
		}
		// utype!=3 keeps rows of type 1, type 2 and any other stored value except 3, and by SQL
		// comparison rules a NULL utype is excluded too.
		String sql = "SELECT * FROM familytable WHERE utype!=3 AND " + myUidCondition() + ";";
		Cursor cursor = dbHelper.openDatabase().rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			do {
				String uid = dbHelper.getString(cursor, "sendUid");
				String name = dbHelper.getString(cursor, "nick");
				String head = dbHelper.getString(cursor, "icon");
				String phone = dbHelper.getString(cursor, "phone");
				int sex = dbHelper.getInt(cursor, "sex");
				String sign = dbHelper.getString(cursor, "signature");
				int utype = dbHelper.getInt(cursor, "utype");
				list.add(new UserInfo(uid, name, phone, head, sex, sign, utype));
			} while (cursor.moveToNext());
		}
		cursor.close();
		dbHelper.closeDatabase();

		return list;
	}

	/**
	 * The self entry, if requested, plus the stored type 1 rows: with includeSelf and two type 1
	 * rows in the table the list has three entries.
	 */
	public static ArrayList<UserInfo> listType1(boolean includeSelf) {
		ArrayList<UserInfo> list = new ArrayList<UserInfo>();
		if (includeSelf) {
			// 包括自己在内的家人，即取得type为1的所有成员
			list.add(new UserInfo(UserSession.getInstance().getUid(), UserSession
					.getInstance().getNick(), UserSession.getInstance().getPhone(),
					UserSession.getInstance().getIcon(), UserSession.getInstance()
							.getSex(), UserSession.getInstance().getSignature(), 1));
		}

		String sql = "SELECT * FROM familytable WHERE utype=1 AND " + myUidCondition() + ";";
		Cursor cursor = dbHelper.openDatabase().rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			do {
				String uid = dbHelper.getString(cursor, "sendUid");
				String name = dbHelper.getString(cursor, "nick");
				String head = dbHelper.getString(cursor, "icon");
				String phone = dbHelper.getString(cursor, "phone");
				int sex = dbHelper.getInt(cursor, "sex");
				String sign = dbHelper.getString(cursor, "signature");
				int utype = dbHelper.getInt(cursor, "utype");
				list.add(new UserInfo(uid, name, phone, head, sex, sign, utype));
			} while (cursor.moveToNext());
		}
		cursor.close();
		dbHelper.closeDatabase();

		return list;
	}

	/**
	 * list all members of type 3
	 * 
	 * @return ArrayList<UserInfo>
	 */
	public static ArrayList<UserInfo> listType3() {
		ArrayList<UserInfo> list = new ArrayList<UserInfo>();
		String sql = "SELECT * FROM familytable WHERE utype=3 AND " + myUidCondition() + ";";
		Cursor cursor = dbHelper.openDatabase().rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			do {
				String uid = dbHelper.getString(cursor, "sendUid");
				String name = dbHelper.getString(cursor, "nick");
				String head = dbHelper.getString(cursor, "icon");
				String phone = dbHelper.getString(cursor, "phone");
				int sex = dbHelper.getInt(cursor, "sex");
				String sign = dbHelper.getString(cursor, "signature");
				int utype = dbHelper.getInt(cursor, "utype");
				list.add(new UserInfo(uid, name, phone, head, sex, sign,utype));
			} while (cursor.moveToNext());
		}
		cursor.close();
		dbHelper.closeDatabase();
		return list;
	}

	/**
	 * @param includeMe_Type1
	 *            是否把自己作为类型1的成员包括在内
	 * @return alltype
	 */
	public static ArrayList<UserInfo> listAll(boolean includeMe_Type1) {
		// With includeMe_Type1 the session user is prepended as type 1, and every stored row of
		// any type follows it, including type 3 rows.
		ArrayList<UserInfo> list = new ArrayList<UserInfo>();
		if (includeMe_Type1) {
			list.add(new UserInfo(UserSession.getInstance().getUid(), UserSession
					.getInstance().getNick(), UserSession.getInstance().getPhone(),
					UserSession.getInstance().getIcon(), UserSession.getInstance()
							.getSex(), UserSession.getInstance().getSignature(), 1));
		}

		// The WHERE clause holds only the owner filter, so rows of every utype are returned.
		String sql = "SELECT * FROM familytable WHERE " + myUidCondition() + ";";
		Cursor cursor = dbHelper.openDatabase().rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			do {
				String uid = dbHelper.getString(cursor, "sendUid");
				String name = dbHelper.getString(cursor, "nick");
				String head = dbHelper.getString(cursor, "icon");
				String phone = dbHelper.getString(cursor, "phone");
				int sex = dbHelper.getInt(cursor, "sex");
				String sign = dbHelper.getString(cursor, "signature");
				int utype = dbHelper.getInt(cursor, "utype");
				list.add(new UserInfo(uid, name, phone, head, sex, sign,utype));
			} while (cursor.moveToNext());
		}
		cursor.close();
		dbHelper.closeDatabase();
		return list;
	}

	/**
	 * 全部删除
	 */
	public static void deleteAll() {
		// Every write method in these three DAOs synchronizes on this same lock, so this delete
		// cannot run in the middle of another write made through them.
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase db = dbHelper.openDatabase();
			// Removes only the current user's family rows and leaves rows stored under other
			// my_uid values in the same table.
			String sql = "DELETE FROM familytable WHERE " + myUidCondition() + ";";
			db.execSQL(sql);
			dbHelper.closeDatabase();
		}
	}

	/**
	 * 删除某一类型成员
	 * 
	 * @param mbType
	 *            要删除的成员类型
	 */
	public static void deleteByType(int mbType) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase db = dbHelper.openDatabase();
			// mbType is an int, so the concatenation can only insert a number; for mbType 2 the
			// clause becomes utype=2 followed by the owner filter.
			String sql = "DELETE FROM familytable WHERE utype=" + mbType + " AND " + myUidCondition() + ";";
			db.execSQL(sql);
			dbHelper.closeDatabase();
		}
	}

	/**
	 * The delete and insertMembers each take the lock on their own, so the replacement runs as two
	 * separate locked steps rather than one.
	 */
	public static void replaceByType(ArrayList<UserInfo> members, int type) {
		// 类型9表示先删除全部成员
		if (type == 9) {
			deleteAll();
		} else {
			// Any type other than 9 clears only rows of that utype, so replacing type 2 keeps
			// types 1 and 3; the inserted rows take each member's own userType, whatever type was
			// passed.
			deleteByType(type);
		}
		insertMembers(members);
	}

	public static void insertMembers(ArrayList<UserInfo> members) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase db = dbHelper.openDatabase();
			// Each member is inserted as a new row with no existence check, so calling this
			// without a preceding delete can store the same sendUid twice.
			for (UserInfo member : members) {
				// The signed-in user is never written by this method; the listing methods add that
				// entry from UserSession instead.
				if (TextUtils.equals(member.uid, UserSession.getInstance().getUid())) {
					continue;
				}
				ContentValues values = new ContentValues();
				values.put("sendUid", member.uid);
				// nick, icon and signature go through StringCodec.encode before storage, while
				// sendUid and phone are stored as given.
				values.put("nick", StringCodec.encode(member.nick));
				values.put("icon", StringCodec.encode(member.icon));
				values.put("phone", member.phone);
				values.put("sex", member.sex);
				values.put("signature", StringCodec.encode(member.signature));
				values.put("utype", member.userType);
				// my_uid ties the row to the current session uid so that the owner filter used by
				// the readers finds it.
				values.put("my_uid", UserSession.getInstance().getUid());
				db.insert("familytable", null, values);
			}
			dbHelper.closeDatabase();
		}
	}

}
