/*
 * Runs the logged-in app against its test server and watches the chat screen's connection tip and
 * the connection-state pushes. First the server stops, then the time-tick broadcast brings the
 * connection back. The server is restarted in a finally block, so a failed assertion does not
 * leave it down for the rest of the test.
 */
package com.lornelio.ehome.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lornelio.ehome.AppHost;
import com.lornelio.ehome.R;
import com.lornelio.ehome.sdk.callback.PushHandlerAdapter;
import com.lornelio.ehome.sdk.protocol.push.ConnectedPush;
import com.lornelio.ehome.sdk.protocol.push.ConnectingPush;
import com.lornelio.ehome.sdk.protocol.push.DisConnectPush;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The connection service: connected at start, a dropped server, the time tick's reconnect. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void connectsAtStartShowsTheDropAndReconnectsOnTheTimeTick() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		// The tip view is looked up on the chat tab, so that tab is opened first.
		host.clickId("ib_chat");
		View tip = host.byId("ntv_lastchat");
		EHomeRequestClient client = new EHomeRequestClient();
		assertTrue(client.isConnected());
		assertFalse(tip.isShown());

		List<String> states = new CopyOnWriteArrayList<>();
		// The handlers return false so the pushes also reach the app's own handlers, which update
		// the tip.
		NoticePushHandler.register(this, new PushHandlerAdapter() {
			@Override
			public boolean onConnectedPushHandler(ConnectedPush push) {
				states.add("connected");
				return false;
			}

			@Override
			public boolean onDisConnectPushHandler(DisConnectPush push) {
				states.add("disconnected");
				return false;
			}

			@Override
			public boolean onConnectingPushHandler(ConnectingPush push) {
				states.add("connecting");
				return false;
			}
		}, NoticePushHandler.NoticeKey.of(4128, 0), NoticePushHandler.NoticeKey.of(4129, 0),
				NoticePushHandler.NoticeKey.of(4130, 0));

		AppHost.server().stop();
		try {
			assertTrue(host.waitFor(tip::isShown, 5000));
			assertEquals(app.getString(R.string.connecting_hardly),
					((TextView) tip.findViewById(R.id.tv_status)).getText().toString());
			assertFalse(client.isConnected());
			host.waitMs(300);
			// After 300 ms only the drop has been reported: the client makes no reconnect attempt
			// on its own before the tick.
			assertEquals(List.of("disconnected"), states);
		} finally {
			AppHost.server().start();
		}

		// The time-tick broadcast is the trigger for the reconnect, which reports connecting and
		// then connected and hides the tip again.
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		assertTrue(host.waitFor(() -> client.isConnected() && !tip.isShown(), 15000));
		assertEquals(List.of("disconnected", "connecting", "connected"), states);
	}
}
