/*
 * Routes each push to the handlers registered for its type. codeOf turns the push entity into a
 * notice code, and handlers maps that code to a list kept sorted by descending priority. deliver
 * walks a copy of that list on the main thread, calling the matching method through handle until
 * one returns true. register and unregister change the map under the class lock, while dispatch
 * and dispatchPush may be called from any thread and post to the main looper when needed.
 * FeatureFlags holds shared per-list sync flags beside the registry.
 */
package com.lornelio.ehome.sdk;

import android.os.Handler;
import android.os.Looper;

import com.lornelio.ehome.sdk.callback.IPushHandler;
import com.lornelio.ehome.sdk.protocol.push.AbstractPush;
import com.lornelio.ehome.sdk.protocol.push.BaseNoticeInfo;
import com.lornelio.ehome.sdk.protocol.push.BindFailPush;
import com.lornelio.ehome.sdk.protocol.push.BindSuccessPush;
import com.lornelio.ehome.sdk.protocol.push.ChatPush;
import com.lornelio.ehome.sdk.protocol.push.ConnectedPush;
import com.lornelio.ehome.sdk.protocol.push.ConnectingPush;
import com.lornelio.ehome.sdk.protocol.push.CreateGroupPush;
import com.lornelio.ehome.sdk.protocol.push.DeleteFriendPush;
import com.lornelio.ehome.sdk.protocol.push.DisConnectPush;
import com.lornelio.ehome.sdk.protocol.push.ExitGroupPush;
import com.lornelio.ehome.sdk.protocol.push.FamilyAcceptPush;
import com.lornelio.ehome.sdk.protocol.push.FamilyInfoPush;
import com.lornelio.ehome.sdk.protocol.push.FamilyManagerPush;
import com.lornelio.ehome.sdk.protocol.push.FamilyNotifyPush;
import com.lornelio.ehome.sdk.protocol.push.FencePush;
import com.lornelio.ehome.sdk.protocol.push.ForcedLogoutPush;
import com.lornelio.ehome.sdk.protocol.push.FriendAddPush;
import com.lornelio.ehome.sdk.protocol.push.FriendAgreePush;
import com.lornelio.ehome.sdk.protocol.push.FriendManagerPush;
import com.lornelio.ehome.sdk.protocol.push.FriendNotifyPush;
import com.lornelio.ehome.sdk.protocol.push.GroupInfoPush;
import com.lornelio.ehome.sdk.protocol.push.GroupNotifyPush;
import com.lornelio.ehome.sdk.protocol.push.HealthListPush;
import com.lornelio.ehome.sdk.protocol.push.LocalFriendAddPush;
import com.lornelio.ehome.sdk.protocol.push.LocalWatchListPush;
import com.lornelio.ehome.sdk.protocol.push.LoginSuccessPush;
import com.lornelio.ehome.sdk.protocol.push.NameGroupPush;
import com.lornelio.ehome.sdk.protocol.push.RemindChangeReadStatePush;
import com.lornelio.ehome.sdk.protocol.push.RemindNotifyPush;
import com.lornelio.ehome.sdk.protocol.push.RemindPush;
import com.lornelio.ehome.sdk.protocol.push.TopGroupPush;
import com.lornelio.ehome.sdk.protocol.push.UpdateHeathyPush;
import com.lornelio.ehome.sdk.protocol.push.UpdateWatchPush;
import com.lornelio.ehome.sdk.protocol.push.UserInfoPush;
import com.lornelio.ehome.sdk.protocol.push.UserRemarkPush;
import com.lornelio.ehome.sdk.protocol.push.WatchLowPowerPush;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 推送分发注册表。
 * 每个推送实体按其类型对应一个通知码(见 codeOf)，注册在该通知码上的处理器按优先级从高到低依次
 * 调用，直到某个处理器返回 true 为止。处理器总在主线程中执行。
 */
public class NoticePushHandler {

	// 通知码：推送实体类型 -> 通知码 (NoticeKey.code)
	static final int CHAT = 4097;
	/**
	 * Each code is a HashMap key in handlers and a case in handle, so values must stay distinct;
	 * none is 0, the value codeOf returns for an unmapped entity, so such a push finds no list
	 * unless something registers on 0.
	 */
	static final int REMIND = 4098;
	static final int BIND_SUCCESS = 4099;
	static final int UPDATE_WATCH = 4100;
	static final int WATCH_LOW_POWER = 4101;
	static final int BIND_FAIL = 4102;
	static final int FAMILY_MANAGER = 4103;
	static final int FAMILY_INFO = 4104;
	static final int TOP_GROUP = 4105;
	static final int FRIEND_MANAGER = 4112;
	static final int FRIEND_AGREE = 4113;
	static final int GROUP_INFO = 4114;
	static final int FRIEND_ADD = 4115;
	static final int FENCE = 4116;
	static final int NAME_GROUP = 4117;
	static final int EXIT_GROUP = 4119;
	static final int USER_REMARK = 4120;
	static final int CREATE_GROUP = 4121;
	static final int CONNECTED = 4128;
	static final int DISCONNECT = 4129;
	static final int CONNECTING = 4130;
	static final int USER_INFO = 4131;
	static final int FORCED_LOGOUT = 4132;
	static final int FAMILY_ACCEPT = 4133;
	static final int LOCAL_FRIEND_ADD = 4134;
	static final int FRIEND_NOTIFY = 4135;
	static final int FAMILY_NOTIFY = 4136;
	static final int REMIND_NOTIFY = 4137;
	static final int GROUP_NOTIFY = 4144;
	static final int UPDATE_HEATHY = 4145;
	static final int LOGIN_SUCCESS = 4146;
	static final int REMIND_READ_STATE = 4147;
	static final int DELETE_FRIEND = 4149;
	static final int HEALTH_LIST = 4150;
	static final int LOCAL_WATCH_LIST = 4151;

	/** 列表同步标记，重推时据此避免重复请求 */
	public static final FeatureFlags featureFlags = new FeatureFlags();

	/** 通知码 -> 已注册的处理器(按优先级从高到低) */
	private static final HashMap<Integer, List<Entry>> handlers = new HashMap<Integer, List<Entry>>();

	/**
	 * Created lazily under the class lock on the first dispatch from a background thread, then
	 * reused for every later post to the main looper.
	 */
	private static Handler mainHandler;

	/**
	 * 通知键：通知码与优先级，优先级大的处理器先收到推送。
	 */
	public static class NoticeKey {
		/**
		 * Used as the key into handlers; codeOf only yields the notice codes above or 0, so a key
		 * with any other code never receives a push.
		 */
		public final int code;
		/**
		 * Larger values sort earlier in the list; equal values keep registration order.
		 */
		public final int priority;

		/**
		 * Private, so keys are built only through of.
		 */
		private NoticeKey(int code, int priority) {
			this.code = code;
			this.priority = priority;
		}

		public static NoticeKey of(int code, int priority) {
			return new NoticeKey(code, priority);
		}
	}

	/**
	 * 各列表是否已同步。
	 */
	public static class FeatureFlags {
		/**
		 * Volatile so a value written by one thread is seen by readers on another without a lock;
		 * each flag is read and written on its own, not as a group.
		 */
		private volatile boolean familyListSynced;
		private volatile boolean friendListSynced;
		private volatile boolean groupListSynced;
		private volatile boolean localListSynced;
		private volatile boolean healthListSynced;
		private volatile boolean remindListSynced;

		/** 清除全部同步标记(重新连接或登录时) */
		public static void resetFlags() {
			// Static, yet it clears the fields of the single shared featureFlags instance, not of
			// any other FeatureFlags object.
			featureFlags.familyListSynced = false;
			featureFlags.friendListSynced = false;
			featureFlags.groupListSynced = false;
			featureFlags.localListSynced = false;
			featureFlags.healthListSynced = false;
			featureFlags.remindListSynced = false;
		}

		public boolean isFamilyListSynced() {
			return familyListSynced;
		}

		public void setFamilyListSynced(boolean synced) {
			familyListSynced = synced;
		}

		public boolean isFriendListSynced() {
			return friendListSynced;
		}

		public void setFriendListSynced(boolean synced) {
			friendListSynced = synced;
		}

		public boolean isGroupListSynced() {
			return groupListSynced;
		}

		public void setGroupListSynced(boolean synced) {
			groupListSynced = synced;
		}

		public boolean isLocalListSynced() {
			return localListSynced;
		}

		public void setLocalListSynced(boolean synced) {
			localListSynced = synced;
		}

		public boolean isHealthListSynced() {
			return healthListSynced;
		}

		public void setHealthListSynced(boolean synced) {
			healthListSynced = synced;
		}

		public boolean isRemindListSynced() {
			return remindListSynced;
		}

		public void setRemindListSynced(boolean synced) {
			remindListSynced = synced;
		}
	}

	/**
	 * One registration: owner is matched by identity in unregister, and priority is copied from
	 * the key so register can keep the list ordered.
	 */
	private static class Entry {
		final Object owner;
		final IPushHandler handler;
		final int priority;

		Entry(Object owner, IPushHandler handler, int priority) {
			this.owner = owner;
			this.handler = handler;
			this.priority = priority;
		}
	}

	/** 移除全部注册 */
	public static synchronized void clear() {
		// Afterwards every owner must register again; pushes already posted to the main looper
		// still run but find no list and are dropped.
		handlers.clear();
	}

	/**
	 * 为 owner 在每个通知键上注册处理器；同优先级按注册先后排列。
	 */
	public static synchronized void register(Object owner, IPushHandler handler, NoticeKey... noticeKeys) {
		// No duplicate check: registering the same owner and handler again, or passing a key
		// twice, adds another entry, and the handler may then be called more than once per push.
		for (NoticeKey key : noticeKeys) {
			List<Entry> list = handlers.get(key.code);
			// The list for a code is created on first use and removed by unregister once it
			// empties.
			if (list == null) {
				list = new ArrayList<Entry>();
				handlers.put(key.code, list);
			}
			// Finds the insertion point past every entry of equal or higher priority. Example:
			// existing priorities 5, 3, 3 and a new key with priority 3 give index 3, the end;
			// priority 4 gives index 1, between 5 and the first 3.
			int index = 0;
			while (index < list.size() && list.get(index).priority >= key.priority) {
				index++;
			}
			list.add(index, new Entry(owner, handler, key.priority));
		}
	}

	/** 移除 owner 注册的全部处理器 */
	public static synchronized void unregister(Object owner) {
		// Walks every code's list and removes entries whose owner is this exact object (==), not
		// one that merely equals it.
		Iterator<List<Entry>> lists = handlers.values().iterator();
		while (lists.hasNext()) {
			List<Entry> list = lists.next();
			Iterator<Entry> entries = list.iterator();
			while (entries.hasNext()) {
				if (entries.next().owner == owner) {
					// Removing through the iterator avoids ConcurrentModificationException while
					// scanning.
					entries.remove();
				}
			}
			// Empty lists are dropped so handlers holds only codes with at least one handler;
			// register recreates them on demand.
			if (list.isEmpty()) {
				lists.remove();
			}
		}
	}

	/**
	 * 分发服务器推送或本地推送；不在主线程时转到主线程执行。
	 */
	public static void dispatch(final AbstractPush push) {
		// On the main thread delivery is synchronous, so handlers have run when dispatch returns;
		// from any other thread, including one with no looper, the push is queued and dispatch
		// returns at once.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			deliver(push);
		} else {
			synchronized (NoticePushHandler.class) {
				if (mainHandler == null) {
					mainHandler = new Handler(Looper.getMainLooper());
				}
			}
			// The main looper runs posts in the order they were queued, so pushes dispatched from
			// one thread reach handlers in that order.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					deliver(push);
				}
			});
		}
	}

	/**
	 * 分发一个推送回包(SERVER_PUSH 命令的回包即 AbstractPush)。
	 */
	public static void dispatchPush(AbstractResponse response) {
		// Callers must pass a response that is an AbstractPush; any other type makes the cast
		// throw ClassCastException.
		dispatch((AbstractPush) response);
	}

	private static void deliver(AbstractPush push) {
		// A push without notice info is ignored, and no handler is called.
		BaseNoticeInfo info = push.getNoticeInfo();
		if (info == null) {
			return;
		}
		// An entity codeOf does not know maps to 0, which normally has no list, so the push is
		// dropped.
		int code = codeOf(info);
		List<Entry> entries;
		// The list is copied under the lock and iterated outside it, so a handler may register or
		// unregister during delivery without upsetting this loop; such changes take effect from
		// the next push.
		synchronized (NoticePushHandler.class) {
			List<Entry> list = handlers.get(code);
			if (list == null) {
				return;
			}
			entries = new ArrayList<Entry>(list);
		}
		for (Entry entry : entries) {
			// Stops at the first handler that returns true; lower-priority handlers never see the
			// push. When all return false, the push is simply not consumed.
			if (handle(entry.handler, code, info)) {
				return;
			}
		}
	}

	/**
	 * 推送实体对应的通知码；没有处理方法的实体返回 0。
	 */
	static int codeOf(BaseNoticeInfo info) {
		// The first matching instanceof wins, so if one entity type ever extends another, the
		// subclass check must come earlier. Each code returned here must have a case in handle
		// with the same entity cast.
		if (info instanceof ChatPush) return CHAT;
		if (info instanceof RemindPush) return REMIND;
		if (info instanceof BindSuccessPush) return BIND_SUCCESS;
		if (info instanceof UpdateWatchPush) return UPDATE_WATCH;
		if (info instanceof WatchLowPowerPush) return WATCH_LOW_POWER;
		if (info instanceof BindFailPush) return BIND_FAIL;
		if (info instanceof FamilyManagerPush) return FAMILY_MANAGER;
		if (info instanceof FamilyInfoPush) return FAMILY_INFO;
		if (info instanceof TopGroupPush) return TOP_GROUP;
		if (info instanceof FriendManagerPush) return FRIEND_MANAGER;
		if (info instanceof FriendAgreePush) return FRIEND_AGREE;
		if (info instanceof GroupInfoPush) return GROUP_INFO;
		if (info instanceof FriendAddPush) return FRIEND_ADD;
		if (info instanceof FencePush) return FENCE;
		if (info instanceof NameGroupPush) return NAME_GROUP;
		if (info instanceof ExitGroupPush) return EXIT_GROUP;
		if (info instanceof UserRemarkPush) return USER_REMARK;
		if (info instanceof CreateGroupPush) return CREATE_GROUP;
		if (info instanceof ConnectedPush) return CONNECTED;
		if (info instanceof DisConnectPush) return DISCONNECT;
		if (info instanceof ConnectingPush) return CONNECTING;
		if (info instanceof UserInfoPush) return USER_INFO;
		if (info instanceof ForcedLogoutPush) return FORCED_LOGOUT;
		if (info instanceof FamilyAcceptPush) return FAMILY_ACCEPT;
		if (info instanceof LocalFriendAddPush) return LOCAL_FRIEND_ADD;
		if (info instanceof FriendNotifyPush) return FRIEND_NOTIFY;
		if (info instanceof FamilyNotifyPush) return FAMILY_NOTIFY;
		if (info instanceof RemindNotifyPush) return REMIND_NOTIFY;
		if (info instanceof GroupNotifyPush) return GROUP_NOTIFY;
		if (info instanceof UpdateHeathyPush) return UPDATE_HEATHY;
		if (info instanceof LoginSuccessPush) return LOGIN_SUCCESS;
		if (info instanceof RemindChangeReadStatePush) return REMIND_READ_STATE;
		if (info instanceof DeleteFriendPush) return DELETE_FRIEND;
		if (info instanceof HealthListPush) return HEALTH_LIST;
		if (info instanceof LocalWatchListPush) return LOCAL_WATCH_LIST;
		return 0;
	}

	/**
	 * 调用处理器中与通知码对应的方法，返回 true 表示推送已被消费。
	 */
	private static boolean handle(IPushHandler handler, int code, BaseNoticeInfo info) {
		// Each cast relies on codeOf having picked the code from the same type; if the two methods
		// disagree on a pairing, the cast throws ClassCastException.
		switch (code) {
		case CHAT:
			return handler.onChatPushHandler((ChatPush) info);
		case REMIND:
			return handler.onRemindPushHandler((RemindPush) info);
		case BIND_SUCCESS:
			return handler.onBindSuccessPushHandler((BindSuccessPush) info);
		case UPDATE_WATCH:
			return handler.onUpdateWatchPushHandler((UpdateWatchPush) info);
		case WATCH_LOW_POWER:
			return handler.onWatchLowPowerPushHandler((WatchLowPowerPush) info);
		case BIND_FAIL:
			return handler.onBindFailPushHandler((BindFailPush) info);
		case FAMILY_MANAGER:
			return handler.onFamilyManagerPushHandler((FamilyManagerPush) info);
		case FAMILY_INFO:
			return handler.onFamilyInfoPushHandler((FamilyInfoPush) info);
		case TOP_GROUP:
			return handler.onTopGroupPushHandler((TopGroupPush) info);
		case FRIEND_MANAGER:
			return handler.onFriendManagerPushHandler((FriendManagerPush) info);
		case FRIEND_AGREE:
			return handler.onFriendAgreePushHandler((FriendAgreePush) info);
		case GROUP_INFO:
			return handler.onGroupInfoPushHandler((GroupInfoPush) info);
		case FRIEND_ADD:
			return handler.onFriendAddPushHandler((FriendAddPush) info);
		case FENCE:
			return handler.onFencePushHandler((FencePush) info);
		case NAME_GROUP:
			return handler.onNameGroupPushHandler((NameGroupPush) info);
		case EXIT_GROUP:
			return handler.onExitGroupPushHandler((ExitGroupPush) info);
		case USER_REMARK:
			return handler.onUserRemarkPushHandler((UserRemarkPush) info);
		case CREATE_GROUP:
			return handler.onCreateGroupPushHandler((CreateGroupPush) info);
		case CONNECTED:
			return handler.onConnectedPushHandler((ConnectedPush) info);
		case DISCONNECT:
			return handler.onDisConnectPushHandler((DisConnectPush) info);
		case CONNECTING:
			return handler.onConnectingPushHandler((ConnectingPush) info);
		case USER_INFO:
			return handler.onUserInfoPushHandler((UserInfoPush) info);
		case FORCED_LOGOUT:
			return handler.onForcedLogoutPushHandler((ForcedLogoutPush) info);
		case FAMILY_ACCEPT:
			return handler.onFamilyAcceptPushHandler((FamilyAcceptPush) info);
		case LOCAL_FRIEND_ADD:
			return handler.onLocalFriendAddPushHandler((LocalFriendAddPush) info);
		case FRIEND_NOTIFY:
			return handler.onFriendNotifyPushHandler((FriendNotifyPush) info);
		case FAMILY_NOTIFY:
			return handler.onFamilyNotifyPushHandler((FamilyNotifyPush) info);
		case REMIND_NOTIFY:
			return handler.onRemindNotifyPushHandler((RemindNotifyPush) info);
		case GROUP_NOTIFY:
			return handler.onGroupNotifyPushHandler((GroupNotifyPush) info);
		case UPDATE_HEATHY:
			return handler.onUpdateHeathyPushHandler((UpdateHeathyPush) info);
		case LOGIN_SUCCESS:
			return handler.onLoginSuccessPushHandler((LoginSuccessPush) info);
		case REMIND_READ_STATE:
			return handler.onRemindChangeReadStatePushHandler((RemindChangeReadStatePush) info);
		case DELETE_FRIEND:
			return handler.onDeleteFriendPushHandler((DeleteFriendPush) info);
		case HEALTH_LIST:
			return handler.onHealthListPushHandler((HealthListPush) info);
		case LOCAL_WATCH_LIST:
			return handler.onLocalWatchListPushHandler((LocalWatchListPush) info);
		// Unknown codes return false, so every handler in the list is tried and none consumes the
		// push.
		default:
			return false;
		}
	}
}
