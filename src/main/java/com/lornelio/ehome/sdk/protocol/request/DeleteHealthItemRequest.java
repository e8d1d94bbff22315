/*
 * Builds the body for the DELETE_HEALTHY command from a family id and a user id. Both are written
 * as length-prefixed key/value text pairs, familyId first. The class is marked deprecated, and its
 * token comes from the current UserSession.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@Deprecated
public class DeleteHealthItemRequest extends AbstractRequest {
	// 家庭id
	private String familyId;
	// 用户id
	private String userId;

	public DeleteHealthItemRequest(String familyId, String userId) {
		super();
		this.familyId = familyId;
		this.userId = userId;
	}

	@Override
	public ByteBuffer getBodyBytes() {
		byte[] familyIdLBLen = ProtocolUtils.encodeText("familyId", head.encode);
		// Both values go through + "", so a null familyId or userId is sent as the text null
		// rather than failing here.
		byte[] familyIdLBBuff = ProtocolUtils.encodeText(familyId+"", head.encode);
		byte[] userIdLBLen = ProtocolUtils.encodeText("userId", head.encode);
		byte[] userIdLBBuff = ProtocolUtils.encodeText(userId+"", head.encode);

		
		// The extra 16 * 8 = 128 bytes cover the four 4-byte length prefixes (16 bytes) with room
		// left over. The flip below trims the limit to what was actually written.
		ByteBuffer allocate = ByteBuffer.allocate(
				 familyIdLBLen.length+familyIdLBBuff.length+
				 userIdLBLen.length+userIdLBBuff.length
				 +16*8);
		allocate.putInt(familyIdLBLen.length);
		allocate.put(familyIdLBLen);
		allocate.putInt(familyIdLBBuff.length);
		allocate.put(familyIdLBBuff);

		// userId is written after familyId, and this order fixes the byte layout of the body.
		allocate.putInt(userIdLBLen.length);
		allocate.put(userIdLBLen);
		allocate.putInt(userIdLBBuff.length);
		allocate.put(userIdLBBuff);
	  
		((Buffer) allocate).flip();
		return allocate;
	}

	@Override
	public byte getExtend() {
		return 0;
	}

	@Override
	public int getCommand() {
		return ServerConfig.CommandType.DELETE_HEALTHY.getIndex();
	}

	@Override
	public String geToken() {
		return UserSession.getInstance().getToken();
	}

	@Override
	public String toString() {
		return "DeleteHealthItemRequest{" +
				"familyId='" + familyId + '\'' +
				", userId='" + userId + '\'' +
				"} " + super.toString();
	}
}
