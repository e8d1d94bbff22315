// Stand-in for the app's server (stub server): its side of the socket wire format.
package stubserver;

import com.lornelio.ehome.sdk.protocol.MsgHead;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One frame is the 57-byte MsgHead, a body of [int keyLength][key][int valueLength][value] pairs
 * whose size the head gives, then the "##_**" delimiter. Keys and values are UTF-8 text, written
 * as they are (some keys end with a space).
 */
final class Wire {

	static final byte[] DELIMITER = "##_**".getBytes(StandardCharsets.US_ASCII);

	private Wire() {
	}

	static final class Frame {
		final MsgHead head;
		final Map<String, String> map;

		Frame(MsgHead head, Map<String, String> map) {
			this.head = head;
			this.map = map;
		}
	}

	/** Reads whole frames; waits until the head, the body and the delimiter have all arrived. */
	static final class Decoder extends ByteToMessageDecoder {
		@Override
		protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
			while (in.readableBytes() >= MsgHead.SIZE) {
				in.markReaderIndex();
				byte[] headBytes = new byte[MsgHead.SIZE];
				in.readBytes(headBytes);
				MsgHead head = MsgHead.getInfo(ByteBuffer.wrap(headBytes));
				if (head.length < 0 || in.readableBytes() < head.length + DELIMITER.length) {
					in.resetReaderIndex();
					return;
				}
				byte[] body = new byte[head.length];
				in.readBytes(body);
				if (startsWithDelimiter(in)) {
					in.skipBytes(DELIMITER.length);
				}
				out.add(new Frame(head, parseBody(body)));
			}
		}

		private static boolean startsWithDelimiter(ByteBuf in) {
			for (int i = 0; i < DELIMITER.length; i++) {
				if (in.getByte(in.readerIndex() + i) != DELIMITER[i]) {
					return false;
				}
			}
			return true;
		}
	}

	static Map<String, String> parseBody(byte[] body) {
		Map<String, String> map = new LinkedHashMap<>();
		ByteBuffer buffer = ByteBuffer.wrap(body);
		while (buffer.remaining() >= 4) {
			String key = readText(buffer);
			if (key == null || buffer.remaining() < 4) {
				break;
			}
			String value = readText(buffer);
			if (value == null) {
				break;
			}
			map.put(key, value);
		}
		return map;
	}

	private static String readText(ByteBuffer buffer) {
		int length = buffer.getInt();
		if (length < 0 || length > buffer.remaining()) {
			return null;
		}
		byte[] bytes = new byte[length];
		buffer.get(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	/** Sets head.length from the body and returns head, body and delimiter as one buffer. */
	static ByteBuf frame(MsgHead head, Map<String, String> body) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (Map.Entry<String, String> e : body.entrySet()) {
			writeText(bytes, e.getKey());
			writeText(bytes, e.getValue() == null ? "" : e.getValue());
		}
		byte[] bodyBytes = bytes.toByteArray();
		head.length = bodyBytes.length;
		ByteBuffer headBytes = head.getBytes();
		ByteBuf out = Unpooled.buffer(MsgHead.SIZE + bodyBytes.length + DELIMITER.length);
		out.writeBytes(headBytes);
		out.writeBytes(bodyBytes);
		out.writeBytes(DELIMITER);
		return out;
	}

	private static void writeText(ByteArrayOutputStream out, String text) {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		out.write(b.length >>> 24);
		out.write(b.length >>> 16);
		out.write(b.length >>> 8);
		out.write(b.length);
		out.write(b, 0, b.length);
	}
}
