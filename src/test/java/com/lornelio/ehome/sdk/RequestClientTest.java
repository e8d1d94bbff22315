/*
 * Calls EHomeRequestClient against the test server and records each outcome in an Answer. The
 * fields say which callback ran, the response and the thread it ran on. The test checks three
 * cases in turn: a valid lookup succeeds, an unknown user id fails, and a request made while the
 * server is down fails without a reply. Every callback must run on the main looper's thread. In
 * these failures onFailed's result code is a string resource id.
 */
package com.lornelio.ehome.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.lornelio.ehome.AppHost;
import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.GetUserBaseInfoResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Requests through the client: the reply on the main thread, a refused one and an unsent one. */
@RunWith(RobolectricTestRunner.class)
public class RequestClientTest {

	/** What came back to a callback, and on which thread. */
	private static class Answer extends EventCallback {
		/**
		 * volatile because callbacks write these fields and the polling in host.waitFor reads
		 * them.
		 */
		volatile AbstractResponse success;
		volatile AbstractResponse failure;
		volatile int errorRes;
		volatile Thread thread;

		@Override
		public void onSuccess(int command, AbstractResponse response) {
			thread = Thread.currentThread();
			success = response;
		}

		@Override
		public void onFailed(int command, int resultCode, AbstractResponse response) {
			thread = Thread.currentThread();
			errorRes = resultCode;
			failure = response;
		}

		/**
		 * Set once either callback has run; waitFor uses it to end the wait.
		 */
		boolean done() {
			return success != null || failure != null;
		}
	}

	@Test
	public void replyReachesTheCallbackOnTheMainThreadAndFailuresGoToOnFailed() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		EHomeRequestClient client = new EHomeRequestClient();
		Thread main = Looper.getMainLooper().getThread();

		Answer own = new Answer();
		client.getUserBaseInfo(UserSession.getInstance().getUid(), own);
		assertTrue(host.waitFor(own::done, 5000));
		assertSame(main, own.thread);
		assertNull(own.failure);
		GetUserBaseInfoResponse info = (GetUserBaseInfoResponse) own.success;
		// The typed fields are filled only by this call, so userBaseInfo is read after it.
		info.parseEverySelf();
		assertEquals(UserSession.getInstance().getUid(), info.userBaseInfo.uid);

		Answer nobody = new Answer();
		client.getUserBaseInfo("987654321", nobody);
		assertTrue(host.waitFor(nobody::done, 5000));
		assertSame(main, nobody.thread);
		assertNull(nobody.success);
		assertEquals(R.string.user_un_valid, nobody.errorRes);
		// The failure still carries the server's response, whose head names the request's command.
		assertEquals(ServerConfig.CommandType.GET_USER_INFO.getIndex(), nobody.failure.head.command);

		AppHost.server().stop();
		Answer unsent = new Answer();
		try {
			// The request is made only once the client has seen the drop, so it goes down the
			// unsent path.
			assertTrue(host.waitFor(() -> !client.isConnected(), 5000));
			client.getUserBaseInfo(UserSession.getInstance().getUid(), unsent);
			assertTrue(host.waitFor(unsent::done, 12000));
		} finally {
			AppHost.server().start();
		}
		assertSame(main, unsent.thread);
		// No reply exists here, so the failure's head carries result 998, passed to onFailed with
		// the connect_server_failed string.
		assertEquals(998, unsent.failure.head.result);
		assertEquals(R.string.connect_server_failed, unsent.errorRes);
		// With the server back, the client reconnects on its own within 12 seconds.
		assertTrue(host.waitFor(client::isConnected, 12000));
	}
}
