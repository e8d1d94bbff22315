/*
 * Keeps the recent-chat list in the lastchat table, one row per chat id and chat type for the
 * signed-in user (my_uid). Incoming chat pushes update an existing row's content and time. A new
 * chat needs a name and icon from the session cache; on a cache miss they are fetched from the
 * server, and callback classes finish the save and notification when the reply arrives. Other
 * pushes rename, re-icon, pin or delete rows. Writes hold DatabaseHelper.lock, and text columns
 * pass through StringCodec before storage.
 */
package com.lornelio.ehome.sdk.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.account.UserSession.ChatGroupBean;
import com.lornelio.ehome.account.UserSession.ChatUserInfo;
import com.lornelio.ehome.model.ChatListItem;
import com.lornelio.ehome.app.badge.MainBadgePresenter;
import com.lornelio.ehome.sdk.EHomeRequestClient;
import com.lornelio.ehome.sdk.callback.UICallback;
import com.lornelio.ehome.sdk.protocol.DatabaseManager;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig.InvertedBoolIntConverter;
import com.lornelio.ehome.sdk.protocol.push.ChatPush;
import com.lornelio.ehome.sdk.protocol.push.CreateGroupPush;
import com.lornelio.ehome.sdk.protocol.push.DeleteFriendPush;
import com.lornelio.ehome.sdk.protocol.push.GroupInfoPush;
import com.lornelio.ehome.sdk.protocol.push.NameGroupPush;
import com.lornelio.ehome.sdk.protocol.push.TopGroupPush;
import com.lornelio.ehome.sdk.protocol.push.UserInfoPush;
import com.lornelio.ehome.sdk.protocol.push.UserRemarkPush;
import com.lornelio.ehome.ui.chat.LastChatFragment.ChatPushListener;
import com.lornelio.ehome.util.StringCodec;

import java.util.ArrayList;

public class LastChatDao {
	private LastChatDao() {
	}

	/**
	 * Package-visible so the callback classes here can write through the same manager.
	 */
	static DatabaseManager dbHelper = DatabaseManager.getInstance();

	/**
	 * Upserts one row keyed by chatId, chatType and the current uid: it updates every column if
	 * the row exists, otherwise it inserts. content, name and icon are encoded first.
	 * loadLastChats later splits the stored icon text on commas.
	 */
	public static void saveLastChat(String chatId, int chatType, long lastTime,
			String content, int contentType, String name, long topTime,
			String icon, int uType) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase database = dbHelper.openDatabase();
			ContentValues values = new ContentValues();
			values.put("chatid", chatId);
			values.put("chattype", chatType);
			values.put("lasttime", lastTime);
			values.put("content", StringCodec.encode(content));
			values.put("contenttype", contentType);
			values.put("name", StringCodec.encode(name));
			values.put("toptime", topTime);
			values.put("icon", StringCodec.encode(icon));
			values.put("utype", uType);
			values.put("my_uid", UserSession.getInstance().getUid());
			Cursor c = database.rawQuery("SELECT * FROM lastchat WHERE chatid=?"
					+ " AND chattype=" + chatType + " AND my_uid=?;",
					new String[] { chatId, UserSession.getInstance().getUid() });
			if (c.moveToFirst()) {
				database.update("lastchat", values, "chatid=?"
						+ " AND chattype=" + chatType + " AND my_uid=?;",
						new String[] { chatId,
								UserSession.getInstance().getUid() });
			} else {
				database.insert("lastchat", null, values);
			}
			c.close();
			dbHelper.closeDatabase();
		}
	}

	/**
	 * Removes only the current user's row for this chat id and type.
	 */
	public static void deleteLastChat(String chatId, int chatType) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase database = dbHelper.openDatabase();
			database.execSQL("DELETE FROM lastchat WHERE chatid=?"
					+ " AND chattype=" + chatType + " AND my_uid=?;",
					new Object[] { chatId, UserSession.getInstance().getUid() });
			dbHelper.closeDatabase();
		}
	}

	/**
	 * Replaces the list's contents with all of the current user's rows, in table order and
	 * unsorted. lasttime and toptime are read as text and parsed to long. split with limit -1
	 * keeps trailing empties, so "a,,b," yields four entries: "a", "", "b", "".
	 */
	public static void loadLastChats(ArrayList<ChatListItem> chats) {
		chats.clear();
		SQLiteDatabase database = dbHelper.openDatabase();
		Cursor c = database.rawQuery(
				"SELECT * FROM lastchat WHERE my_uid=?;",
				new String[] { UserSession.getInstance().getUid() });
		if (c.moveToFirst()) {
			do {
				int uType = dbHelper.getInt(c, "utype");
				int chatType = dbHelper.getInt(c, "chattype");
				String chatId = dbHelper.getString(c, "chatid");
				String name = dbHelper.getString(c, "name");
				String content = dbHelper.getString(c, "content");
				String lastTime = dbHelper.getString(c, "lasttime");
				String icon = dbHelper.getString(c, "icon");
				String topTime = dbHelper.getString(c, "toptime");
				int contentType = dbHelper.getInt(c, "contenttype");

				ChatListItem item = new ChatListItem(uType, chatType, chatId,
						name, content, ProtocolUtils.parseLong(lastTime),
						contentType, ProtocolUtils.parseLong(topTime),
						icon.split(",", -1));
				chats.add(item);
			} while (c.moveToNext());
		}
		c.close();
		dbHelper.closeDatabase();
	}

	/**
	 * Deletes chat type 1 rows for the current user only, leaving other types untouched.
	 */
	public static void clearLastChatsOfType1() {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase database = dbHelper.openDatabase();
			database.execSQL("DELETE FROM lastchat WHERE chattype=1" + " AND my_uid=?;",
					new Object[] { UserSession.getInstance().getUid() });
			dbHelper.closeDatabase();
		}
	}

	public static void clearLastChats() {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase database = dbHelper.openDatabase();
			database.execSQL("DELETE FROM lastchat WHERE my_uid=?;",
					new Object[] { UserSession.getInstance().getUid() });
			dbHelper.closeDatabase();
		}
	}

	/**
	 * Only group chats (type 3) consult GroupDao; every other chat type is always shown.
	 */
	public static boolean shouldShowChat(String chatId, int chatType) {
		// group chats depend on the group's notify setting
		if (chatType == 3) {
			return GroupDao.isNotifyEnabled(chatId);
		}

		return true;
	}

	/**
	 * For an existing row it updates content, type and time in place, reads the stored name for
	 * the badge, and reports whether the chat should show. For a new chat it takes name and icon
	 * from the session's group or user cache. On a cache miss, LastChatGroupCallback or
	 * LastChatUserCallback does the save, badge and callback later, or not at all if the request
	 * fails.
	 */
	public static void saveLastChatFromPush(final ChatPush info,
			final UICallback uiCallback) {
		// Direct chats (type 2) are keyed by the sender's uid; every other type is keyed by the
		// group id.
		String chatId = info.chatType == 2 ? info.sendUid
				: info.gid;

		SQLiteDatabase database = dbHelper.openDatabase();
		Cursor c = database.rawQuery("SELECT * FROM lastchat WHERE chatid=?"
				+ " AND chattype=" + info.chatType + " AND my_uid=?;",
				new String[] { chatId, UserSession.getInstance().getUid() });
		// The lookup runs before the lock is taken, and the cursor stays open through the update
		// so the stored name can still be read from it.
		if (c.moveToFirst()) {
			synchronized (DatabaseHelper.lock) {
				database.execSQL("UPDATE lastchat SET contenttype="
						+ info.contentType + ",content=?,lasttime='"
						+ info.sendTime + "' WHERE chatid=?"
						+ " AND chattype=" + info.chatType + " AND my_uid=?;",
						new Object[] { StringCodec.encode(info.content),
								chatId, UserSession.getInstance().getUid() });

				String nick = dbHelper.getString(c, "name");
				MainBadgePresenter.getInstance().onChatMessageReceived(chatId,
						info.chatType, nick);

				if (uiCallback != null) {
					uiCallback.onLastChatCallback(info,
							shouldShowChat(chatId, info.chatType));
				}
				c.close();
				dbHelper.closeDatabase();
			}
		} else {
			// Closed here because saveLastChat opens the database again under the lock.
			dbHelper.closeDatabase();

			if (info.chatType == 3) {
				ChatGroupBean bean = UserSession.getInstance().getChatGroupBean(
						chatId);
				if (bean == null) {
					new EHomeRequestClient().getGroupDetail(chatId,
							new LastChatGroupCallback(chatId, info, uiCallback));
				} else {
					// A pinned cached group gets the current time as its top time; an unpinned one
					// gets 0.
					saveLastChat(
							chatId,
							info.chatType,
							info.sendTime,
							info.content,
							info.contentType,
							bean.groupName,
							bean.isTop ? System.currentTimeMillis()
									: 0,
							bean.icon, 0);
					MainBadgePresenter.getInstance().onChatMessageReceived(
							chatId, info.chatType, bean.groupName);
					if (uiCallback != null) {
						uiCallback.onLastChatCallback(info, bean.needNotify);
					}
				}
			} else {
				ChatUserInfo userInfo = UserSession.getInstance()
						.getChatUserInfo(chatId);
				if (userInfo == null) {
					new EHomeRequestClient().getUserBaseInfo(chatId,
							new LastChatUserCallback(chatId, info, uiCallback));
				} else {
					// The cached user's sex is stored as the utype value.
					saveLastChat(chatId, info.chatType, info.sendTime,
							info.content, info.contentType, userInfo.nick, 0,
							userInfo.icon, userInfo.sex);
					MainBadgePresenter.getInstance().onChatMessageReceived(
							chatId, info.chatType, userInfo.nick);
					if (uiCallback != null) {
						uiCallback.onLastChatCallback(info, true);
					}
				}
			}
		}
	}

	/**
	 * Writes a list item back through the upsert, taking the icon text from getIconUrls.
	 */
	public static void saveLastChatItem(ChatListItem chatItem) {
		saveLastChat(chatItem.chatId, chatItem.chatType, chatItem.lastTime,
				chatItem.lastContent, chatItem.contentType, chatItem.name,
				chatItem.topTime, chatItem.getIconUrls(), chatItem.uType);
	}

	/**
	 * A newly created group starts as a type 3 row with empty content, content type 5, no pin and
	 * the current time.
	 */
	public static void saveCreatedGroup(CreateGroupPush info) {
		String chatId = info.gid;
		saveLastChat(chatId, 3,
				System.currentTimeMillis(), "",
				5, info.gname, 0,
				info.icon, 0);
	}

	public static void deleteFriendChat(DeleteFriendPush info) {
		deleteLastChat(info.uid, 2);
	}

	/**
	 * When the inverted converter maps info.top to true, the pin time is set to now; otherwise it
	 * is 0, which unpins.
	 */
	public static void updateTopGroup(TopGroupPush info) {
		setTopTime(info.chatId, info.chatType,
				InvertedBoolIntConverter.toBoolean(info.top) ? System
						.currentTimeMillis()
						: 0);
	}

	/**
	 * topTime is placed into the SQL text as a quoted value, while chatId and the uid are bound.
	 */
	public static void setTopTime(String chatId, int chatType, long topTime) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase database = dbHelper.openDatabase();
			database.execSQL("UPDATE lastchat SET toptime='" + topTime
					+ "' WHERE chatid=? AND chattype="
					+ chatType + " AND my_uid=?;",
					new Object[] { chatId, UserSession.getInstance().getUid() });
			dbHelper.closeDatabase();
		}
	}

	public static void updateUserInfo(UserInfoPush info) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase database = dbHelper.openDatabase();
			// map the user type to the chat type its row is stored under
			int chatType = info.uType == 1 ? 2
					: info.uType == 2 ? 1
							: 0;
			database.execSQL("UPDATE lastchat SET icon=?,name=? WHERE chatid=?"
					+ " AND chattype=" + chatType + " AND my_uid=?;",
					new Object[] { StringCodec.encode(info.icon),
							StringCodec.encode(info.nick), info.uid,
							UserSession.getInstance().getUid() });
			dbHelper.closeDatabase();
		}
	}

	/**
	 * Only four parameter indexes act, always on group chats (type 3); any other index is ignored.
	 * 200001 renames the chat unless the current user sent the push. 200005 and 200007 always
	 * refresh the icon. 200006 refreshes it unless the current user sent the push.
	 */
	public static void handleGroupInfoPush(final GroupInfoPush info,
			final UICallback uiCallback) {
		if (info.parameterIndex == 200001) {
			if (!UserSession.getInstance().isSelf(info.uid)) {
				updateName(info.groupId, 3,
						info.groupName);
			}
		} else if (info.parameterIndex == 200005) {
			refreshGroupIcon(info.groupId, 3,
					uiCallback);
		} else if (info.parameterIndex == 200006) {
			if (!UserSession.getInstance().isSelf(info.uid)) {
				refreshGroupIcon(info.groupId, 3,
						uiCallback);
			}
		} else if (info.parameterIndex == 200007) {
			refreshGroupIcon(info.groupId, 3,
					uiCallback);
		}
	}

	/**
	 * Requests group details only when a lastchat row exists for the chat; GroupIconCallback
	 * writes the new icon when the reply arrives.
	 */
	private static void refreshGroupIcon(String chatId, int chatType,
			UICallback uiCallback) {
		SQLiteDatabase database = dbHelper.openDatabase();
		Cursor c = database.rawQuery("SELECT * FROM lastchat WHERE chatid=?"
				+ " AND chattype=" + chatType + " AND my_uid=?;",
				new String[] { chatId, UserSession.getInstance().getUid() });
		if (c.moveToFirst()) {
			new EHomeRequestClient().getGroupDetail(chatId.toString(),
					new GroupIconCallback(chatId, chatType, uiCallback));
			c.close();
			dbHelper.closeDatabase();
		}
	}

	/**
	 * The new name is encoded before storage, matching how saveLastChat writes names.
	 */
	public static void updateName(String chatId, int chatType, String chatName) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase database = dbHelper.openDatabase();
			database.execSQL("UPDATE lastchat SET name=? WHERE chatid=?"
					+ " AND chattype=" + chatType + " AND my_uid=?;",
					new Object[] { StringCodec.encode(chatName), chatId,
							UserSession.getInstance().getUid() });
			dbHelper.closeDatabase();
		}
	}

	public static void deleteLastChatItem(ChatListItem chatItem) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase database = dbHelper.openDatabase();
			database.execSQL("DELETE FROM lastchat WHERE chatid=?"
					+ " AND chattype=" + chatItem.chatType
					+ " AND my_uid=?;",
					new Object[] { chatItem.chatId,
							UserSession.getInstance().getUid() });
			dbHelper.closeDatabase();
		}
	}

	/**
	 * Remarks apply only to direct chats (type 2), keyed by the friend's uid.
	 */
	public static void updateRemark(UserRemarkPush info) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase database = dbHelper.openDatabase();
			database.execSQL("UPDATE lastchat SET name=? WHERE chatid=?"
					+ " AND chattype=2 AND my_uid=?;",
					new Object[] { StringCodec.encode(info.remark), info.uid,
							UserSession.getInstance().getUid() });
			dbHelper.closeDatabase();
		}
	}

	/**
	 * Follows the same flow as saveLastChatFromPush, but notifies a ChatPushListener, updates no
	 * badge, and on an existing row copies needtip onto the push. Type 1 chats go on only when
	 * FamilyDao returns a member for the chat id whose sex field is 2. Otherwise the push is
	 * dropped without touching the table.
	 */
	public static void saveIncomingChat(final ChatPush info,
			final ChatPushListener listener) {
		String chatId = info.chatType == 2 ? info.sendUid
				: info.gid;
		if (info.chatType == 1) {
			UserSession.ChatUserInfo memberInfo = FamilyDao.getMember(chatId);
			if (memberInfo == null || memberInfo.sex != 2) {
				return;
			}
		}

		SQLiteDatabase database = dbHelper.openDatabase();
		Cursor c = database.rawQuery("SELECT * FROM lastchat WHERE chatid=?"
				+ " AND chattype=" + info.chatType + " AND my_uid=?;",
				new String[] { chatId, UserSession.getInstance().getUid() });
		if (c.moveToFirst()) {
			synchronized (DatabaseHelper.lock) {
				database.execSQL("UPDATE lastchat SET contenttype="
						+ info.contentType + ",content=?,lasttime='"
						+ info.sendTime + "' WHERE chatid=?"
						+ " AND chattype=" + info.chatType + " AND my_uid=?;",
						new Object[] { StringCodec.encode(info.content),
								chatId, UserSession.getInstance().getUid() });

				// needtip is read from the cursor, which holds the row as it was before the
				// update; the update does not change that column anyway.
				info.needTip = dbHelper.getInt(c, "needtip");
				c.close();
				dbHelper.closeDatabase();
				if (listener != null) {
					listener.onChatPush(info);
				}
			}
		} else {
			dbHelper.closeDatabase();

			if (info.chatType == 3) {
				ChatGroupBean bean = UserSession.getInstance().getChatGroupBean(
						chatId);
				// On a cache miss, GroupDetailSaveCallback takes over the save and the listener
				// call once the details arrive.
				if (bean == null) {
					new EHomeRequestClient().getGroupDetail(chatId,
							new GroupDetailSaveCallback(chatId, info, listener));
				} else {
					// add no need to set top
					saveLastChat(chatId, info.chatType, info.sendTime,
							info.content, info.contentType, bean.groupName, 0,
							bean.icon, 0);
					if (listener != null) {
						listener.onChatPush(info);
					}
				}
			} else {
				ChatUserInfo userInfo = UserSession.getInstance()
						.getChatUserInfo(chatId);
				if (userInfo == null) {
					new EHomeRequestClient().getUserBaseInfo(chatId,
							new UserInfoSaveCallback(chatId, info, listener));
				} else {
					saveLastChat(chatId, info.chatType, info.sendTime,
							info.content, info.contentType, userInfo.nick, 0,
							userInfo.icon, userInfo.sex);
					if (listener != null) {
						listener.onChatPush(info);
					}
				}
			}
		}
	}

	public static void updateGroupName(NameGroupPush info) {
		synchronized (DatabaseHelper.lock) {
			SQLiteDatabase database = dbHelper.openDatabase();
			// The push's name is bound as given, without StringCodec encoding, and the chat type
			// also comes from the push.
			database.execSQL("UPDATE lastchat SET name=?"
					+ " WHERE chatid=? AND chattype="
					+ info.chatType + " AND my_uid=?;",
					new Object[] { info.name, info.chatId,
							UserSession.getInstance().getUid() });
			dbHelper.closeDatabase();
		}
	}
}
