/*
 * Encodes a LoginRequest and reads it back with MsgHead.getInfo and SimpleResponse, the same steps
 * used on incoming frames. It then checks the head fields, the body pairs and the trailing
 * delimiter. Key lengths that are negative or longer than the body end in a
 * BufferUnderflowException.
 */
package com.lornelio.ehome.sdk.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.lornelio.ehome.sdk.protocol.request.LoginRequest;
import com.lornelio.ehome.sdk.protocol.response.SimpleResponse;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import org.junit.Test;

/** A request's bytes read back as the server reads them, and a malformed body refused. */
public class ProtocolCodecTest {

	@Test
	public void loginRequestReadsBackAsTheServerReadsIt() {
		LoginRequest request = new LoginRequest("13800000001", "1234", 0);
		request.doInitHead();
		// getInfo and SimpleResponse below advance this buffer, so each read starts where the last
		// one ended.
		ByteBuffer frame = request.getBuffer();

		MsgHead head = MsgHead.getInfo(frame);
		assertEquals(ServerConfig.CommandType.LOGIN.getIndex(), head.command);
		assertEquals(request.head.sessionId, head.sessionId);
		assertEquals("00000000000000000000000000000000", head.token);
		// The head's length counts only the body: the whole frame minus the head and the five-byte
		// delimiter.
		assertEquals(frame.limit() - MsgHead.SIZE - 5, head.length);

		SimpleResponse body = new SimpleResponse(head, frame);
		assertEquals("13800000001", body.map.get("phoneNumber"));
		assertEquals("1234", body.map.get("verifyCode"));
		assertEquals("0", body.map.get("isReLogin"));
		// The request adds this field itself; it was not passed to the constructor.
		assertEquals("2", body.map.get("type"));
		byte[] end = new byte[5];
		// After the pairs exactly five bytes remain, and they decode to the delimiter.
		frame.get(end);
		assertEquals("##_**", ProtocolUtils.decodeText(end, head.encode));
	}

	@Test
	public void negativeOrTooLongKeyLengthIsRefused() {
		MsgHead head = new MsgHead();
		// An eight-byte body with a four-byte key length and four bytes after it.
		head.length = 8;
		assertThrows(BufferUnderflowException.class,
				() -> new SimpleResponse(head, ByteBuffer.allocate(8).putInt(-1).putInt(0).flip()));
		assertThrows(BufferUnderflowException.class,
				() -> new SimpleResponse(head, ByteBuffer.allocate(8).putInt(100).putInt(0).flip()));
	}
}
