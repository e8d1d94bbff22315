/*
 * Requests a user's basic information with the GET_USER_INFO command. The body is one userId pair
 * written through put, with 64 bytes of headroom.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class GetUserBaseInfoRequest extends AbstractRequest {

	private String uid;

	public GetUserBaseInfoRequest(String uid) {
		super();
		this.uid = uid;
	}
	@Override
	public ByteBuffer getBodyBytes() {
		byte[] userIdLBLen = ProtocolUtils.encodeText("userId", head.encode);
		// uid + "" turns a null uid into the text null instead of failing here.
		byte[] userIdLBBuff = ProtocolUtils.encodeText(uid + "", head.encode);

		ByteBuffer buffer = ByteBuffer.allocate(userIdLBLen.length + userIdLBBuff.length + 8 * 8);

		put(buffer, userIdLBLen, userIdLBBuff);

		((Buffer) buffer).flip();

		// The buffer is returned flipped, so position is 0 and the limit ends at the last byte put
		// wrote.
		return buffer;
	}

	@Override
	public byte getExtend() {
		return 0;
	}

	@Override
	public int getCommand() {
		return ServerConfig.CommandType.GET_USER_INFO.getIndex();
	}

	@Override
	public String geToken() {
		return UserSession.getInstance().getToken();
	}

	@Override
	public String toString() {
		return "GetUserBaseInfoRequest{" +
				"uid='" + uid + '\'' +
				"} " + super.toString();
	}
}
