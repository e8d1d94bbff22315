/*
 * Drives the app's connection pipeline over an EmbeddedChannel: frames the app writes are read
 * back from the outbound side, and server replies and pushes are built with
 * ResponseDecoderTest.frame and written inbound. send stamps a request, hands it to the
 * ConnectionManager and waits for the frame to go out. Its session id is then echoed by receive,
 * so the reply matches the pending callback. Each test first calls sent() to take the heartbeat
 * written when the channel becomes active. Callbacks and push handlers may run on another thread,
 * so results go into CopyOnWriteArrayList instances and are polled with host.waitFor.
 */
package com.lornelio.ehome.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lornelio.ehome.AppHost;
import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.callback.PushHandlerAdapter;
import com.lornelio.ehome.sdk.protocol.MsgHead;
import com.lornelio.ehome.sdk.protocol.ResponseDecoderTest;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.sdk.protocol.ServerConfig.CommandType;
import com.lornelio.ehome.sdk.protocol.push.ForcedLogoutPush;
import com.lornelio.ehome.sdk.protocol.push.FriendManagerPush;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.request.CheckCodeRequest;
import com.lornelio.ehome.sdk.protocol.request.CheckStatusRequest;
import com.lornelio.ehome.sdk.protocol.request.GetUserBaseInfoRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.timeout.IdleStateEvent;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The connection's rules on what the server sends, with the app's pipeline on an EmbeddedChannel
 * standing for the socket: heartbeats, the token check, failed pushes, forced logout.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionRulesTest {

	/**
	 * The logged-in session's token, set in the setup; replies carrying it count as the user's
	 * own.
	 */
	private static final String TOKEN = "0123456789abcdef0123456789abcdef";
	/**
	 * A token of the same length that is not the session's, used to show which frames are dropped.
	 */
	private static final String OTHER = "fedcba9876543210fedcba9876543210";

	private AppHost host;
	private ConnectionManager manager;
	private EmbeddedChannel channel;

	/** What came back to a callback. */
	private static class Answer extends EventCallback {
		/**
		 * One entry per callback, in arrival order: "success", or "failed:" followed by the result
		 * code passed to onFailed.
		 */
		final List<String> calls = new CopyOnWriteArrayList<>();

		@Override
		public void onSuccess(int command, AbstractResponse response) {
			calls.add("success");
		}

		@Override
		public void onFailed(int command, int resultCode, AbstractResponse response) {
			calls.add("failed:" + resultCode);
		}
	}

	@Before
	public void connectOverEmbeddedChannel() throws Exception {
		host = new AppHost();
		// The session must hold TOKEN before the pipeline exists, because the connection checks
		// incoming tokens against it.
		UserSession.getInstance().loginSuccess("nick", "", 1, "", "13900000000", TOKEN, "42", "", "", "");
		manager = new ConnectionManager();
		// Building the EmbeddedChannel registers and activates it at once, so the manager counts
		// as connected and writes its first heartbeat here.
		channel = new EmbeddedChannel(new PipelineInitializer(manager));
	}

	@Test
	public void heartbeatOnConnectAndWhenWritesPause() throws Exception {
		assertTrue(manager.isConnected());
		// The frame written on activation is a heartbeat.
		assertEquals(CommandType.HEART_BEAT.getIndex(), sent().command);

		// A writer-idle event is the trigger for the next heartbeat; the connection must stay up
		// afterwards.
		channel.pipeline().fireUserEventTriggered(IdleStateEvent.FIRST_WRITER_IDLE_STATE_EVENT);
		assertEquals(CommandType.HEART_BEAT.getIndex(), sent().command);
		assertTrue(manager.isConnected());
	}

	@Test
	public void repliesWithAnotherTokenAreDroppedExceptLoginCodes() throws Exception {
		// Takes the connect heartbeat so the next sent() returns the request's own frame.
		sent();
		Answer status = new Answer();
		MsgHead statusHead = send(new CheckStatusRequest(), status);
		// Dropped: the status callback gets nothing yet, as the assertion below checks.
		receive(statusHead, OTHER, 0);
		Answer code = new Answer();
		MsgHead codeHead = send(new CheckCodeRequest("13900000000"), code);
		// A verification-code reply is accepted even with a foreign token, since the user has no
		// token of their own before logging in.
		receive(codeHead, OTHER, 0);
		assertTrue(host.waitFor(() -> !code.calls.isEmpty(), 3000));
		assertEquals(List.of("success"), code.calls);
		assertTrue(status.calls.isEmpty());

		// Same session id, now with the right token. The reply still reaches the earlier callback,
		// so the dropped frame left the request pending.
		receive(statusHead, TOKEN, 0);
		assertTrue(host.waitFor(() -> !status.calls.isEmpty(), 3000));
		assertEquals(List.of("success"), status.calls);

		List<String> pushes = new CopyOnWriteArrayList<>();
		// Priority 9 puts this handler ahead of any lower-priority friend-request handler, and
		// returning true stops the push there.
		NoticePushHandler.register(this, new PushHandlerAdapter() {
			@Override
			public boolean onFriendManagerPushHandler(FriendManagerPush push) {
				pushes.add(push.map.get("userName"));
				return true;
			}
		}, NoticePushHandler.NoticeKey.of(4112, 9));
		push(OTHER, 0, "other token");
		push(TOKEN, 5, "failed");
		push(TOKEN, 0, "delivered");
		assertTrue(host.waitFor(() -> !pushes.isEmpty(), 3000));
		// The extra wait gives any wrongly delivered push, the foreign-token one or the result-5
		// one, time to arrive before the list is checked.
		host.waitMs(200);
		assertEquals(List.of("delivered"), pushes);
	}

	@Test
	public void notLoggedInResultForcesLogoutWhileLoggedIn() throws Exception {
		sent();
		List<String> logouts = new CopyOnWriteArrayList<>();
		NoticePushHandler.register(this, new PushHandlerAdapter() {
			@Override
			public boolean onForcedLogoutPushHandler(ForcedLogoutPush push) {
				logouts.add("logout");
				return true;
			}
		}, NoticePushHandler.NoticeKey.of(4132, 9));

		Answer status = new Answer();
		// Result 101 while logged in ends in a forced-logout push, and the request's own callback
		// is never called.
		receive(send(new CheckStatusRequest(), status), TOKEN, 101);
		assertTrue(host.waitFor(() -> !logouts.isEmpty(), 3000));
		host.waitMs(200);
		assertTrue(status.calls.isEmpty());

		UserSession.getInstance().logoutSuccess();
		Answer info = new Answer();
		// After logout the same result goes to the callback instead. It arrives as onFailed with
		// the not_login string id, and the logout count stays at 1.
		receive(send(new GetUserBaseInfoRequest("42"), info), UserSession.getInstance().getToken(), 101);
		assertTrue(host.waitFor(() -> !info.calls.isEmpty(), 3000));
		assertEquals(List.of("failed:" + R.string.not_login), info.calls);
		assertEquals(1, logouts.size());
	}

	// ---- the wire ------------------------------------------------------------------------

	/** The next frame the app wrote, waiting for the connection's sending thread. */
	private MsgHead sent() {
		long end = System.currentTimeMillis() + 3000;
		ByteBuf out;
		// The manager writes from its own sending thread, so the outbound queue is polled every 20
		// ms for up to 3 seconds.
		while ((out = channel.readOutbound()) == null) {
			assertTrue("nothing sent", System.currentTimeMillis() < end);
			host.waitMs(20);
		}
		byte[] bytes = new byte[out.readableBytes()];
		out.readBytes(bytes);
		// The buffer is copied out and then released, since reading it outbound hands its
		// reference to the caller.
		out.release();
		return MsgHead.getInfo(ByteBuffer.wrap(bytes));
	}

	/** Sends from the main thread as the screens do, once the frame is out. */
	private MsgHead send(AbstractRequest request, EventCallback callback) {
		// doInitHead gives the request its session id, and onPrepareEvent runs before sending, in
		// the order the screens use.
		request.doInitHead();
		callback.onPrepareEvent(request);
		manager.send(request, callback);
		MsgHead head = sent();
		// The written frame must carry the request's session id, or a reply built from this head
		// would match nothing.
		assertEquals(request.head.sessionId, head.sessionId);
		return head;
	}

	private void receive(MsgHead request, String token, int result) throws IOException {
		// The reply has no body pairs, only the request's command and session id with the given
		// token and result.
		channel.writeInbound(Unpooled.wrappedBuffer(
				ResponseDecoderTest.frame(request.command, request.sessionId, token, result)));
	}

	private void push(String token, int result, String userName) throws IOException {
		// SERVER_PUSH with a nanoTime session id, so no pending request matches it. The pairs form
		// a friend-manager notice whose userName tells the deliveries apart.
		channel.writeInbound(Unpooled.wrappedBuffer(ResponseDecoderTest.frame(CommandType.SERVER_PUSH.getIndex(),
				System.nanoTime(), token, result, "notyType", "" + ServerConfig.MessageKind.notice.getIndex(), "noticeType",
				"" + ServerConfig.PushType.friend_manager.getIndex(), "notyId", "7", "userId", "43", "userName", userName,
				"phone", "13900000043", "type", "1")));
	}
}
