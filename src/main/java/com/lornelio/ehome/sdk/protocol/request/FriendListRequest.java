/*
 * Builds the FRIEND_LIST request body: one pair keyed isIncludeMember whose value is the int flag
 * as decimal text, written through put with 32 bytes of headroom.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class FriendListRequest extends AbstractRequest {
	private int isIncludeMember;

	public FriendListRequest(int isIncludeMember) {
		super();
		this.isIncludeMember = isIncludeMember;
	}

	@Override
	public ByteBuffer getBodyBytes() {
		byte[] friendInfoLBLen = ProtocolUtils.encodeText("isIncludeMember", head.encode);
		// The int is sent as text, so 1 becomes the single character 1. Any integer is accepted;
		// nothing here limits it to 0 or 1.
		byte[] friendInfoLBBuff = ProtocolUtils.encodeText(isIncludeMember+"", head.encode);

		// Capacity is the two arrays plus 8 * 4 = 32 extra bytes. The flip below trims the limit
		// to the bytes put actually wrote.
		ByteBuffer contentBuff = ByteBuffer.allocate(friendInfoLBLen.length + friendInfoLBBuff.length + 8 * 4);

		put(contentBuff, friendInfoLBLen, friendInfoLBBuff);

		((Buffer) contentBuff).flip();
		return contentBuff;
	}

	@Override
	public byte getExtend() {
		return 0;
	}

	@Override
	public int getCommand() {
		return ServerConfig.CommandType.FRIEND_LIST.getIndex();
	}

	@Override
	public String geToken() {
		return UserSession.getInstance().getToken();
	}

	@Override
	public String toString() {
		return "FriendListRequest{" +
				"isIncludeMember=" + isIncludeMember +
				"} " + super.toString();
	}
}
