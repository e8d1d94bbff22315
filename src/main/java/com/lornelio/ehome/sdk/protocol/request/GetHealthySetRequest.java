/*
 * Requests the health settings for a user and a device with the GET_HEALTHY_SET command. The body
 * holds a userId pair followed by a deviceId pair, each written through put, and the token comes
 * from UserSession.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class GetHealthySetRequest extends AbstractRequest {
	private String deviceId, uid;

	/**
	 * The constructor takes uid first and deviceId second, while the fields are declared the other
	 * way round, so positional callers must follow this signature.
	 */
	public GetHealthySetRequest(String uid, String deviceId) {
		super();
		this.deviceId = deviceId;
		this.uid = uid;
	}

	@Override
	public ByteBuffer getBodyBytes() {
		byte[] deviceIdLBLenReportAppraise = ProtocolUtils.encodeText("deviceId", head.encode);
		// Both values go through + "", so a null id is sent as the text null.
		byte[] deviceIdLBBuffReportAppraise = ProtocolUtils.encodeText(deviceId + "", head.encode);
		byte[] userIdLBLenReportAppraise = ProtocolUtils.encodeText("userId", head.encode);
		byte[] userIdLBBuffReportAppraise = ProtocolUtils.encodeText(uid + "", head.encode);

		// Capacity is the four arrays plus 8 * 32 = 256 bytes of headroom.
		ByteBuffer buff = ByteBuffer.allocate(
				userIdLBLenReportAppraise.length
						+ 8 * 32
						+ userIdLBBuffReportAppraise.length
						+ deviceIdLBLenReportAppraise.length
						+ deviceIdLBBuffReportAppraise.length);

		// userId is written before deviceId, the reverse of the encoding order above. This order
		// fixes the byte layout of the body.
		put(buff, userIdLBLenReportAppraise, userIdLBBuffReportAppraise);
		put(buff, deviceIdLBLenReportAppraise, deviceIdLBBuffReportAppraise);

		((Buffer) buff).flip();
		return buff;
	}

	@Override
	public byte getExtend() {
		return 0;
	}

	@Override
	public int getCommand() {
		return ServerConfig.CommandType.GET_HEALTHY_SET.getIndex();
	}

	@Override
	public String geToken() {
		return UserSession.getInstance().getToken();
	}

	@Override
	public String toString() {
		return "GetHealthySetRequest{" +
				"deviceId='" + deviceId + '\'' +
				", uid='" + uid + '\'' +
				"} " + super.toString();
	}
}
