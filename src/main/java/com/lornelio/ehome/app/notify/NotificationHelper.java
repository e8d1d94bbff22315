/*
 * Turns server pushes and local events into Android status-bar notifications. While the app is in
 * the foreground, reminders and low-power alerts appear as dialogs instead. handlePush parses a
 * JSON message and hands it to a show method by its type fields, and each show method builds a
 * notification from the shared chat layout with a PendingIntent into MainActivity. The single
 * instance keeps posted ids, per-type counters and per-conversation chat entries so that the
 * cancel and clear methods remove what was posted. Ids must be derived the same way when showing
 * and when cancelling, or a cancel misses its notice.
 */
package com.lornelio.ehome.app.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.AppSettings;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.notify.CountedItem;
import com.lornelio.ehome.sdk.EApplication;
import com.lornelio.ehome.sdk.EHomeRequestClient;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.sdk.protocol.push.ChatPush;
import com.lornelio.ehome.sdk.protocol.push.FencePush;
import com.lornelio.ehome.sdk.protocol.push.JInfoPush;
import com.lornelio.ehome.sdk.protocol.push.RemindPush;
import com.lornelio.ehome.sdk.protocol.push.WatchLowPowerPush;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.ui.chat.ChatFragment;
import com.lornelio.ehome.ui.local.MapFenceActivity;
import com.lornelio.ehome.ui.main.MainActivity;
import com.lornelio.ehome.ui.operate.AddMemberActivity;
import com.lornelio.ehome.ui.operate.FindNewFriendActivity;
import com.lornelio.ehome.ui.operate.JoinOtherFamilyActivity;
import com.lornelio.ehome.ui.remind.RemindListActivity;
import com.lornelio.ehome.ui.watch.WatchManagerActivity;
import com.lornelio.ehome.util.DateUtil;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class NotificationHelper implements Notifier
{

	/**
	 * Created lazily in getInstance; the private constructor keeps any other code from making a
	 * second instance.
	 */
	private static NotificationHelper instance;

	/**
	 * The three counted notices use fixed ids, so each new one replaces the last instead of
	 * stacking. These ids are also their PendingIntent request codes.
	 */
	private static final int friendCheckNotifyId = 10001;

	private static final int familyInviteNotifyId = 10002;

	private static final int familyJoinNotifyId = 10003;

	private NotificationManager notificationManager;

	/**
	 * Numbers shown in the friend-check, invite and join notices. Each show increments its counter
	 * and each clear resets it to zero.
	 */
	private int friendCheckCount, familyInviteCount, familyJoinCount;

	/**
	 * remind notice notify ids
	 */
	private ArrayList<Long> remindIds; // notification ids

	/**
	 * watch low power notice notify ids
	 */
	private ArrayList<Long> watchIds; // notification ids

	/**
	 * fence notice notify ids
	 */
	private ArrayList<Long> fenceIds; // notification ids

	/**
	 * recent chat notices
	 */
	private HashMap<String, CountedItem> chatNotices;

	/**
	 * Gets the system NotificationManager from the application context, so the helper does not
	 * depend on any activity being alive.
	 */
	private NotificationHelper()
	{
		notificationManager = (NotificationManager) EApplication
				.getInstance().getSystemService(
						EApplication.getInstance().NOTIFICATION_SERVICE);

		remindIds = new ArrayList<Long>();
		watchIds = new ArrayList<Long>();
		fenceIds = new ArrayList<Long>();
		chatNotices = new HashMap<String, CountedItem>();
	}

	public static NotificationHelper getInstance()
	{
		// Double-checked: the outer test skips the lock once the instance exists, and the inner
		// test stops two threads that both saw null from each creating one.
		if (instance == null)
		{
			synchronized (NotificationHelper.class)
			{
				if (instance == null)
				{
					instance = new NotificationHelper();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns null when the text is not valid JSON or its top-level value is not an object; the
	 * error is only printed.
	 */
	private JInfoPush parsePush(String message)
	{
		JInfoPush push = null;
		JSONTokener js = new JSONTokener(message);
		Logger.debug(this, "message is " + message);
		try
		{
			// If the top-level value is not an object, this throws ClassCastException, which the
			// second catch below handles.
			JSONObject jo = (JSONObject) js.nextValue();
			push = JInfoPush.parse(jo);
		} catch (JSONException e)
		{
			e.printStackTrace();
		} catch (ClassCastException e)
		{
			e.printStackTrace();
		}

		return push;
	}

	@Override
	public void handlePush(String message)
	{
		EHomeRequestClient requestClient = new EHomeRequestClient();
		// Drops the push while the request client reports a connection or no user is logged in, so
		// these notices appear only when unconnected and signed in.
		if (requestClient.isConnected() || !UserSession.getInstance().isLogin())
			return;

		// A malformed message makes parse return null, and the method then returns.
		JInfoPush push = parsePush(message);
		if (push == null)
			return;
		// notyType is tested first, for remind and chat. noticeType is tested only if neither
		// matches, for low power and fence. Any other push is ignored.
		if (push.notyType == ServerConfig.MessageKind.remind.getIndex())
			this.showRemind(push.toRemindPush());
		else if (push.notyType == ServerConfig.MessageKind.chat.getIndex())
			this.showChat(push.toChatPush(), true);
		else if (push.noticeType == ServerConfig.PushType.watch_low_power
				.getIndex())
			this.showWatchLowPower(push.toWatchPush());
		else if (push.noticeType == ServerConfig.PushType.fence_notice
				.getIndex())
			this.showFence(push.toFencePush());
	}

	@Override
	public void showChat(ChatPush cn, boolean showRing)
	{
		String text;
		// Content type 2 shows the voice label and 4 the photo label; any other type shows the
		// content text itself.
		if (cn.contentType == 2)
			// 语音消息
			text = EApplication.getInstance().getString(R.string._voice_);
		else if (cn.contentType == 4)
			// 图片消息
			text = EApplication.getInstance().getString(R.string._photo_);
		else
			// 普通文字消息
			text = cn.content;
		String chatName = cn.name;
		// With no name in the push, chat type 1 looks up a user by gid, type 2 a user by sender,
		// and any other type a group by gid. A missing entry throws, the exception is swallowed,
		// and the name stays empty.
		if (TextUtils.isEmpty(chatName))
		{
			try
			{
				if (cn.chatType == 1)
					chatName = UserSession.getInstance().getChatUserInfo(cn.gid).nick;
				else if (cn.chatType == 2)
					chatName = UserSession.getInstance().getChatUserInfo(cn.sendUid)
							.nick;
				else
					chatName = UserSession.getInstance().getChatGroupBean(cn.gid)
							.groupName;
			} catch (Exception e)
			{
				// maybe nullpointerexception
			}
		}
		// One entry per sender, chat type and group, so later messages in the same conversation
		// update that entry's text and time instead of adding a new one.
		CountedItem item = chatNotices.get(cn.sendUid + cn.chatType + cn.gid);
		if (item == null)
		{
			item = new CountedItem(cn.sendUid, cn.chatType, chatName, text,
					cn.sendTime);
			chatNotices.put(cn.sendUid + cn.chatType + cn.gid, item);
		} else
			item.update(text, cn.sendTime);
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.when = System.currentTimeMillis();
		notification.tickerText = String.format(EApplication
				.getInstance().getString(R.string._send_you_message),
				item.subtitle);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		boolean doVibrator = false;
		boolean doRing = false;
		// Sound and vibration apply only when showRing is true and the matching user setting is
		// on; with showRing false the notice is posted silently.
		if (showRing)
		{
			if (AppSettings.getInstance().isSoundOn())
			{
				doRing = true;
			}
			if (AppSettings.getInstance().isVibratorOn())
			{
				doVibrator = true;
			}
		}
		// Sound is assigned first and vibration is OR-ed in, so both can be enabled together.
		if (doRing)
			notification.defaults = Notification.DEFAULT_SOUND;
		if (doVibrator)
			notification.defaults |= Notification.DEFAULT_VIBRATE;
		RemoteViews view = new RemoteViews(EApplication.getInstance()
				.getPackageName(), R.layout.notification_chat);
		view.setImageViewResource(R.id.iv_notification_icon,
				R.drawable.ic_launcher);
		view.setTextViewText(R.id.tv_notification_name, item.subtitle);
		view.setTextViewText(R.id.tv_notification_content, item.text);
		view.setTextViewText(R.id.tv_notification_time, DateUtil
				.formatHourMinute(item.time));
		notification.contentView = view;

		// 将来自同一个人或者群的通知合并起来。
		Intent notificationIntent = new Intent(EApplication.getInstance(),
				MainActivity.class);
		notificationIntent.putExtra(ChatFragment.class.getName(), true);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Type 2 chats are opened by the sender's id and every other type by the group id.
		notificationIntent.putExtra("chatId", item.type != 2 ? cn.gid
				: cn.sendUid);
		notificationIntent.putExtra("chatType", item.type);
		notificationIntent.putExtra("name", chatName);
		notificationIntent.putExtra(ChatFragment.class.getName(), true);
		// The conversation key parsed as an int is both this request code and the notification id.
		// Each conversation gets its own PendingIntent and a single status-bar entry that is
		// replaced on each message.
		PendingIntent contentIntent = PendingIntent.getActivity(
				EApplication.getInstance(),
				ProtocolUtils.parseInt(cn.sendUid + cn.chatType + cn.gid),
				notificationIntent, 0);
		notification.contentIntent = contentIntent;

		// The old entry is cancelled before the new one is posted under the same id.
		notificationManager.cancel(ProtocolUtils.parseInt(cn.sendUid
				+ cn.chatType + cn.gid));
		notificationManager.notify(ProtocolUtils.parseInt(cn.sendUid
				+ cn.chatType + cn.gid), notification);
	}

	@Override
	public void cancelChatNotices()
	{
		// Each key goes through the same parseInt as in showChat, so the ids match the posted chat
		// notices. The entries are then dropped.
		for (String key : chatNotices.keySet())
		{
			notificationManager.cancel(ProtocolUtils.parseInt(key));
		}
		chatNotices.clear();
	}

	@Override
	public void showRemind(RemindPush ri)
	{
		// In the foreground a dialog is shown instead, and nothing is added to remindIds.
		if (BaseActivity.inForeground)
		{
			DialogFactory.createSendMessageDialog(
					new RemindDialogListener(this), ri.remindInfo.remindTitle,
					ri.remindInfo.deliverUserName).show();
		} else
		{
			// The session id is kept for cancelRemindNotices. Cast to int, it becomes the
			// notification id and request code with only its low 32 bits, the same cast used when
			// cancelling.
			remindIds.add(ri.head.sessionId);
			Notification notification = new Notification();
			notification.icon = R.drawable.ic_launcher;
			notification.when = System.currentTimeMillis();
			String format = EApplication.getInstance().getString(
					R.string._give_you_send_remind);
			notification.tickerText = String.format(format,
					ri.remindInfo.deliverUserName);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			RemoteViews view = new RemoteViews(EApplication.getInstance()
					.getPackageName(), R.layout.notification_chat);
			view.setImageViewResource(R.id.iv_notification_icon,
					R.drawable.ic_launcher);
			view.setTextViewText(R.id.tv_notification_name,
					String.format(format, ri.remindInfo.deliverUserName));
			view.setTextViewText(R.id.tv_notification_time, DateUtil
					.formatHourMinute(System.currentTimeMillis()));
			// The content line is hidden, and the name line alone carries the formatted message.
			view.setViewVisibility(R.id.tv_notification_content, View.GONE);
			notification.contentView = view;

			Intent notificationIntent = new Intent(EApplication.getInstance(),
					MainActivity.class);
			notificationIntent.putExtra(RemindListActivity.class.getName(),
					true);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent contentIntent = PendingIntent.getActivity(
					EApplication.getInstance(), (int) ri.head.sessionId,
					notificationIntent, 0);
			notification.contentIntent = contentIntent;

			notificationManager.notify((int) ri.head.sessionId, notification);
		}
	}

	@Override
	public void cancelRemindNotices()
	{
		for (long id : remindIds)
		{
			// Uses the same (int) cast as showRemind, so each id matches the one posted.
			notificationManager.cancel((int) id);
		}
		remindIds.clear();
	}

	@Override
	public void showFriendCheck()
	{
		// The counter is raised before formatting, so the first notice shows 1 and the second
		// shows 2, until clearFriendCheck resets it.
		friendCheckCount++;
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.when = System.currentTimeMillis();
		String format = EApplication.getInstance().getString(
				R.string.you_have___friend_check_info);
		notification.tickerText = String.format(format, friendCheckCount);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		RemoteViews view = new RemoteViews(EApplication.getInstance()
				.getPackageName(), R.layout.notification_chat);
		view.setImageViewResource(R.id.iv_notification_icon,
				R.drawable.ic_launcher);
		view.setTextViewText(R.id.tv_notification_name,
				String.format(format, friendCheckCount));
		view.setTextViewText(R.id.tv_notification_time,
				DateUtil.formatHourMinute(System.currentTimeMillis()));
		view.setViewVisibility(R.id.tv_notification_content, View.GONE);
		notification.contentView = view;

		Intent notificationIntent = new Intent(EApplication.getInstance(),
				MainActivity.class);
		notificationIntent.putExtra(FindNewFriendActivity.class.getName(),
				true);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(
				EApplication.getInstance(), friendCheckNotifyId,
				notificationIntent, 0);
		notification.contentIntent = contentIntent;

		notificationManager.cancel(friendCheckNotifyId);
		notificationManager.notify(friendCheckNotifyId, notification);
	}

	@Override
	public void clearFriendCheck()
	{
		// After this reset, the next friend-check notice starts again at 1.
		friendCheckCount = 0;
		notificationManager.cancel(friendCheckNotifyId);
	}

	@Override
	public void showFamilyInvite(long when)
	{
		// Follows the same pattern as showFriendCheck, but the time line shows the given time
		// instead of now.
		familyInviteCount++;
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.when = System.currentTimeMillis();
		String format = EApplication.getInstance().getString(
				R.string.you_have___family_invite_info);
		notification.tickerText = String.format(format, familyInviteCount);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		Intent notificationIntent = new Intent(EApplication.getInstance(),
				MainActivity.class);
		notificationIntent.putExtra(AddMemberActivity.class.getName(), true);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		RemoteViews view = new RemoteViews(EApplication.getInstance()
				.getPackageName(), R.layout.notification_chat);
		view.setImageViewResource(R.id.iv_notification_icon,
				R.drawable.ic_launcher);
		view.setTextViewText(R.id.tv_notification_name,
				String.format(format, familyInviteCount));
		view.setTextViewText(R.id.tv_notification_time,
				DateUtil.formatHourMinute(when));
		view.setViewVisibility(R.id.tv_notification_content, View.GONE);
		notification.contentView = view;

		PendingIntent contentIntent = PendingIntent.getActivity(
				EApplication.getInstance(), familyInviteNotifyId,
				notificationIntent, 0);
		notification.contentIntent = contentIntent;

		notificationManager.cancel(familyInviteNotifyId);
		notificationManager.notify(familyInviteNotifyId, notification);
	}

	@Override
	public void showFamilyJoin(long when)
	{
		// Follows the same pattern as showFamilyInvite with its own counter and id, so join and
		// invite notices never replace each other.
		familyJoinCount++;
		Notification notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.when = System.currentTimeMillis();
		String format = EApplication.getInstance().getString(
				R.string.you_have___family_join_info);
		notification.tickerText = String.format(format, familyJoinCount);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		RemoteViews view = new RemoteViews(EApplication.getInstance()
				.getPackageName(), R.layout.notification_chat);
		view.setImageViewResource(R.id.iv_notification_icon,
				R.drawable.ic_launcher);
		view.setTextViewText(R.id.tv_notification_name,
				String.format(format, familyJoinCount));
		view.setTextViewText(R.id.tv_notification_time,
				DateUtil.formatHourMinute(when));
		view.setViewVisibility(R.id.tv_notification_content, View.GONE);
		notification.contentView = view;

		Intent notificationIntent = new Intent(EApplication.getInstance(),
				MainActivity.class);
		notificationIntent.putExtra(JoinOtherFamilyActivity.class.getName(),
				true);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(
				EApplication.getInstance(), familyJoinNotifyId,
				notificationIntent, 0);
		notification.contentIntent = contentIntent;

		notificationManager.cancel(familyJoinNotifyId);
		notificationManager.notify(familyJoinNotifyId, notification);
	}

	@Override
	public void clearFamilyInvite()
	{
		familyInviteCount = 0;
		notificationManager.cancel(familyInviteNotifyId);
	}

	@Override
	public void clearFamilyJoin()
	{
		familyJoinCount = 0;
		notificationManager.cancel(familyJoinNotifyId);
	}

	@Override
	public void showWatchLowPower(WatchLowPowerPush watchPush)
	{
		// A repeated push is skipped completely: no dialog, no notification and no recorded id.
		if (!watchPush.isRePush)
		{
			if (BaseActivity.inForeground)
			{
				DialogFactory.createLowPowerDialog(
						watchPush.nick, watchPush.battery, new WatchDialogListener(
								this)).show();
			} else
			{
				// The id is recorded only when a notification is posted, so cancelWatchLowPower
				// cannot affect the dialogs.
				watchIds.add(watchPush.head.sessionId);
				Notification notification = new Notification();
				notification.icon = R.drawable.ic_launcher;
				notification.when = System.currentTimeMillis();
				String format = EApplication.getInstance().getString(
						R.string._watch_low_power___enter_look);
				notification.tickerText = String.format(format, watchPush.nick,
						watchPush.battery);
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.defaults = Notification.DEFAULT_SOUND;
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				RemoteViews view = new RemoteViews(EApplication.getInstance()
						.getPackageName(), R.layout.notification_chat);
				view.setImageViewResource(R.id.iv_notification_icon,
						R.drawable.ic_launcher);
				view.setTextViewText(R.id.tv_notification_name, String.format(
						format, watchPush.nick, watchPush.battery));
				view.setTextViewText(R.id.tv_notification_time, DateUtil
						.formatHourMinute(watchPush.batteryTime));
				view.setViewVisibility(R.id.tv_notification_content, View.GONE);
				notification.contentView = view;

				Intent notificationIntent = new Intent(EApplication
						.getInstance(), MainActivity.class);
				notificationIntent.putExtra(WatchManagerActivity.class.getName(),
						true);
				notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PendingIntent contentIntent = PendingIntent.getActivity(
						EApplication.getInstance(), (int) watchPush.head.sessionId,
						notificationIntent, 0);
				notification.contentIntent = contentIntent;

				notificationManager.notify((int) watchPush.head.sessionId,
						notification);
			}
		}
	}

	@Override
	public void cancelWatchLowPower()
	{
		for (long id : watchIds)
		{
			notificationManager.cancel((int) id);
		}
		watchIds.clear();
	}

	@Override
	public void showFence(FencePush fencePush)
	{
		// Unlike reminders and low-power alerts, fence notices are posted even in the foreground;
		// only repeats are skipped.
		if (!fencePush.isRePush)
		{
			fenceIds.add(fencePush.head.sessionId);
			Notification notification = new Notification();
			notification.icon = R.drawable.ic_launcher;
			notification.when = System.currentTimeMillis();
			String format;
			// Type 1 uses the enter-fence text, and every other type uses the leave-fence text.
			if (fencePush.type == 1)
				format = EApplication.getInstance().getString(
						R.string.__enter_fence);
			else
				format = EApplication.getInstance().getString(
						R.string.__leave_fence);
			notification.tickerText = String.format(format, fencePush.nick);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			RemoteViews view = new RemoteViews(EApplication.getInstance()
					.getPackageName(), R.layout.notification_chat);
			view.setImageViewResource(R.id.iv_notification_icon,
					R.drawable.ic_launcher);
			view.setTextViewText(R.id.tv_notification_name,
					String.format(format, fencePush.nick));
			view.setTextViewText(R.id.tv_notification_time,
					DateUtil.formatHourMinute(fencePush.time));
			view.setViewVisibility(R.id.tv_notification_content, View.GONE);
			notification.contentView = view;

			Intent notificationIntent = new Intent(EApplication.getInstance(),
					MainActivity.class);
			notificationIntent.putExtra(MapFenceActivity.class.getName(), true);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent contentIntent = PendingIntent.getActivity(
					EApplication.getInstance(), (int) fencePush.head.sessionId,
					notificationIntent, 0);
			notification.contentIntent = contentIntent;

			notificationManager.notify((int) fencePush.head.sessionId,
					notification);
		}
	}

	@Override
	public void cancelFenceNotices()
	{
		// Cancels each posted fence id with the same int cast used in showFence, then empties the
		// list.
		for (long id : fenceIds)
		{
			notificationManager.cancel((int) id);
		}
		fenceIds.clear();
	}

}
