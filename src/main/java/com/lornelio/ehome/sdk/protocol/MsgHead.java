/*
 * Fixed-size message header that is written to and read from a ByteBuffer in one fixed field
 * order: five single bytes, the session id, result, command, a 32-byte token and the body length.
 * getBytes and getInfo must keep the same order and widths, because the bytes carry no field tags.
 * The encode byte is sent like the others and also picks how the token text is turned into bytes
 * and back.
 */
package com.lornelio.ehome.sdk.protocol;

import java.io.Serializable;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public class MsgHead implements Serializable {

	private static final long serialVersionUID = -973189996690158075L;

	public byte encode = 0; // 是否需要转码 1字节

	public byte encrypt = 0; // 是否需要加密 1字节

	public byte version = 1; // 协议版本号 1字节

	public byte clinetType = 2; // 客户端类型 1字节

	public byte extend = 0; // 预留字段 1字节

	public long sessionId; // 会话id 8字节

	public int result = 0; // 返回结果 4字节

	public int command; // 消息code 4字节

	public String token = "00000000000000000000000000000000"; // 32位的token值

	public int length; // 请求内容长度 4字节

	/**
	 * Sum of the field widths: 5 single bytes + 8 + 4 + 4 + 32 + 4 = 57 bytes.
	 */
	public static final int SIZE = 1 + 1 + 1 + 1 + 1 + 8 + 4 + 4 + 32 + 4;

	public ByteBuffer getBytes() {

		ByteBuffer buffer = ByteBuffer.allocate(SIZE);
		buffer.put(encode);
		buffer.put(encrypt);
		buffer.put(version);
		buffer.put(clinetType);
		buffer.put(extend);
		buffer.putLong(sessionId);
		buffer.putInt(result);
		buffer.putInt(command);
		// The token bytes come from ProtocolUtils.encodeText using the encode flag, and the buffer
		// leaves exactly 32 bytes for them.
		byte[] te = ProtocolUtils.encodeText(token, encode);
		buffer.put(te);

		buffer.putInt(length);
		((Buffer) buffer).flip();
		return buffer;
	}

	/**
	 * Reads from the buffer's current position in the same order getBytes writes, advancing it by
	 * 57 bytes; encode comes first because the token decoding depends on it.
	 */
	public static MsgHead getInfo(ByteBuffer buffer) {
		MsgHead head = new MsgHead();
		head.encode = buffer.get();

		head.encrypt = buffer.get();
		head.version = buffer.get();
		head.clinetType = buffer.get();
		head.extend = buffer.get();
		head.sessionId = buffer.getLong();
		head.result = buffer.getInt();
		head.command = buffer.getInt();

		byte[] te = new byte[32];
		buffer.get(te);
		head.token = ProtocolUtils.decodeText(te, head.encode);

		head.length = buffer.getInt();

		return head;
	}

	@Override
	public String toString() {
		// The ip shown comes from ServerConfig, not from any header field.
		return "MsgHead [ip=" + ServerConfig.getServerIp() + "encode=" + encode + ", encrypt=" + encrypt + ", version=" + version + ", extend=" + extend
				+ ", sessionId=" + sessionId + ", result=" + result + ", command=" + command + ", token=" + token + ", length=" + length + "]";
	}

}
