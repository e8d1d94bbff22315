/*
 * Robolectric tests that run the app against a StubServer and Peer clients on other phones, then
 * check how server pushes appear. They become notifications when the app is in the background,
 * dialogs when it is in front, and push-service notifications while the app's own connection is
 * down. Helpers move the top activity to the background, wait for a notification by its ticker
 * text, and replay a notification tap into MainActivity. Tests that stop the server or the network
 * restore both in finally blocks so later tests start connected.
 */
package com.lornelio.ehome.app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.jpush.android.api.JPushInterface;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lornelio.ehome.AppHost;
import com.lornelio.ehome.Peer;
import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.EHomeRequestClient;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.sdk.protocol.request.BindWatchRequest;
import com.lornelio.ehome.sdk.protocol.request.CreateRemindTextRequest;
import com.lornelio.ehome.sdk.protocol.request.ManageFamilyRelationRequest;
import com.lornelio.ehome.sdk.protocol.request.SaveFamilyInfoRequest;
import com.lornelio.ehome.sdk.protocol.request.SendTextRequest;
import com.lornelio.ehome.sdk.protocol.request.WatchParamsRequest;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.ui.main.MainActivity;
import com.lornelio.ehome.ui.remind.RemindListActivity;
import com.lornelio.ehome.ui.watch.WatchManagerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

/** While the app runs: pushes become notifications or dialogs, and the connection is kept. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundTest {

	/**
	 * The application of the current Robolectric run; string resources and system services come
	 * from it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void chatInTheBackgroundBecomesANotificationThatOpensTheChat() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		String uid = UserSession.getInstance().getUid();
		try (Peer peer = new Peer(AppHost.newPhone())) {
			// The app goes to the background before the peer sends, so the message is expected as
			// a notification.
			toBackground(host);
			// The send itself must come back with result "0".
			assertEquals("0", peer.send(new SendTextRequest(uid, "晚上回家吃饭", 2)).get("result"));
			// Notifications are matched by their exact ticker text, which here is the chat string
			// filled with the peer's phone number.
			Notification n = awaitNotification(host, String.format(app.getString(R.string._send_you_message), peer.phone));
			tap(host, n);
			// The tap must open the chat list with the sent text on screen, bring the app back to
			// the foreground, and clear the notification.
			assertTrue(host.waitFor(() -> host.hasId("lv_chat") && host.screenTexts().contains("晚上回家吃饭"), 5000));
			assertTrue(BaseActivity.inForeground);
			assertTrue(notifications().isEmpty());
		}
	}

	@Test
	public void reminderAndLowBatteryInTheBackgroundNotifyAndOpenTheirScreens() throws Exception {
		// Registers a watch with one location line and binds it to a new phone under the nickname
		// that the low-battery text names.
		String code = AppHost.newWatch("13800000021", "location CODE now-10m 39.9163 116.3972 2");
		AppHost host = AppHost.bindWatch(AppHost.newPhone(), code, "小宝");
		String uid = UserSession.getInstance().getUid();
		try (Peer peer = new Peer(AppHost.newPhone())) {
			toBackground(host);
			// The peer sends a reminder addressed to this user's uid.
			peer.send(new CreateRemindTextRequest(peer.login.get("userId"), "-1", "吃药", "记得吃药", 1, uid,
					System.currentTimeMillis(), 0, 0));
			Notification remind = awaitNotification(host, String.format(app.getString(R.string._give_you_send_remind), peer.phone));
			tap(host, remind);
			assertTrue(host.waitFor(() -> host.top() instanceof RemindListActivity, 3000));
			// Back must return to MainActivity, because tap requires MainActivity on top for the
			// next notification.
			host.back();
			assertTrue(host.top() instanceof MainActivity);

			// The app is backgrounded again so the low-battery push also becomes a notification.
			toBackground(host);
			// Feeding the server a battery reading of 15 for this watch triggers the low-battery
			// push.
			AppHost.server().addWatchData("battery " + code + " now+1s 15");
			Notification low = awaitNotification(host, String.format(app.getString(R.string._watch_low_power___enter_look), "小宝", 15));
			tap(host, low);
			assertTrue(host.waitFor(() -> host.top() instanceof WatchManagerActivity, 3000));
		}
	}

	@Test
	public void inTheForegroundReminderAndLowBatteryShowDialogs() throws Exception {
		String code = AppHost.newWatch("13800000022", "location CODE now-10m 39.9163 116.3972 2");
		AppHost host = AppHost.bindWatch(AppHost.newPhone(), code, "小贝");
		String uid = UserSession.getInstance().getUid();
		try (Peer peer = new Peer(AppHost.newPhone())) {
			// Same reminder as above, but with the app in front, so it must appear as dialog text
			// naming the peer's phone and the reminder title.
			peer.send(new CreateRemindTextRequest(peer.login.get("userId"), "-1", "吃药", "记得吃药", 1, uid,
					System.currentTimeMillis(), 0, 0));
			assertTrue(host.waitForText(String.format(app.getString(R.string._send_message___enter_look), peer.phone, "吃药"), 5000));
			// Confirming the dialog opens the reminder list.
			host.clickText(app.getString(R.string.sure));
			assertTrue(host.waitFor(() -> host.top() instanceof RemindListActivity, 3000));
			host.back();

			AppHost.server().addWatchData("battery " + code + " now+1s 10");
			assertTrue(host.waitForText(String.format(app.getString(R.string._watch_low_power___enter_look), "小贝", 10), 5000));
			host.clickText(app.getString(R.string.go_to_look));
			assertTrue(host.waitFor(() -> host.top() instanceof WatchManagerActivity, 3000));
			// Pushes received in the foreground must leave no notification behind.
			assertTrue(notifications().isEmpty());
		}
	}

	@Test
	public void familyAcceptedAndWatchBoundAndUnboundShowDialogs() throws Exception {
		try (Peer owner = new Peer(AppHost.newPhone())) {
			// The owner creates a family, and the test keeps its id and join code from the reply.
			Map<String, String> family = owner.send(new SaveFamilyInfoRequest("", "彩虹家", ""));
			String fid = family.get("familyId");
			String familyCode = family.get("familyCode");
			AppHost host = new AppHost().loginToHome(AppHost.newPhone());
			String uid = UserSession.getInstance().getUid();

			// the person asks to join the owner's family, the owner accepts
			host.clickId("ib_contacts");
			host.clickId("ll_family_join");
			host.type("et_family_code", familyCode);
			host.clickId("btn_join");
			host.clickText(app.getString(R.string.sure));
			// Gives the join request half a second to reach the server before the owner accepts
			// it.
			host.waitMs(500);
			assertEquals("0", owner.send(new ManageFamilyRelationRequest(fid, familyCode, uid, 1, 0)).get("result"));
			String joined = String.format(app.getString(R.string.enter_family__), "彩虹家");
			String joinedCleared = String.format(app.getString(R.string.enter_family___everything_clear), "彩虹家");
			// Either join text is accepted: the plain one or the other enter_family variant.
			assertTrue(host.waitFor(() -> host.screenTexts().contains(joined) || host.screenTexts().contains(joinedCleared), 5000));
			host.clickText(app.getString(R.string.sure));
			// After confirming, the home screen must show the chat button and the session must
			// hold the new family id.
			assertTrue(host.waitFor(() -> host.top() instanceof MainActivity && host.hasId("ib_chat"), 8000));
			assertEquals(fid, UserSession.getInstance().getFid());

			// the owner binds a watch into the family, then unbinds it
			String code = AppHost.newWatch("13800000023");
			owner.send(new BindWatchRequest(code, "", "小亮", "13800000023"));
			assertTrue(host.waitForText(String.format(app.getString(R.string._binded_watch), "小亮"), 5000));
			host.clickText(app.getString(R.string.knowned));
			String deviceId = null;
			// The deviceId comes from the owner's pushes: up to five are read, each awaited for at
			// most 2 seconds, and pushes without a deviceId are skipped.
			for (int i = 0; i < 5 && deviceId == null; i++) {
				Map<String, String> push = owner.awaitPush(2000);
				deviceId = push == null ? null : push.get("deviceId");
			}
			assertNotNull(deviceId);
			// The owner's watch-parameter request for this device unbinds the watch, and the
			// unbind text the person sees names the owner's phone.
			assertEquals("0", owner.send(new WatchParamsRequest(fid, deviceId, "100016", 1, "")).get("result"));
			assertTrue(host.waitForText(String.format(app.getString(R.string._unbinded_watch), owner.phone), 5000));
			host.clickText(app.getString(R.string.knowned));
			// After the knowned button is clicked, the unbind dialog text must be gone from the
			// screen.
			assertFalse(host.screenTexts().contains(String.format(app.getString(R.string._unbinded_watch), owner.phone)));
		}
	}

	@Test
	public void aDroppedConnectionComesBackOnTheMinuteTickAndOnANetworkChange() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		StubServer server = AppHost.server();
		// The test takes the absence of the ntv_lastchat view as the connected state, so it waits
		// for that first.
		assertTrue(host.waitFor(() -> !host.hasId("ntv_lastchat"), 5000));
		try {
			server.stop();
			// With the server down but the network up, the screen must show the connecting_hardly
			// text.
			assertTrue(host.waitForText(app.getString(R.string.connecting_hardly), 5000));
			server.start();
			// The minute tick broadcast triggers the reconnect, and up to 15 seconds are allowed
			// for it.
			app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
			assertTrue(host.waitFor(() -> !host.hasId("ntv_lastchat"), 15000));

			// This time the network drops before the server does, so the screen must show no_net
			// instead.
			setNetwork(false);
			server.stop();
			assertTrue(host.waitForText(app.getString(R.string.no_net), 5000));
			server.start();
			// A network change while the network is still down must not connect, even though the
			// server is back.
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			host.waitMs(1000);
			assertFalse(new EHomeRequestClient().isConnected());
			setNetwork(true);
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			assertTrue(host.waitFor(() -> !host.hasId("ntv_lastchat"), 5000));
		} finally {
			setNetwork(true);
			server.start();
		}
	}

	@Test
	public void theOfflinePushServiceMessagesBecomeNotificationsWhileDisconnected() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		StubServer server = AppHost.server();
		// Both payloads are JSON strings built with the app's own message kind and push type
		// indexes, each stamped with the current time.
		String chat = "{\"notyType\":" + ServerConfig.MessageKind.chat.getIndex()
				+ ",\"sendUserId\":10001,\"name\":\"妈妈\",\"chatRoomId\":10001,\"chatType\":2,\"content\":\"在吗\",\"contentType\":1,\"sendTime\":"
				+ System.currentTimeMillis() + "}";
		String low = "{\"noticeType\":" + ServerConfig.PushType.watch_low_power.getIndex()
				+ ",\"userId\":10002,\"nickName\":\"小宝\",\"battery\":12,\"batteryTime\":" + System.currentTimeMillis() + "}";
		try {
			server.stop();
			// Waits until the app's own connection is down and the push service is running.
			assertTrue(host.waitFor(() -> !new EHomeRequestClient().isConnected() && !JPushInterface.isPushStopped(app), 5000));
			assertTrue(JPushInterface.deliverCustomMessage(app, chat));
			// The chat is awaited while the app is still in the foreground, so a chat from the
			// push service must notify even then.
			awaitNotification(host, String.format(app.getString(R.string._send_you_message), "妈妈"));
			toBackground(host);
			assertTrue(JPushInterface.deliverCustomMessage(app, low));
			awaitNotification(host, String.format(app.getString(R.string._watch_low_power___enter_look), "小宝", 12));
		} finally {
			server.start();
		}
		// connected again, the app's own connection carries the pushes: the push service is stopped
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		assertTrue(host.waitFor(() -> new EHomeRequestClient().isConnected() && JPushInterface.isPushStopped(app), 15000));
		assertFalse(JPushInterface.deliverCustomMessage(app, chat));
	}

	private List<Notification> notifications() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Returns all notifications posted so far, read from Robolectric's shadow of the
		// notification manager.
		return shadowOf(nm).getAllNotifications();
	}

	/** Switches the phone's mobile network (wifi stays off) and tells no one. */
	private void setNetwork(boolean up) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED;
		NetworkInfo.DetailedState detail = up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
		// Mobile is set to connected or disconnected, and wifi is always disconnected, so mobile
		// alone decides the network state.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_MOBILE, 0, true, state));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
	}

	// ---- helpers ---------------------------------------------------------------------------

	/** The person leaves the app: the screen is paused and stopped, and the system reports the UI hidden. */
	private static void toBackground(AppHost host) {
		Instrumentation i = InstrumentationRegistry.getInstrumentation();
		Activity top = host.top();
		// Pause must come before stop, as the activity lifecycle requires.
		i.callActivityOnPause(top);
		i.callActivityOnStop(top);
		top.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
		host.pump();
	}

	private Notification awaitNotification(AppHost host, String ticker) {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A one-element array lets the polling lambda hand the match back.
		Notification[] found = new Notification[1];
		// Polls for up to 8 seconds and fails, with the ticker in the message, if no
		// notification's ticker text equals it exactly.
		assertTrue("no notification " + ticker, host.waitFor(() -> {
			for (Notification n : shadowOf(nm).getAllNotifications()) {
				if (n.tickerText != null && ticker.equals(n.tickerText.toString())) {
					found[0] = n;
					return true;
				}
			}
			return false;
		}, 8000));
		return found[0];
	}

	/**
	 * Tapping a notification: its intent reaches the single-task MainActivity, which comes back to
	 * the front if it was in the background.
	 */
	private static void tap(AppHost host, Notification n) {
		// Reads the intent saved in the notification's PendingIntent and delivers it by hand to
		// MainActivity's onNewIntent.
		Intent intent = shadowOf(n.contentIntent).getSavedIntent();
		assertNotNull(intent);
		Activity main = host.top();
		assertTrue(main instanceof MainActivity);
		Instrumentation i = InstrumentationRegistry.getInstrumentation();
		i.callActivityOnNewIntent(main, intent);
		// Only an app in the background is restarted, started and resumed, in that order; an app
		// in the foreground just gets the new intent.
		if (!BaseActivity.inForeground) {
			i.callActivityOnRestart(main);
			i.callActivityOnStart(main);
			i.callActivityOnResume(main);
		}
		host.pump();
	}
}
