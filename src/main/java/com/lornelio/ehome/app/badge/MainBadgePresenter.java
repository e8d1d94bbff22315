package com.lornelio.ehome.app.badge;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.ChatListItem;
import com.lornelio.ehome.model.FamilyInvite;
import com.lornelio.ehome.sdk.EApplication;
import com.lornelio.ehome.sdk.db.MessageStore;
import com.lornelio.ehome.sdk.db.ReadCountStore;
import com.lornelio.ehome.sdk.protocol.push.BindSuccessPush;
import com.lornelio.ehome.sdk.protocol.push.ChatPush;
import com.lornelio.ehome.sdk.protocol.push.FamilyManagerPush;
import com.lornelio.ehome.sdk.protocol.push.FencePush;
import com.lornelio.ehome.sdk.protocol.push.UpdateWatchPush;
import com.lornelio.ehome.sdk.protocol.push.WatchLowPowerPush;
import com.lornelio.ehome.widget.title.TabMainTitleView;
import com.lornelio.ehome.widget.unread.UnreadImageButton;
import com.lornelio.ehome.widget.unread.UnreadPageButton;

import java.util.ArrayList;

/**
 * 首页未读数(角标)。
 * <p>
 * The counts live in ReadCountStore (table readlist) under three levels: the home tab, the page
 * or row under it, and the entry under that (chats also by chatid and chattype):
 * <ul>
 * <li>chat tab: one count per chat;</li>
 * <li>contacts tab: friend applications on the friend page; on the family page the invitations
 * to other families (AddMemberActivity) and the applications to join this family
 * (JoinOtherFamilyActivity);</li>
 * <li>"me" tab: system messages (MessageActivity) and received reminders.</li>
 * </ul>
 * The system messages themselves are recorded here into MessageStore when their pushes arrive.
 * Screens bind their buttons and labels while their views live and unbind them when the views go
 * away; every change redraws whatever is bound. All calls come on the main thread.
 */
public class MainBadgePresenter {

	private static final int MAIN_CHAT = 1;
	private static final int MAIN_CONTACTS = 2;
	private static final int MAIN_ME = 3;

	/** second level under MAIN_CONTACTS */
	private static final int SECOND_FRIEND = 2;
	private static final int SECOND_FAMILY = 3;
	/** third level under SECOND_FAMILY */
	private static final int THREE_INVITE = 1;
	private static final int THREE_JOIN = 2;

	/** second level under MAIN_ME */
	private static final int SECOND_NOTICE = 1;
	private static final int SECOND_REMIND = 2;

	/** message_type values, as MessageAdapter draws them */
	private static final int MESSAGE_BIND_WATCH = 1;
	private static final int MESSAGE_UPDATE_WATCH = 2;
	private static final int MESSAGE_EXIT_FAMILY = 3;
	private static final int MESSAGE_APPLY_FAMILY = 4;
	private static final int MESSAGE_LOW_POWER = 5;
	private static final int MESSAGE_FENCE = 6;

	/** UpdateWatchPush.oprType of an unbinding */
	private static final int OPR_UNBIND = 4;
	/** UpdateWatchPush.oprType of a changed watch */
	private static final int OPR_CHANGE_WATCH = 1;

	private static final String CHANGE_WATCH_TEXT = "%1$s更换了手表";
	private static final String CHANGE_USER_TEXT = "%1$s的手表已更换使用人为%2$s";
	private static final String EXIT_FAMILY_TEXT = "%1$s退出了家庭";
	private static final String LOW_POWER_TEXT = "%1$s的手表电量低（%2$d%%）";

	private static MainBadgePresenter instance;

	private TabMainTitleView titleView;
	private UnreadImageButton chatButton;
	private UnreadImageButton contactsButton;
	private UnreadImageButton meButton;
	private UnreadPageButton applyPageButton;
	private UnreadPageButton familyPageButton;
	private TextView applyCountView;
	private TextView inviteCountView;
	private TextView joinCountView;
	private TextView noticeCountView;
	private TextView remindCountView;

	/** The chat on screen; its messages are not counted as unread. */
	private ChatListItem currentChat;

	private MainBadgePresenter() {
	}

	public static synchronized MainBadgePresenter getInstance() {
		if (instance == null) {
			instance = new MainBadgePresenter();
		}
		return instance;
	}

	// ------------------------------------ views

	/**
	 * Keeps the home title with the tab buttons, so unbindAll lets go of both; no count is drawn
	 * on it.
	 */
	public void bindTitleView(TabMainTitleView titleView) {
		this.titleView = titleView;
	}

	public void bindChatButton(UnreadImageButton button) {
		chatButton = button;
		refreshViews();
	}

	public void bindContactsButton(UnreadImageButton button) {
		contactsButton = button;
		refreshViews();
	}

	public void bindMeButton(UnreadImageButton button) {
		meButton = button;
		refreshViews();
	}

	/** The friend page's tab button (contacts pager, reminder recipients). */
	public void bindApplyPageButton(UnreadPageButton button) {
		applyPageButton = button;
		refreshViews();
	}

	/** The family page's tab button (contacts pager, reminder recipients). */
	public void bindFamilyPageButton(UnreadPageButton button) {
		familyPageButton = button;
		refreshViews();
	}

	/** The new-friend row of the friend page. */
	public void bindApplyCountView(TextView view) {
		applyCountView = view;
		refreshViews();
	}

	/** The invite row (AddMemberActivity) of the family page. */
	public void bindInviteCountView(TextView view) {
		inviteCountView = view;
		refreshViews();
	}

	/** The join row (JoinOtherFamilyActivity) of the family page. */
	public void bindJoinCountView(TextView view) {
		joinCountView = view;
		refreshViews();
	}

	/** The message row of the "me" page. */
	public void bindNoticeCountView(TextView view) {
		noticeCountView = view;
		refreshViews();
	}

	/** The reminder row of the "me" page. */
	public void bindRemindCountView(TextView view) {
		remindCountView = view;
		refreshViews();
	}

	public void unbindAll() {
		titleView = null;
		chatButton = null;
		contactsButton = null;
		meButton = null;
	}

	public void unbindApplyPageViews() {
		applyPageButton = null;
		familyPageButton = null;
	}

	public void unbindApplyCountView() {
		applyCountView = null;
	}

	public void unbindFamilyCountViews() {
		inviteCountView = null;
		joinCountView = null;
	}

	public void unbindNoticeViews() {
		noticeCountView = null;
		remindCountView = null;
	}

	private void refreshViews() {
		if (chatButton != null) {
			chatButton.setUnreadCount(ReadCountStore.sumCountByMain(MAIN_CHAT));
		}
		if (contactsButton != null) {
			contactsButton.setUnreadCount(ReadCountStore.sumCountByMain(MAIN_CONTACTS));
		}
		if (meButton != null) {
			meButton.setUnreadCount(ReadCountStore.sumCountByMain(MAIN_ME));
		}
		if (applyPageButton != null) {
			applyPageButton.setUnreadCount(ReadCountStore.sumCountBySecond(MAIN_CONTACTS, SECOND_FRIEND));
		}
		if (familyPageButton != null) {
			familyPageButton.setUnreadCount(ReadCountStore.sumCountBySecond(MAIN_CONTACTS, SECOND_FAMILY));
		}
		showCount(applyCountView, getCount(MAIN_CONTACTS, SECOND_FRIEND, 0));
		showCount(inviteCountView, getCount(MAIN_CONTACTS, SECOND_FAMILY, THREE_INVITE));
		showCount(joinCountView, getCount(MAIN_CONTACTS, SECOND_FAMILY, THREE_JOIN));
		showCount(noticeCountView, getCount(MAIN_ME, SECOND_NOTICE, 0));
		showCount(remindCountView, getCount(MAIN_ME, SECOND_REMIND, 0));
	}

	private void showCount(TextView view, int count) {
		if (view == null) {
			return;
		}
		if (count > 0) {
			view.setText(String.valueOf(count));
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	private static int getCount(int main, int second, int three) {
		return ReadCountStore.getCount(main, second, three, "", 0);
	}

	private void setCount(int main, int second, int three, int count) {
		ReadCountStore.setCount(main, second, three, "", 0, count);
		refreshViews();
	}

	private void addCount(int main, int second, int three, int added) {
		setCount(main, second, three, getCount(main, second, three) + added);
	}

	// ------------------------------------ chats

	public void setCurrentChat(ChatListItem chat) {
		currentChat = chat;
	}

	public ChatListItem getCurrentChat() {
		return currentChat;
	}

	private boolean isCurrentChat(String chatId, int chatType) {
		return currentChat != null && currentChat.chatType == chatType
				&& TextUtils.equals(currentChat.chatId, chatId);
	}

	public int getChatUnread(String chatId, int chatType) {
		return ReadCountStore.getCount(MAIN_CHAT, 0, 0, chatId, chatType);
	}

	private void addChatUnread(String chatId, int chatType, int added) {
		if (isCurrentChat(chatId, chatType)) {
			return;
		}
		ReadCountStore.setCount(MAIN_CHAT, 0, 0, chatId, chatType, getChatUnread(chatId, chatType) + added);
	}

	/**
	 * One more unread message in this chat, unless the chat is on screen. The name is the chat's
	 * shown name; the count does not need it.
	 */
	public void onChatMessageReceived(String chatId, int chatType, String name) {
		addChatUnread(chatId, chatType, 1);
		refreshViews();
	}

	/**
	 * Takes the counts of the chats that had messages while the app was away (PULL_UNREAD): the
	 * server counts every unread message of the chat, so its count replaces the local one. Each
	 * item is keyed like the last-chat rows: the sender for a private chat, the group otherwise.
	 */
	public void addChatMessages(ArrayList<ChatPush> unreadChats) {
		for (ChatPush push : unreadChats) {
			String chatId = push.chatType == 2 ? push.sendUid : push.gid;
			addChatUnread(chatId, push.chatType, push.noRead - getChatUnread(chatId, push.chatType));
		}
		refreshViews();
	}

	/** The chat was read (its page closed) or deleted. */
	public void clearChatUnread(String chatId, int chatType) {
		ReadCountStore.setCount(MAIN_CHAT, 0, 0, chatId, chatType, 0);
		refreshViews();
	}

	/**
	 * The chat list was reloaded: counts of chats that are no longer listed are dropped, so the
	 * chat tab shows what the list shows.
	 */
	public void updateChatList(ArrayList<ChatListItem> chats) {
		for (String[] row : ReadCountStore.listChats(MAIN_CHAT)) {
			boolean found = false;
			for (ChatListItem item : chats) {
				if (TextUtils.equals(item.chatId, row[0])
						&& String.valueOf(item.chatType).equals(row[1])) {
					found = true;
					break;
				}
			}
			if (!found) {
				ReadCountStore.setCount(MAIN_CHAT, 0, 0, row[0], Integer.parseInt(row[1]), 0);
			}
		}
		refreshViews();
	}

	// ------------------------------------ contacts

	/** A friend application arrived (FriendManagerPush). */
	public void onFriendApplyReceived() {
		addCount(MAIN_CONTACTS, SECOND_FRIEND, 0, 1);
	}

	/** The new-friend page was opened. */
	public void clearApplyUnread() {
		setCount(MAIN_CONTACTS, SECOND_FRIEND, 0, 0);
	}

	/** Another family invited this user (FamilyManagerPush, state 7); time is when. */
	public void onInviteReceived(long time) {
		addCount(MAIN_CONTACTS, SECOND_FAMILY, THREE_INVITE, 1);
	}

	/** The invite page (AddMemberActivity) was opened. */
	public void clearInviteUnread() {
		setCount(MAIN_CONTACTS, SECOND_FAMILY, THREE_INVITE, 0);
	}

	/** Someone applied to join this family (FamilyManagerPush, state 3); time is when. */
	public void onJoinApplyReceived(long time) {
		addCount(MAIN_CONTACTS, SECOND_FAMILY, THREE_JOIN, 1);
	}

	/** The join page (JoinOtherFamilyActivity) was opened. */
	public void clearJoinUnread() {
		setCount(MAIN_CONTACTS, SECOND_FAMILY, THREE_JOIN, 0);
	}

	// ------------------------------------ reminders

	/** The received reminders that are still unread, as the REMIND_LIST answer counts them. */
	public void setRemindCount(int count) {
		setCount(MAIN_ME, SECOND_REMIND, 0, count);
	}

	/**
	 * A reminder arrived (RemindPush). A redelivered one is not counted: the reminder list that
	 * the push makes the app fetch counts it.
	 */
	public void onRemindReceived(boolean isRePush) {
		if (!isRePush) {
			addCount(MAIN_ME, SECOND_REMIND, 0, 1);
		}
	}

	/** The reminder list was opened. */
	public void clearRemindBadge() {
		setCount(MAIN_ME, SECOND_REMIND, 0, 0);
	}

	// ------------------------------------ system messages

	/** The message page was left: its messages have been seen. */
	public void clearNoticeUnread() {
		setCount(MAIN_ME, SECOND_NOTICE, 0, 0);
	}

	private void saveMessage(int type, String content, long time) {
		MessageStore.saveMessage(UserSession.getInstance().getUid(), type, content, time);
		addCount(MAIN_ME, SECOND_NOTICE, 0, 1);
	}

	private static String getString(int resId) {
		return EApplication.getInstance().getString(resId);
	}

	public void onBindSuccessReceived(BindSuccessPush push) {
		saveMessage(MESSAGE_BIND_WATCH, String.format(getString(R.string._binded_watch), push.deviceUserName),
				System.currentTimeMillis());
	}

	public void onWatchUpdateReceived(UpdateWatchPush push) {
		String content;
		if (push.oprType == OPR_UNBIND) {
			content = String.format(getString(R.string._unbinded_watch), push.initiativeUserName);
		} else if (push.oprType == OPR_CHANGE_WATCH) {
			content = String.format(CHANGE_WATCH_TEXT, push.initiativeUserName);
		} else {
			content = String.format(CHANGE_USER_TEXT, push.initiativeUserName, push.passiveUserName);
		}
		saveMessage(MESSAGE_UPDATE_WATCH, content, push.oprTime);
	}

	/** A member left the family (FamilyManagerPush type 6). */
	public void onMemberExitReceived(FamilyInvite member) {
		saveMessage(MESSAGE_EXIT_FAMILY, String.format(EXIT_FAMILY_TEXT, member.getuName()),
				System.currentTimeMillis());
	}

	/** Someone applied to join this family (FamilyManagerPush, state 3). */
	public void onFamilyApplyReceived(FamilyManagerPush push) {
		saveMessage(MESSAGE_APPLY_FAMILY, push.familyInfo.getuName() + getString(R.string.apply_add), push.time);
	}

	public void onWatchLowPowerReceived(WatchLowPowerPush push) {
		saveMessage(MESSAGE_LOW_POWER, String.format(LOW_POWER_TEXT, push.nick, push.battery), push.batteryTime);
	}

	/** FencePush.type 1 is entering the fence, any other value leaving it. */
	public void onFenceReceived(FencePush push) {
		int format = push.type == 1 ? R.string.__enter_fence : R.string.__leave_fence;
		saveMessage(MESSAGE_FENCE, String.format(getString(format), push.nick), push.time);
	}
}
