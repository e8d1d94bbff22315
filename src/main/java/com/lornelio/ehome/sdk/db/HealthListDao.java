/*
 * Stores per-account health profiles in health_list_table, keyed by the owner uid (my_uid) plus
 * each profile's device id and uid. Write methods take DatabaseHelper.lock and upsert: they query
 * for a matching row, then update it or insert a new one. Reads and the count run without the
 * lock. Each method opens the shared DatabaseManager and closes it before returning.
 */
package com.lornelio.ehome.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.health.model.UserHealthProfile;
import com.lornelio.ehome.sdk.protocol.DatabaseManager;
import com.lornelio.ehome.util.StringCodec;

import java.util.ArrayList;
import java.util.List;

public class HealthListDao {
	private HealthListDao() {
	}

	private static DatabaseManager dbHelper = DatabaseManager.getInstance();
	private static ArrayList<UserHealthProfile> healthCache;

	/**
	 * Builds one profile per row owned by uid, filling uid, device id, icon and nick, and returns
	 * an empty list when no rows match.
	 */
	public static List<UserHealthProfile> queryHealthList(String uid) {
		List<UserHealthProfile> healthList = new ArrayList<UserHealthProfile>();
		SQLiteDatabase database = dbHelper.openDatabase();
		Cursor cursor = database.query("health_list_table", null,
				" my_uid= ?", new String[] { uid }, null, null, null);
		while (cursor.moveToNext()) {
			UserHealthProfile info = new UserHealthProfile();
			info.uid = cursor.getString(cursor.getColumnIndex("health_uid"));
			info.deviceId = cursor.getString(cursor
					.getColumnIndex("health_deviceid"));
			info.icon = cursor.getString(cursor.getColumnIndex("health_icon"));
			info.nick = cursor.getString(cursor.getColumnIndex("health_name"));
			healthList.add(info);
		}
		cursor.close();
		dbHelper.closeDatabase();
		return healthList;
	}

	/**
	 * Upserts each profile in list order under one lock and one open database. If two entries
	 * share a device id and uid, the first inserts and the second updates that same row, so the
	 * later entry wins.
	 */
	public static void saveHealthList(List<UserHealthProfile> healthList,
			String myUid) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase database = dbHelper.openDatabase();
			for (int i = 0; i < healthList.size(); i++) {
				Cursor cursor = database
						.query("health_list_table",
								null,
								" my_uid= ? and health_deviceid = ? and health_uid = ?",
								new String[] { myUid,
										healthList.get(i).deviceId,
										healthList.get(i).uid }, null, null,
								null);
				ContentValues values = new ContentValues();
				values.put("health_uid", healthList.get(i).uid);
				values.put("health_deviceid", healthList.get(i).deviceId);
				values.put("health_icon", healthList.get(i).icon);
				// Only the nickname goes through StringCodec; the other fields are stored exactly
				// as given.
				values.put("health_name",
						StringCodec.encode(healthList.get(i).nick));
				values.put("my_uid", myUid);
				if (cursor.getCount() > 0) {
					updateHealth(database, healthList.get(i), myUid, values);
				} else {
					database.insert("health_list_table", null, values);
				}
				cursor.close();
			}
			dbHelper.closeDatabase();
		}
	}

	/**
	 * Single-profile form of saveHealthList, with the same three-part match key and
	 * update-or-insert rule.
	 */
	public static void saveHealth(UserHealthProfile health, String myUid) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase database = dbHelper.openDatabase();
			Cursor cursor = database
					.query("health_list_table",
							null,
							" my_uid= ? and health_deviceid = ? and health_uid = ?",
							new String[] { myUid, health.deviceId, health.uid },
							null, null, null);
			ContentValues values = new ContentValues();
			values.put("health_uid", health.uid);
			values.put("health_deviceid", health.deviceId);
			values.put("health_icon", health.icon);
			values.put("health_name", StringCodec.encode(health.nick));
			values.put("my_uid", myUid);
			if (cursor.getCount() > 0) {
				updateHealth(database, health, myUid, values);
			} else {
				database.insert("health_list_table", null, values);
			}
			cursor.close();
			dbHelper.closeDatabase();
		}
	}

	/**
	 * Rewrites every column, including the key columns, of rows matching my_uid, device id and
	 * uid. Callers already hold the lock and the open database.
	 */
	private static void updateHealth(SQLiteDatabase database,
			UserHealthProfile health, String myUid, ContentValues values) {
		database.update("health_list_table", values,
				" my_uid= ? and health_deviceid = ? and health_uid = ?",
				new String[] { myUid, health.deviceId, health.uid });
	}

	public static void deleteHealth(String uid, String deviceId, String myUid) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase database = dbHelper.openDatabase();
			database.execSQL(
					"DELETE FROM health_list_table WHERE health_uid=? AND my_uid=? AND health_deviceid=?;",
					new Object[] { uid, myUid, deviceId });
			dbHelper.closeDatabase();
		}
	}

	/**
	 * Deletes only the signed-in user's rows; other accounts' profiles stay.
	 */
	public static void clearHealthList() {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase database = dbHelper.openDatabase();
			database.execSQL("DELETE FROM health_list_table WHERE my_uid=?;",
					new Object[] { UserSession.getInstance().getUid() });
			dbHelper.closeDatabase();
		}
	}

	/**
	 * Counts the signed-in user's rows by running a full query and reading the cursor size.
	 */
	public static int countHealthList() {
		SQLiteDatabase database = dbHelper.openDatabase();
		Cursor cursor = database.query("health_list_table", null,
				" my_uid= ?", new String[] { UserSession.getInstance()
						.getUid() }, null, null, null);
		int count = cursor.getCount();
		cursor.close();
		dbHelper.closeDatabase();
		return count;
	}

	/**
	 * Clearing and saving each take the lock on their own, not as one unit, and the save uses the
	 * uid current at call time.
	 */
	public static void replaceHealthList(
			ArrayList<UserHealthProfile> healthList) {
		clearHealthList();
		saveHealthList(healthList, UserSession.getInstance().getUid());
	}

}
