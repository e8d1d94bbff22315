/*
 * Registers friend-request handlers at several priorities around the app's own, which has priority
 * 1 and bumps the friend page's counter. Each handler records the counter value it saw, which
 * shows the order the handlers ran in. Handlers run from highest priority down, all receive the
 * same push object, and the first one to return true ends the chain. A second test dispatches from
 * a background thread and checks that the handler runs on the main looper and that an unregistered
 * owner is skipped.
 */
package com.lornelio.ehome.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.TextView;

import com.lornelio.ehome.AppHost;
import com.lornelio.ehome.Peer;
import com.lornelio.ehome.sdk.callback.PushHandlerAdapter;
import com.lornelio.ehome.sdk.db.ReadCountStore;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.sdk.protocol.push.AbstractPush;
import com.lornelio.ehome.sdk.protocol.push.FriendManagerPush;
import com.lornelio.ehome.sdk.protocol.push.GroupNotifyPush;
import com.lornelio.ehome.sdk.protocol.request.ManageFriendRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A server push goes to the handlers of its notice key, highest priority first, until one takes it. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistryTest {

	/** Friend requests on the friend page's counter, as each handler saw it. */
	private final List<String> calls = new CopyOnWriteArrayList<>();
	/**
	 * Each push object as a handler received it, so the test can check every handler got the same
	 * one.
	 */
	private final List<FriendManagerPush> seen = new CopyOnWriteArrayList<>();

	private PushHandlerAdapter handler(String name, boolean takes) {
		return new PushHandlerAdapter() {
			@Override
			public boolean onFriendManagerPushHandler(FriendManagerPush push) {
				// Reads the friend page's unread counter at the moment this handler runs, which
				// shows whether the app's priority-1 handler has run yet.
				calls.add(name + ":" + ReadCountStore.sumCountBySecond(2, 2));
				seen.add(push);
				return takes;
			}
		};
	}

	@Test
	public void friendRequestPushGoesDownThePrioritiesUntilTaken() throws Exception {
		String phone = AppHost.newPhone();
		AppHost host = new AppHost().loginToHome(phone);
		host.clickId("ib_contacts");
		TextView newFriends = (TextView) host.byId("tv_unread_friend");

		// The application's own handler for friend requests (4112) has priority 1.
		NoticePushHandler.register(this, handler("low", false), NoticePushHandler.NoticeKey.of(4112, 0));
		NoticePushHandler.register(this, handler("high", false), NoticePushHandler.NoticeKey.of(4112, 9));
		try (Peer first = new Peer(AppHost.newPhone())) {
			assertEquals("0", first.send(new ManageFriendRequest("", phone, 1, 1)).get("result"));
			// Only after both handlers have reported does the Peer close, which also ends its own
			// connection.
			assertTrue(host.waitFor(() -> calls.size() == 2, 5000));
		}
		// Worked order: high (9) sees 0, then the app's handler (1) counts the request, then low
		// (0) sees 1.
		assertEquals(List.of("high:0", "low:1"), calls);
		assertSame(seen.get(0), seen.get(1));
		assertTrue(newFriends.isShown());
		assertEquals("1", newFriends.getText().toString());

		calls.clear();
		// The taker at priority 5 returns true. The second push therefore stops before the app's
		// handler, and the counter stays at 1.
		NoticePushHandler.register(this, handler("taker", true), NoticePushHandler.NoticeKey.of(4112, 5));
		try (Peer second = new Peer(AppHost.newPhone())) {
			assertEquals("0", second.send(new ManageFriendRequest("", phone, 1, 1)).get("result"));
			assertTrue(host.waitFor(() -> calls.size() == 2, 5000));
		}
		// Gives the app's handler and the low-priority handler time to run, in case the chain
		// wrongly went on.
		host.waitMs(300);
		assertEquals(List.of("high:1", "taker:1"), calls);
		assertEquals("1", newFriends.getText().toString());
	}

	@Test
	public void pushFromAnotherThreadReachesOnlyRegisteredOwnersOnTheMainThread() throws Exception {
		AppHost host = new AppHost();
		List<String> got = new CopyOnWriteArrayList<>();
		Object gone = new Object();
		NoticePushHandler.register(gone, new PushHandlerAdapter() {
			@Override
			public boolean onGroupNotifyPushHandler(GroupNotifyPush push) {
				got.add("gone");
				return false;
			}
		}, NoticePushHandler.NoticeKey.of(4144, 9));
		NoticePushHandler.register(this, new PushHandlerAdapter() {
			@Override
			public boolean onGroupNotifyPushHandler(GroupNotifyPush push) {
				got.add(Thread.currentThread() == Looper.getMainLooper().getThread() ? "main" : "other");
				return false;
			}
		}, NoticePushHandler.NoticeKey.of(4144, 0));
		// Unregistering by owner removes the gone handler, so only this test's handler may record
		// anything.
		NoticePushHandler.unregister(gone);

		// Dispatch from a non-main thread; the handler must still be called on the main looper's
		// thread.
		Thread sender = new Thread(() -> NoticePushHandler.dispatch(new AbstractPush(ServerConfig.MessageKind.notice,
				ServerConfig.PushType.notify_group_list, new GroupNotifyPush())));
		sender.start();
		sender.join();
		assertTrue(host.waitFor(() -> !got.isEmpty(), 3000));
		assertEquals(List.of("main"), got);
	}
}
