package com.lornelio.ehome.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelio.ehome.AppHost;
import com.lornelio.ehome.Peer;
import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.EHomeRequestClient;
import com.lornelio.ehome.sdk.protocol.request.ManageFriendRequest;
import com.lornelio.ehome.sdk.protocol.request.SendTextRequest;
import com.rockerhieu.emojicon.emoji.EmojiData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A chat with a friend: missed and older records, text, emoji, images, voice, pushed messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The phone's contacts, which the add-friend screen reads: none. */
	public static class NoContacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return new MatrixCursor(projection);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void phoneContacts() {
		Robolectric.buildContentProvider(NoContacts.class).create("com.android.contacts");
	}

	@Test
	public void missedMessagesAreFetchedOnOpenAndOlderOnesOnPull() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		Peer peer = befriend(host);
		String me = UserSession.getInstance().getUid();
		try {
			AppHost.server().stop();
			assertTrue(host.waitForText(app.getString(R.string.connecting_hardly), 5000));
		} finally {
			AppHost.server().start();
		}
		Peer again = new Peer(peer.phone);
		for (int i = 1; i <= 30; i++) {
			again.send(new SendTextRequest(me, "第" + i + "条", 2));
		}
		app.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_TIME_TICK));
		assertTrue(host.waitForText("第30条", 15000));

		host.clickText("第30条");
		assertTrue(host.waitFor(() -> messages(host).contains("第30条"), 5000));
		assertEquals(25, messages(host).size());
		assertFalse(messages(host).contains("第5条"));

		pullDown(host);
		assertTrue(host.waitFor(() -> messages(host).contains("第1条"), 5000));
		assertEquals(30, messages(host).size());
		host.newToast();
		pullDown(host);
		assertTrue(host.waitFor(() -> app.getString(R.string.not_more_message).equals(host.newToast()), 5000));
	}

	@Test
	public void textAndEmojiAreSentAndAFailedSendShowsTheResendMark() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		Peer peer = befriend(host);
		openChat(host, peer);

		host.type("edt_text", "你好");
		host.clickId("ib_face");
		String emoji = EmojiData.DATA[0].getEmoji();
		host.clickText(emoji);
		host.clickId("btn_send");
		Map<String, String> got = chatPush(peer, 5000);
		assertEquals("你好" + emoji, got.get("content"));
		assertEquals("1", got.get("contentType"));
		assertTrue(host.waitFor(() -> messages(host).contains("你好" + emoji), 3000));
		assertFalse(resendShown(host, "你好" + emoji));

		try {
			AppHost.server().stop();
			assertTrue(host.waitFor(() -> !new EHomeRequestClient().isConnected(), 5000));
			host.type("edt_text", "等一下");
			host.clickId("btn_send");
			assertTrue(host.waitFor(() -> resendShown(host, "等一下"), 15000));
		} finally {
			AppHost.server().start();
		}
		Peer again = new Peer(peer.phone);
		assertTrue(host.waitFor(() -> new EHomeRequestClient().isConnected(), 15000));
		host.click(resendButton(host, "等一下"));
		assertEquals("等一下", chatPush(again, 5000).get("content"));
		assertTrue(host.waitFor(() -> !resendShown(host, "等一下"), 3000));
	}

	// ---- helpers -------------------------------------------------------------------------

	/** A new user who asks to be the app user's friend from the app's add-friend screen and is accepted. */
	private Peer befriend(AppHost host) throws Exception {
		Peer peer = new Peer(AppHost.newPhone());
		host.clickId("ib_contacts");
		host.clickId("ll_friend_add");
		host.type("et_phone", peer.phone);
		host.clickId("bt_add");
		assertTrue(host.waitFor(() -> host.screenTexts().contains(app.getString(R.string.wait_verify)), 5000));
		String me = UserSession.getInstance().getUid();
		assertEquals("0", peer.send(new ManageFriendRequest(peer.login.get("userId"), me, 2, 0)).get("result"));
		assertTrue(host.waitFor(() -> host.screenTexts().contains(app.getString(R.string.had_add)), 5000));
		host.back();
		host.clickId("ib_chat");
		return peer;
	}

	/** From the contacts tab: the friend's details, then "send message". */
	private static void openChat(AppHost host, Peer peer) {
		host.clickId("ib_contacts");
		assertTrue(host.waitForText(peer.phone, 5000));
		host.clickText(peer.phone);
		host.clickId("btn_msg");
		assertTrue(host.hasId("lv_chat"));
	}

	/** The next chat message pushed to the peer. */
	private static Map<String, String> chatPush(Peer peer, int ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		int seen = 0;
		while (true) {
			for (; seen < peer.pushes.size(); seen++) {
				Map<String, String> p = peer.pushes.get(seen);
				if ("0".equals(p.get("notyType"))) {
					peer.pushes.remove(seen);
					return p;
				}
			}
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				throw new AssertionError("no chat push to " + peer.phone);
			}
			peer.awaitPush((int) left);
		}
	}

	/** The texts of the messages in the open chat, oldest first (all rows, not only those on screen). */
	private static List<String> messages(AppHost host) {
		ListView list = (ListView) host.byId("lv_chat");
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof com.lornelio.ehome.model.ChatMessage) {
				texts.add(((com.lornelio.ehome.model.ChatMessage) item).content);
			}
		}
		return texts;
	}

	/** The row on screen of the chat message with that text. */
	private static View row(AppHost host, String text) {
		ListView list = (ListView) host.byId("lv_chat");
		list.setSelection(list.getCount() - 1);
		host.pump();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView t = (TextView) row.findViewById(R.id.face_text);
			if (t != null && text.equals(t.getText().toString())) {
				return row;
			}
		}
		return null;
	}

	private static View resendButton(AppHost host, String text) {
		View row = row(host, text);
		assertNotNull("no row " + text, row);
		return row.findViewById(R.id.ib_getback);
	}

	private static boolean resendShown(AppHost host, String text) {
		View row = row(host, text);
		return row != null && row.findViewById(R.id.ib_getback).getVisibility() == View.VISIBLE;
	}

	/** A finger drags the list down from its top and lets go. */
	private static void pullDown(AppHost host) {
		ListView list = (ListView) host.byId("lv_chat");
		list.setSelection(0);
		host.pump();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 140; y <= 900; y += 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
		host.pump();
	}
}
