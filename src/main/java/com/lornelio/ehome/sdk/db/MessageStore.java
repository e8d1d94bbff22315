package com.lornelio.ehome.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lornelio.ehome.model.MessageRecord;
import com.lornelio.ehome.sdk.protocol.DatabaseManager;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.util.StringCodec;

import java.util.ArrayList;

/**
 * 系统消息表(message_table)：the notices the pushes leave for the message page (watch bound or
 * changed, family member left or applied, low battery, fence). message_type is the icon type
 * that MessageAdapter draws (1 to 6); message_time is the time of the event.
 */
public class MessageStore {

	private static DatabaseManager dbHelper = DatabaseManager.getInstance();

	private MessageStore() {
	}

	/**
	 * 保存一条消息 for the account uid.
	 */
	public static void saveMessage(String uid, int type, String content, long time) {
		// Every call inserts a new row; saving the same notice twice gives two messages.
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase db = dbHelper.openDatabase();
			ContentValues values = new ContentValues();
			values.put("my_uid", uid);
			values.put("message_type", type);
			values.put("message_content", StringCodec.encode(content));
			values.put("message_time", time);
			db.insert("message_table", null, values);
			dbHelper.closeDatabase();
		}
	}

	/**
	 * 获取某账号的全部消息, newest first: the page shows them in this order after a reload.
	 */
	public static ArrayList<MessageRecord> loadMessages(String uid) {
		ArrayList<MessageRecord> list = new ArrayList<MessageRecord>();
		Cursor cursor = dbHelper.openDatabase().rawQuery(
				"SELECT * FROM message_table WHERE my_uid=? ORDER BY message_time DESC;", new String[] { String.valueOf(uid) });
		while (cursor.moveToNext()) {
			list.add(new MessageRecord(dbHelper.getString(cursor, "id"),
					dbHelper.getString(cursor, "my_uid"),
					dbHelper.getInt(cursor, "message_type"),
					dbHelper.getString(cursor, "message_content"),
					ProtocolUtils.parseLong(dbHelper.getString(cursor, "message_time"))));
		}
		cursor.close();
		dbHelper.closeDatabase();
		return list;
	}

	/**
	 * 删除一条消息 by its row id (MessageRecord.db_id).
	 */
	public static void deleteMessage(String dbId) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase db = dbHelper.openDatabase();
			// An id with no row deletes nothing.
			db.delete("message_table", "id=?", new String[] { String.valueOf(dbId) });
			dbHelper.closeDatabase();
		}
	}
}
