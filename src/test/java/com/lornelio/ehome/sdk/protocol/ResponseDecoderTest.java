/*
 * Pipes byte slices through the app's inbound stages, the delimiter splitter and then
 * ResponseDecoder. Each call of readInbound yields one decoded response once its frame is whole.
 * The public frame builder is also used by ConnectionRulesTest for replies and pushes. Split
 * packets must decode once whole. Packets holding several frames must decode in order, and a frame
 * with an unknown command must yield no response.
 */
package com.lornelio.ehome.sdk.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.VersionResponse;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's inbound framing (delimiter, then ResponseDecoder) over split and joined packets. */
@RunWith(RobolectricTestRunner.class)
public class ResponseDecoderTest {

	private static final String TOKEN = "0123456789abcdef0123456789abcdef";

	/** As PipelineInitializer sets up the inbound side. */
	private static EmbeddedChannel channel() {
		return new EmbeddedChannel(
				new DelimiterBasedFrameDecoder(Integer.MAX_VALUE, Unpooled.copiedBuffer("##_**".getBytes())),
				new ResponseDecoder());
	}

	/** One frame as the server sends it: head, [length][key][length][value] pairs, delimiter. */
	public static byte[] frame(int command, long sessionId, String token, int result, String... pairs) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		// Each text is written as a 4-byte big-endian length followed by its UTF-8 bytes, so
		// lengths are byte counts, not character counts.
		for (String text : pairs) {
			byte[] b = text.getBytes(StandardCharsets.UTF_8);
			out.writeInt(b.length);
			out.write(b);
		}
		MsgHead head = new MsgHead();
		head.command = command;
		head.sessionId = sessionId;
		head.token = token;
		head.result = result;
		// The head's length is the body size alone; the delimiter is not counted.
		head.length = body.size();
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		java.nio.ByteBuffer h = head.getBytes();
		byte[] hb = new byte[h.remaining()];
		// Only the remaining bytes of the head buffer are copied, which is the encoded head.
		h.get(hb);
		all.write(hb);
		all.write(body.toByteArray());
		all.write("##_**".getBytes(StandardCharsets.US_ASCII));
		return all.toByteArray();
	}

	private static ByteBuf slice(byte[] b, int from, int to) {
		// Wraps the array range without copying, from inclusive to exclusive.
		return Unpooled.wrappedBuffer(b, from, to - from);
	}

	@Test
	public void frameSplitAcrossPacketsDecodesOnceWhole() throws Exception {
		byte[] f = frame(ServerConfig.CommandType.VERSION_INFO.getIndex(), 77, TOKEN, 0,
				"versionNumber", "12", "versionDescribe", "修复了问题");
		EmbeddedChannel ch = channel();
		ch.writeInbound(slice(f, 0, 20));
		assertNull(ch.readInbound());
		// The cuts fall inside the head and then inside the body, and each partial write must
		// yield nothing.
		ch.writeInbound(slice(f, 20, MsgHead.SIZE + 9));
		assertNull(ch.readInbound());
		// Everything but the last two delimiter bytes is here, and still nothing decodes.
		ch.writeInbound(slice(f, MsgHead.SIZE + 9, f.length - 2));
		assertNull(ch.readInbound());
		ch.writeInbound(slice(f, f.length - 2, f.length));

		VersionResponse r = ch.readInbound();
		assertEquals(77, r.head.sessionId);
		assertEquals(TOKEN, r.head.token);
		assertEquals("12", r.map.get("versionNumber"));
		assertEquals("修复了问题", r.map.get("versionDescribe"));
		assertNull(ch.readInbound());
	}

	@Test
	public void joinedFramesDecodeInOrderAndAnUnknownCommandIsSkipped() throws Exception {
		int status = ServerConfig.CommandType.CHECK_STATUS.getIndex();
		// The middle frame's command must be unknown for the skip to be tested.
		assertTrue(!ServerConfig.CommandType.contains(424242));
		ByteArrayOutputStream joined = new ByteArrayOutputStream();
		joined.write(frame(status, 1, TOKEN, 0, "a", "1"));
		joined.write(frame(424242, 2, TOKEN, 0, "b", "2"));
		joined.write(frame(status, 3, TOKEN, 101));
		EmbeddedChannel ch = channel();
		ch.writeInbound(Unpooled.wrappedBuffer(joined.toByteArray()));

		AbstractResponse first = ch.readInbound();
		assertEquals(1, first.head.sessionId);
		assertEquals("1", first.map.get("a"));
		AbstractResponse third = ch.readInbound();
		assertEquals(3, third.head.sessionId);
		assertEquals(101, third.head.result);
		// A frame with no pairs decodes to an empty map, and its non-zero result passes through
		// unchanged.
		assertTrue(third.map.isEmpty());
		// The unknown frame produced no response, so exactly two came out.
		assertNull(ch.readInbound());
	}
}
