/*
 * Checks the chats tab against a local server and befriended Peers. It covers the tip shown while
 * the connection or the network is down, and the rows and unread counts for messages missed during
 * an outage. It also covers the long-press menu that pins, unpins and deletes rows. names() gives
 * each laid-out row's tv_name, and rowTexts() gives all visible texts of the row showing a given
 * name.
 */
package com.lornelio.ehome.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelio.ehome.AppHost;
import com.lornelio.ehome.Peer;
import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.request.SendTextRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The chats tab: rows with unread counts, pin, unpin and delete, the network tip. */
@RunWith(RobolectricTestRunner.class)
public class LastChatTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void phoneContacts() {
		AppHost.phoneBook();
	}

	@Test
	public void tipWhileDisconnectedThenMissedChatsShowWithCounts() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		Peer peer = host.befriend();
		String me = UserSession.getInstance().getUid();
		// While the app is connected, the tip view is not present at all.
		assertFalse(host.hasId("ntv_lastchat"));
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current mobile network info is kept, so the finally block can put it back.
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		try {
			AppHost.server().stop();
			assertTrue(host.waitForText(app.getString(R.string.connecting_hardly), 5000));

			// no network either: the minute tick tries again and the tip leads to the settings
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
			app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
			assertTrue(host.waitForText(app.getString(R.string.no_net), 5000));
			host.clickId("ntv_lastchat");
			// Tapping the tip must start the wireless settings screen outside the app.
			assertTrue(host.outsideIntents().toString(), host.outsideIntents().toString().contains(Settings.ACTION_WIRELESS_SETTINGS));
		} finally {
			// Network and server are restored even if a check fails, so the reconnect below finds
			// a working setup.
			shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
			AppHost.server().start();
		}
		Peer again = new Peer(peer.phone);
		// A new Peer on the friend's phone sends two texts, and each must be accepted with result
		// "0".
		assertEquals("0", again.send(new SendTextRequest(me, "在吗", 2)).get("result"));
		assertEquals("0", again.send(new SendTextRequest(me, "晚上吃饭", 2)).get("result"));

		// the app keeps trying and connects again once the server is back
		assertTrue(host.waitFor(() -> !host.hasId("ntv_lastchat"), 15000));
		assertTrue(host.waitFor(() -> rowTexts(host, peer.phone).contains("晚上吃饭"), 5000));
		// The row shows the last text and the unread count 2, one for each missed text.
		assertTrue(rowTexts(host, peer.phone).toString(), rowTexts(host, peer.phone).contains("2"));
	}

	@Test
	public void pinUnpinAndDeleteARow() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		Peer first = host.befriend();
		Peer second = host.befriend();
		String me = UserSession.getInstance().getUid();
		first.send(new SendTextRequest(me, "第一条", 2));
		assertTrue(host.waitFor(() -> names(host).size() == 1, 5000));
		second.send(new SendTextRequest(me, "第二条", 2));
		assertTrue(host.waitFor(() -> names(host).size() == 2, 5000));
		// The most recent sender is listed first.
		assertEquals(second.phone, names(host).get(0));

		// Long-pressing the first friend's row and choosing the pin item moves it to the top, and
		// a newer text from the second friend does not push it down.
		host.press(first.phone);
		host.clickText("置顶聊天");
		assertEquals(first.phone, names(host).get(0));
		second.send(new SendTextRequest(me, "第三条", 2));
		assertTrue(host.waitFor(() -> rowTexts(host, second.phone).contains("第三条"), 5000));
		assertEquals(first.phone, names(host).get(0));

		host.press(first.phone);
		host.clickText("取消置顶聊天");
		// Unpinning returns the rows to newest-first order, so the second friend is on top again.
		assertEquals(second.phone, names(host).get(0));

		host.press(second.phone);
		host.clickText("删除该聊天");
		// Deleting the second friend's row leaves only the first.
		assertEquals(java.util.Collections.singletonList(first.phone), names(host));
	}

	@Test
	public void missedChatsAreCountedAfterEveryReconnect() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		Peer peer = host.befriend();
		String me = UserSession.getInstance().getUid();
		// Two outages run in a row and the unread count keeps adding up on the same row, so round
		// 1 expects 1 and round 2 expects 2.
		for (int round = 1; round <= 2; round++) {
			try {
				AppHost.server().stop();
				assertTrue(host.waitFor(() -> host.hasId("ntv_lastchat"), 5000));
			} finally {
				AppHost.server().start();
			}
			String text = "第" + round + "次";
			assertEquals("0", new Peer(peer.phone).send(new SendTextRequest(me, text, 2)).get("result"));
			// The minute tick prompts another connection attempt, and the tip must go once the app
			// is connected.
			app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
			assertTrue(host.waitFor(() -> !host.hasId("ntv_lastchat"), 15000));
			assertTrue(text, host.waitFor(() -> rowTexts(host, peer.phone).contains(text), 5000));
			assertTrue(rowTexts(host, peer.phone).toString(), rowTexts(host, peer.phone).contains("" + round));
		}
	}

	// ---- helpers -------------------------------------------------------------------------

	/** The names of the chat rows, top first. */
	private static List<String> names(AppHost host) {
		ListView list = (ListView) host.byId("lv_lastchat");
		List<String> names = new ArrayList<>();
		// Only laid-out children are read, so rows off screen are missing.
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
		}
		return names;
	}

	/** The texts of the chat row that shows the given name. */
	private static List<String> rowTexts(AppHost host, String name) {
		ListView list = (ListView) host.byId("lv_lastchat");
		for (int i = 0; i < list.getChildCount(); i++) {
			List<String> texts = new ArrayList<>();
			collect(list.getChildAt(i), texts);
			if (texts.contains(name)) {
				return texts;
			}
		}
		// An empty list comes back when no visible row shows the name.
		return new ArrayList<>();
	}

	private static void collect(View v, List<String> texts) {
		// Hidden views are skipped along with their whole subtree, so a hidden unread badge adds
		// no text.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
