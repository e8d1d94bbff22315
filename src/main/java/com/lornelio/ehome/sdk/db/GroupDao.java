/*
 * Persists the signed-in user's chat groups in the SQLite table grouptable: name, member uid list,
 * icons, three flags and a cached icon key and path. saveGroup works as an upsert: it looks the
 * group up by gid, then either updates it through updateGroup or inserts a new row. The set
 * methods each change one column for one gid. Boolean flags go through InvertedBoolIntConverter on
 * write and come back through it on read, while setTop, setSave and setNotify store the int they
 * are given as is. Every write synchronizes on DatabaseHelper.lock, and the owner filter comes
 * from dbHelper.getUidCondition.
 */
package com.lornelio.ehome.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.ChatGroup;
import com.lornelio.ehome.model.FriendInfo;
import com.lornelio.ehome.sdk.protocol.DatabaseManager;
import com.lornelio.ehome.sdk.protocol.ServerConfig.InvertedBoolIntConverter;
import com.lornelio.ehome.util.StringCodec;

import java.util.ArrayList;

public class GroupDao {
	private static DatabaseManager dbHelper = DatabaseManager.getInstance();
	
	public GroupDao() {
		
	}

	/**
	 * 向数据库中插入群组
	 * 
	 * @param chatGroups
	 *            要插入的群组
	 */
	public static void insertGroups(ArrayList<ChatGroup> chatGroups) {
		// The lock is held across the whole loop, and saveGroup takes the same lock again
		// reentrantly, so no other write made through these DAOs runs between the groups of one
		// batch.
		synchronized (DatabaseHelper.lock) {
			for (ChatGroup group : chatGroups) {
				saveGroup(group);
			}
		}

	}

	/**
	 * 向数据库插入或更新群组信息
	 * 
	 * @param newGroup
	 *            新群
	 */
	public static void saveGroup(ChatGroup newGroup) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase db = dbHelper.openDatabase();
			ContentValues values = new ContentValues();
			// Only the group name is encoded with StringCodec; icons and the comma-separated uid
			// list in sendUid are stored as given.
			values.put("groupname", StringCodec.encode(newGroup.groupName));
			values.put("groupicon", newGroup.icons);
			values.put("groupid", newGroup.gid);
			values.put("sendUid", newGroup.uids);
			// Flags are stored through InvertedBoolIntConverter.toInt, so readers must turn them
			// back with toBoolean rather than test the raw int.
			values.put("issave",
					InvertedBoolIntConverter.toInt(newGroup.saveAddress));
			values.put("istop", InvertedBoolIntConverter.toInt(newGroup.isTop));
			values.put("isnotify",
					InvertedBoolIntConverter.toInt(newGroup.needNotify));
			values.put("my_uid", UserSession.getInstance().getUid());
			String sql = "SELECT * FROM grouptable WHERE groupid=? AND"+dbHelper.getUidCondition() +";";
			// Whether a row exists for this gid decides between update and insert, which keeps one
			// row per gid for this owner as long as group rows are written through this method.
			Cursor cursorSelect = db.rawQuery(sql, new String[] { String.valueOf(newGroup.gid) });
			if (cursorSelect.moveToFirst()) {
				// The prepared values, my_uid included, overwrite every listed column of the
				// matched row.
				updateGroup(newGroup, values);
			} else {
				db.insert("grouptable", dbHelper.getUidCondition(), values);
			}
			cursorSelect.close();
			dbHelper.closeDatabase();
		}
	}

	public static void updateGroup(ChatGroup newGroup, ContentValues values) {
		synchronized (DatabaseHelper.lock) {
			// The gid is bound as an argument and the owner condition is appended, so another
			// user's row for the same gid is left untouched.
			String sql = "groupid=? AND "+dbHelper.getUidCondition();
			SQLiteDatabase db = dbHelper.openDatabase();
			db.update("grouptable", values, sql, new String[] { String.valueOf(newGroup.gid) });
			dbHelper.closeDatabase();
		}
	}

	/**
	 * Caches an icon key and path for one group, both encoded with StringCodec; getGroupIconPath
	 * reads the path back by the same gid together with a key.
	 */
	public static void updateGroupIcon(String gid, String key, String iconPath) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase db = dbHelper.openDatabase();
			ContentValues values = new ContentValues();
			values.put("group_icon_key", StringCodec.encode(key));
			values.put("group_icon_path", StringCodec.encode(iconPath));
	    	String sql = "groupid=? AND "+dbHelper.getUidCondition();
			db.update("grouptable", values, sql, new String[] { String.valueOf(gid) });
			dbHelper.closeDatabase();	
		}
	}
	
	/**
	 * Returns null when the group has no row or the stored key does not match the one asked for,
	 * so a changed key gives no path.
	 */
	public static String getGroupIconPath(String gid, String key) {
		String path = null;
		String sql = "SELECT * FROM grouptable WHERE groupid=? AND "+dbHelper.getUidCondition()+" AND group_icon_key = ?;";
		Cursor cursorSelect = dbHelper.openDatabase().rawQuery(sql,
				new String[] { String.valueOf(gid), String.valueOf(key) });
		if (cursorSelect.moveToFirst()) {
			path = dbHelper.getString(cursorSelect, "group_icon_path");
		}
		cursorSelect.close();
		dbHelper.closeDatabase();

		return path;
	}

	/**
	 * 列出所有issave为0的群
	 * 
	 * @return ArrayList<ChatGroup>
	 */
	public static ArrayList<ChatGroup> listUnsavedGroups() {
		ArrayList<ChatGroup> list = new ArrayList<ChatGroup>();
		// issave is compared as the raw stored int 0, which is the value insertUnsavedGroup writes
		// directly.
		String sql = "SELECT * FROM grouptable WHERE issave=0 AND "+dbHelper.getUidCondition()+";";
		Cursor cursor = dbHelper.openDatabase().rawQuery(sql, null);

		if (cursor.moveToFirst()) {
			do {
				String groupName = dbHelper
						.getString(cursor, "groupname");
				String gid = dbHelper.getString(cursor,
						"groupid");
				String uids = dbHelper.getString(cursor,
						"sendUid");
				String icons = dbHelper.getString(cursor,
						"groupicon");
				// Only name, gid, uids and icons are read from each row; the flags and icon cache
				// columns are not loaded here.
				list.add(new ChatGroup(gid, uids, groupName, icons));
			} while (cursor.moveToNext());
		}
		cursor.close();
		dbHelper.closeDatabase();
		return list;
	}

	/**
	 * 通过群id获取群设置
	 * 
	 * @param gid
	 *            群id
	 * @return ChatGroupBean
	 */
	public static UserSession.ChatGroupBean getGroupSettings(String gid) {
		// Returns null when this user has no row for the gid; isNotifyEnabled relies on that case.
		UserSession.ChatGroupBean chatGroup = null;
		String sql = "SELECT * FROM grouptable WHERE groupid=? AND "+dbHelper.getUidCondition()+";";
		Cursor cursor = dbHelper.openDatabase().rawQuery(sql, new String[] { String.valueOf(gid) });
		if (cursor.moveToFirst()) {
			// 获取群名，群头像，群通知，新消息提醒等群设置数据
			String groupName = dbHelper.getString(cursor, "groupname");
			String icons = dbHelper.getString(cursor, "groupicon");
			int isNotify = dbHelper.getInt(cursor, "isnotify");
			int isTop = dbHelper.getInt(cursor, "istop");

			// The stored ints for notify and top are turned back into booleans with the same
			// converter saveGroup uses on write.
			chatGroup = new UserSession.ChatGroupBean(groupName, icons,
					InvertedBoolIntConverter.toBoolean(isNotify),
					InvertedBoolIntConverter.toBoolean(isTop));
		}
		cursor.close();
		dbHelper.closeDatabase();
		return chatGroup;
	}

	/**
	 * 将群插入数据库，issave为0
	 * 
	 * @param group
	 *            要插入的群
	 */
	public static void insertUnsavedGroup(ChatGroup group) {
		// issave is written as the raw int 0, not through the converter, so the row is one that
		// listUnsavedGroups selects; there is no existence check, so an already stored gid gains a
		// second row.
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase db = dbHelper.openDatabase();
			ContentValues values = new ContentValues();
			values.put("groupid", group.gid);
			values.put("groupname", StringCodec.encode(group.groupName));
			values.put("groupicon", group.icons);
			values.put("issave", 0);
			values.put("istop",
					InvertedBoolIntConverter.toInt(group.isTop));
			values.put("isnotify",
					InvertedBoolIntConverter.toInt(group.needNotify));
			values.put("my_uid", UserSession.getInstance().getUid());

			db.insert("grouptable", null, values);
			dbHelper.closeDatabase();
		}
	}
	

	public static boolean isNotifyEnabled(String gid) {
		// Defaults to true: when getGroupSettings returns null, reading needNotify throws, the
		// catch ignores it, and the group counts as notifying.
		boolean isNotify = true;
		try {
			UserSession.ChatGroupBean chatGroup = getGroupSettings(gid);
			isNotify = chatGroup.needNotify;
		} catch (Exception e) {

		}

		return isNotify;
	}

	/**
	 * load group details by gid
	 * 
	 * @param group
	 *            group instance
	 */
	public static void loadGroupDetails(ChatGroup group) {
		// Fills the given group in place from its stored row; any exception is printed and the
		// group keeps whatever fields were set before the failure.
		try {
			String sql = "SELECT * FROM grouptable WHERE groupid=? AND " + dbHelper.getUidCondition() + ";";
			Cursor cursor = DatabaseManager.getInstance().openDatabase()
					.rawQuery(sql, new String[] { String.valueOf(group.gid) });
			if (cursor.moveToFirst()) {
				// 获取群是否保存，新消息提醒等群设置数据
				int notify = dbHelper.getInt(cursor, "isnotify");
				int toped = dbHelper.getInt(cursor, "istop");
				int save = dbHelper.getInt(cursor, "issave");

				group.groupName = dbHelper.getString(cursor,
						"groupname");
				group.icons = dbHelper.getString(cursor,
						"groupicon");
				group.uids = dbHelper.getString(cursor,
						"sendUid");
				group.isTop = InvertedBoolIntConverter.toBoolean(toped);
				group.needNotify = InvertedBoolIntConverter.toBoolean(notify);
				group.saveAddress = InvertedBoolIntConverter.toBoolean(save);
				// Each uid in the comma list becomes a FriendInfo whose nick, icon and remark come
				// from UserSession.getChatUserInfo; "a,b,c" appends three entries to friendsList,
				// which is not cleared first, while a single uid adds none.
				String[] uids = group.uids.split(",");
				if (uids.length != 1) {
					for (int i = 0; i < uids.length; i++) {
						UserSession.ChatUserInfo cu = UserSession.getInstance()
								.getChatUserInfo(uids[i]);
						FriendInfo u = new FriendInfo(uids[i], cu.nick, cu.icon,
								cu.remark);
						group.friendsList.add(u);
					}
				}
			}
			cursor.close();
			DatabaseManager.getInstance().closeDatabase();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * top is stored unconverted, so the caller must pass the int that
	 * InvertedBoolIntConverter.toInt would give for the intended flag, or readers will see the
	 * opposite value.
	 */
	public static void setTop(String gid, int top) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			ContentValues values = new ContentValues();
			values.put("istop", top);
	    	String sql = "groupid=? AND" +dbHelper.getUidCondition();
			db.update("grouptable", values, sql, new String[] { String.valueOf(gid) });
			DatabaseManager.getInstance().closeDatabase();
		}
	}

	public static void deleteGroup(String gid) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();

			String sql = "DELETE FROM grouptable WHERE groupid=? AND"+dbHelper.getUidCondition();
			// The gid is bound through execSQL's argument array rather than concatenated into the
			// statement.
			db.execSQL(sql, new Object[] { String.valueOf(gid) });
			DatabaseManager.getInstance().closeDatabase();
		}

	}

	/**
	 * Inserts a row directly from the given values, with no StringCodec encoding, no converter and
	 * no existence check: the first argument goes to groupname, the second to groupid, the third
	 * to sendUid and the fourth to groupicon.
	 */
	public static void insertGroupRow(String aliasOfFromU, String GroupAlias,
			String fullHeadPathsOfToUs, String smaller, int saved, int istop,
			int notify) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			ContentValues values = new ContentValues();
			values.put("groupname", aliasOfFromU);
			values.put("groupid", GroupAlias);
			values.put("sendUid", fullHeadPathsOfToUs);
			values.put("groupicon", smaller);
			values.put("issave", saved);
			values.put("istop", istop);
			values.put("isnotify", notify);
			values.put("my_uid", UserSession.getInstance().getUid());

			db.insert("grouptable", null, values);
			DatabaseManager.getInstance().closeDatabase();
		}

	}

	public static void setSave(String gid, int save) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			ContentValues values = new ContentValues();
			// Like setTop, the save flag is written as the raw int passed in, without the
			// converter.
			values.put("issave", save);
	    	String sql = "groupid=? AND" +dbHelper.getUidCondition();
			db.update("grouptable", values, sql, new String[] { String.valueOf(gid) });
			DatabaseManager.getInstance().closeDatabase();
		}
	}

	public static void setGroupName(String gid, String groupName) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			ContentValues values = new ContentValues();
			// The name is stored here without StringCodec, while saveGroup and insertUnsavedGroup
			// encode it.
			values.put("groupname", groupName);
	    	String sql = "groupid=? AND" +dbHelper.getUidCondition();
			db.update("grouptable", values, sql, new String[] { String.valueOf(gid) });
			DatabaseManager.getInstance().closeDatabase();
		}
	}
	
	public static void clearGroupIcons() {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			ContentValues values = new ContentValues();
			values.put("group_icon_key", "");
			values.put("group_icon_path", "");
			// With no WHERE clause the icon key and path are blanked in every row of every owner,
			// so the cached icons of all groups are discarded together.
			db.update("grouptable", values, null, null);
			DatabaseManager.getInstance().closeDatabase();
		}
	}

	public static void setNotify(String gid, int notify) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase db = DatabaseManager.getInstance().openDatabase();
			ContentValues values = new ContentValues();
			// Stored as the raw int passed in; getGroupSettings later reads it through
			// InvertedBoolIntConverter.toBoolean.
			values.put("isnotify", notify);
			String sql = "groupid=? AND" +dbHelper.getUidCondition();
			db.update("grouptable", values, sql, new String[] { String.valueOf(gid) });
			DatabaseManager.getInstance().closeDatabase();
		}
	}
}
