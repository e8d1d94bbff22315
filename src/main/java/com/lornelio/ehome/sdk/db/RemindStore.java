package com.lornelio.ehome.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lornelio.ehome.model.Reminder;
import com.lornelio.ehome.sdk.protocol.DatabaseManager;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.util.StringCodec;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒表(remindlist_table)。Rows belong to the account given as uid (my_uid) and are found by
 * remind_id; remind_type holds the send type (1 sent by me, 2 received).
 * <p>
 * A reminder reaches the store from two sources that fill different fields: the REMIND_LIST
 * items (Reminder.parse: title, type, read and send state, times) and the REMIND_DETAIL answers
 * (Reminder.parseDetail: title, type and deadline again, and content, sender, repeat, duration,
 * head image). Each save updates only the columns its source fills, so one does not wipe what
 * the other wrote; a reminder not yet stored is inserted with every column.
 */
public class RemindStore {

	private static DatabaseManager dbHelper = DatabaseManager.getInstance();

	private RemindStore() {
	}

	/**
	 * Stores the reminders of a REMIND_LIST answer.
	 */
	public static void saveReminds(List<Reminder> reminds, String uid) {
		// All reminders are written under one lock and one open database, without a transaction;
		// if one write fails, those before it stay saved.
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase db = dbHelper.openDatabase();
			for (Reminder remind : reminds) {
				// List answers update only the list columns, so content and sender already stored
				// from a detail answer are kept.
				save(db, remind, uid, listValues(remind));
			}
			dbHelper.closeDatabase();
		}
	}

	/**
	 * Stores the reminder of a REMIND_DETAIL answer.
	 */
	public static void saveRemind(Reminder remind, String uid) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase db = dbHelper.openDatabase();
			// Detail answers update only the detail columns, so read and send state from the list
			// are kept.
			save(db, remind, uid, detailValues(remind));
			dbHelper.closeDatabase();
		}
	}

	private static void save(SQLiteDatabase db, Reminder remind, String uid, ContentValues values) {
		// Title, type and deadline are in both column sets, so whichever source saves last sets
		// them.
		int updated = db.update("remindlist_table", values, "remind_id=? AND my_uid=?",
				new String[] { String.valueOf(remind.rid), String.valueOf(uid) });
		if (updated == 0) {
			// A new row gets both column sets; columns its source does not fill take whatever the
			// Reminder object holds.
			ContentValues all = listValues(remind);
			all.putAll(detailValues(remind));
			// remind_id and my_uid are added only for the insert, because the update already
			// matches them.
			all.put("remind_id", remind.rid);
			all.put("my_uid", uid);
			db.insert("remindlist_table", null, all);
		}
	}

	private static ContentValues listValues(Reminder remind) {
		ContentValues values = new ContentValues();
		values.put("remind_title", StringCodec.encode(remind.remindTitle));
		values.put("content_type", remind.contentType);
		values.put("isreaded", remind.isReaded);
		values.put("remind_sendStatus", remind.isSend);
		values.put("deliver_dead_time", remind.deliverDeadTime);
		values.put("creat_time", remind.time);
		// remind_type is written only from list answers; a detail save never changes it.
		values.put("remind_type", remind.remindSendType);
		return values;
	}

	private static ContentValues detailValues(Reminder remind) {
		ContentValues values = new ContentValues();
		values.put("remind_title", StringCodec.encode(remind.remindTitle));
		values.put("content_type", remind.contentType);
		values.put("remind_content", StringCodec.encode(remind.remindContent));
		values.put("remind_time", remind.remindTime);
		values.put("deliver_dead_time", remind.deliverDeadTime);
		values.put("remind_repeat_type", remind.remindRepeatType);
		values.put("remind_deliver_username", StringCodec.encode(remind.deliverUserName));
		values.put("remind_deliver_userid", remind.deliverUserId);
		values.put("remind_content_duration", remind.contentDuration);
		values.put("remind_headimg", StringCodec.encode(remind.headImg));
		values.put("remind_remark_name", StringCodec.encode(remind.remarkName));
		values.put("remind_usertype", remind.objUserTyep);
		return values;
	}

	/**
	 * 获取某账号的全部提醒, in the order they were stored.
	 */
	public static ArrayList<Reminder> loadReminds(String uid) {
		ArrayList<Reminder> list = new ArrayList<Reminder>();
		Cursor cursor = dbHelper.openDatabase().rawQuery(
				"SELECT * FROM remindlist_table WHERE my_uid=?;", new String[] { String.valueOf(uid) });
		while (cursor.moveToNext()) {
			list.add(readRemind(cursor));
		}
		cursor.close();
		dbHelper.closeDatabase();
		return list;
	}

	/**
	 * Returns the stored reminder with this id, or null when the account has none.
	 */
	public static Reminder findRemind(String uid, String rid) {
		Reminder remind = null;
		Cursor cursor = dbHelper.openDatabase().rawQuery(
				"SELECT * FROM remindlist_table WHERE remind_id=? AND my_uid=?;",
				new String[] { String.valueOf(rid), String.valueOf(uid) });
		// Only the first matching row is read.
		if (cursor.moveToFirst()) {
			remind = readRemind(cursor);
		}
		cursor.close();
		dbHelper.closeDatabase();
		return remind;
	}

	private static Reminder readRemind(Cursor cursor) {
		Reminder remind = new Reminder();
		remind.rid = dbHelper.getString(cursor, "remind_id");
		remind.remindTitle = dbHelper.getString(cursor, "remind_title");
		remind.contentType = dbHelper.getInt(cursor, "content_type");
		remind.isReaded = dbHelper.getInt(cursor, "isreaded");
		remind.objUserTyep = dbHelper.getInt(cursor, "remind_usertype");
		// Times are read back as strings and parsed into longs.
		remind.deliverDeadTime = ProtocolUtils.parseLong(dbHelper.getString(cursor, "deliver_dead_time"));
		remind.time = ProtocolUtils.parseLong(dbHelper.getString(cursor, "creat_time"));
		remind.remindSendType = dbHelper.getInt(cursor, "remind_type");
		remind.isSend = dbHelper.getInt(cursor, "remind_sendStatus");
		remind.remindContent = dbHelper.getString(cursor, "remind_content");
		remind.remindTime = ProtocolUtils.parseLong(dbHelper.getString(cursor, "remind_time"));
		remind.remindRepeatType = dbHelper.getInt(cursor, "remind_repeat_type");
		remind.deliverUserName = dbHelper.getString(cursor, "remind_deliver_username");
		remind.deliverUserId = dbHelper.getString(cursor, "remind_deliver_userid");
		remind.contentDuration = dbHelper.getInt(cursor, "remind_content_duration");
		remind.headImg = dbHelper.getString(cursor, "remind_headimg");
		remind.remarkName = dbHelper.getString(cursor, "remind_remark_name");
		return remind;
	}

	/**
	 * 删除提醒: the row with this id and send type.
	 */
	public static void deleteRemind(String rid, String uid, int sendType) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase db = dbHelper.openDatabase();
			// Also matches remind_type, so a row with the same id but the other send type is kept.
			db.delete("remindlist_table", "remind_id=? AND my_uid=? AND remind_type=?",
					new String[] { String.valueOf(rid), String.valueOf(uid), String.valueOf(sendType) });
			dbHelper.closeDatabase();
		}
	}

	/**
	 * 标记为已读: the row with this id and send type.
	 */
	public static void markRemindRead(String rid, String uid, int sendType) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase db = dbHelper.openDatabase();
			ContentValues values = new ContentValues();
			values.put("isreaded", 1);
			// Also matches remind_type; when no row matches, nothing changes and no row is
			// inserted.
			db.update("remindlist_table", values, "remind_id=? AND my_uid=? AND remind_type=?",
					new String[] { String.valueOf(rid), String.valueOf(uid), String.valueOf(sendType) });
			dbHelper.closeDatabase();
		}
	}

	/**
	 * 更新发送状态 (remind_sendStatus, shown on the reminders one has sent) of the reminder with
	 * this id.
	 */
	public static void markRemindSent(String rid, String uid, int sendStatus) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase db = dbHelper.openDatabase();
			ContentValues values = new ContentValues();
			values.put("remind_sendStatus", sendStatus);
			// Does not match remind_type, so every row of the account with this id changes.
			db.update("remindlist_table", values, "remind_id=? AND my_uid=?",
					new String[] { String.valueOf(rid), String.valueOf(uid) });
			dbHelper.closeDatabase();
		}
	}
}
