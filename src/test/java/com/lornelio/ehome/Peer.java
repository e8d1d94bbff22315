package com.lornelio.ehome;

import com.lornelio.ehome.sdk.protocol.MsgHead;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.request.CheckCodeRequest;
import com.lornelio.ehome.sdk.protocol.request.LoginRequest;
import com.lornelio.ehome.sdk.protocol.response.SimpleResponse;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A second user on another phone, for the jobs that need one: it logs in to the stand-in server
 * and sends the app's own request classes over a plain socket, keeping the pushes it receives.
 */
public final class Peer implements AutoCloseable {

	public final String phone;
	public String token = "00000000000000000000000000000000";
	public Map<String, String> login;
	public final List<Map<String, String>> pushes = new CopyOnWriteArrayList<>();
	private final Socket socket;
	private final DataInputStream in;
	private final OutputStream out;

	public Peer(String phone) throws Exception {
		this.phone = phone;
		socket = new Socket("127.0.0.1", 6999);
		socket.setSoTimeout(10000);
		in = new DataInputStream(socket.getInputStream());
		out = socket.getOutputStream();
		send(new CheckCodeRequest(phone));
		String code = AppHost.server().lastCode(phone);
		LoginRequest loginRequest = new LoginRequest(phone, code, 0);
		loginRequest.doInitHead();
		MsgHead head = write(loginRequest);
		login = read(head.command, head.sessionId);
		token = lastHead.token;
	}

	private MsgHead lastHead;

	/** Sends a request as this user and returns its reply's body; the result is in "result". */
	public synchronized Map<String, String> send(AbstractRequest request) throws IOException {
		request.doInitHead();
		request.head.token = token;
		MsgHead head = write(request);
		return read(head.command, head.sessionId);
	}

	private MsgHead write(AbstractRequest request) throws IOException {
		ByteBuffer buffer = request.getBuffer();
		byte[] bytes = new byte[buffer.remaining()];
		buffer.get(bytes);
		out.write(bytes);
		out.flush();
		return request.head;
	}

	private Map<String, String> read(int command, long sessionId) throws IOException {
		while (true) {
			byte[] headBytes = new byte[MsgHead.SIZE];
			in.readFully(headBytes);
			MsgHead head = MsgHead.getInfo(ByteBuffer.wrap(headBytes));
			byte[] body = new byte[head.length];
			in.readFully(body);
			in.readFully(new byte[5]);
			Map<String, String> map = new SimpleResponse(head, ByteBuffer.wrap(body)).map;
			map.put("result", "" + head.result);
			if (head.command == ServerConfig.CommandType.SERVER_PUSH.getIndex()) {
				pushes.add(map);
				if (command < 0) {
					return map;
				}
			} else if (head.command == command && head.sessionId == sessionId) {
				lastHead = head;
				return map;
			}
		}
	}

	/** Waits up to ms for the next push to this user. */
	public synchronized Map<String, String> awaitPush(int ms) throws IOException {
		int before = pushes.size();
		socket.setSoTimeout(ms);
		try {
			read(-1, -1);
		} catch (java.net.SocketTimeoutException e) {
			// no more pushes in time
		} finally {
			socket.setSoTimeout(10000);
		}
		return pushes.size() > before ? pushes.get(before) : null;
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}
}
