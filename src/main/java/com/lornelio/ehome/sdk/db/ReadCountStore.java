package com.lornelio.ehome.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.DatabaseManager;

import java.util.ArrayList;

/**
 * 未读数表(readlist)，按三级位置记录未读数: main is the home tab, second the page or row under
 * it, three the entry under that; chat counts also carry chatid and chattype. Counts belong to
 * the current account (my_uid). MainBadgePresenter keeps the counts here and reads them back.
 */
public class ReadCountStore {

	private static DatabaseManager dbHelper = DatabaseManager.getInstance();

	/**
	 * A count is found by all five place fields plus the account; any value that differs, even one
	 * a caller does not use, gives a separate row.
	 */
	private static final String KEY = "main=? AND second=? AND three=? AND chatid=? AND chattype=? AND my_uid=?";

	private ReadCountStore() {
	}

	/**
	 * The order here must match the placeholders of KEY.
	 */
	private static String[] keyArgs(int main, int second, int three, String chatId, int chatType) {
		return new String[] { String.valueOf(main), String.valueOf(second), String.valueOf(three),
				String.valueOf(chatId), String.valueOf(chatType),
				String.valueOf(UserSession.getInstance().getUid()) };
	}

	/**
	 * The count stored at this place, 0 when there is none.
	 */
	public static int getCount(int main, int second, int three, String chatId, int chatType) {
		int count = 0;
		Cursor cursor = dbHelper.openDatabase().rawQuery("SELECT count FROM readlist WHERE " + KEY + ";",
				keyArgs(main, second, three, chatId, chatType));
		if (cursor.moveToFirst()) {
			// Only the first matching row is read.
			count = cursor.getInt(0);
		}
		cursor.close();
		dbHelper.closeDatabase();
		return count;
	}

	/**
	 * Stores the count at this place, replacing what was there.
	 */
	public static void setCount(int main, int second, int three, String chatId, int chatType, int count) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase db = dbHelper.openDatabase();
			ContentValues values = new ContentValues();
			values.put("count", count);
			// Update, then insert when nothing matched, under the lock, so one place keeps one
			// row.
			int updated = db.update("readlist", values, KEY, keyArgs(main, second, three, chatId, chatType));
			if (updated == 0) {
				values.put("main", main);
				values.put("second", second);
				values.put("three", three);
				values.put("chatid", chatId);
				values.put("chattype", chatType);
				values.put("my_uid", UserSession.getInstance().getUid());
				db.insert("readlist", null, values);
			}
			dbHelper.closeDatabase();
		}
	}

	/**
	 * The chats that have a count under this tab, each as { chatid, chattype }.
	 */
	public static ArrayList<String[]> listChats(int main) {
		// setCount never deletes, so chats whose count was set to 0 are still listed; a chat
		// stored at several places comes back once per row.
		ArrayList<String[]> chats = new ArrayList<String[]>();
		Cursor cursor = dbHelper.openDatabase().rawQuery(
				"SELECT chatid, chattype FROM readlist WHERE main=? AND my_uid=?;",
				new String[] { String.valueOf(main), String.valueOf(UserSession.getInstance().getUid()) });
		while (cursor.moveToNext()) {
			chats.add(new String[] { cursor.getString(0), cursor.getString(1) });
		}
		cursor.close();
		dbHelper.closeDatabase();
		return chats;
	}

	/**
	 * Sum of the counts under a tab.
	 */
	public static int sumCountByMain(int main) {
		// Example: counts 2 and 3 stored under one tab give 5.
		return sum("main=? AND my_uid=?",
				new String[] { String.valueOf(main), String.valueOf(UserSession.getInstance().getUid()) });
	}

	/**
	 * Sum of the counts under a page of a tab.
	 */
	public static int sumCountBySecond(int main, int second) {
		return sum("main=? AND second=? AND my_uid=?", new String[] { String.valueOf(main),
				String.valueOf(second), String.valueOf(UserSession.getInstance().getUid()) });
	}

	private static int sum(String where, String[] args) {
		int count = 0;
		// SUM returns a single row even when nothing matches, its value NULL.
		Cursor cursor = dbHelper.openDatabase().rawQuery("SELECT SUM(count) FROM readlist WHERE " + where + ";", args);
		if (cursor.moveToFirst()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		dbHelper.closeDatabase();
		return count;
	}
}
