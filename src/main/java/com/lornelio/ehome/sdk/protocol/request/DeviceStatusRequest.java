/*
 * Builds the DEVICE_STATUS request body: a single deviceCode key/value pair, encoded with the
 * header's encoding and written through the shared put helper.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class DeviceStatusRequest extends AbstractRequest {
	// 设备编号
	private String deviceCode;

	public DeviceStatusRequest(String deviceCode) {
		super();
		this.deviceCode = deviceCode;
	}

	@Override
	public byte getExtend() {
		return 0;
	}

	@Override
	public int getCommand() {
		return ServerConfig.CommandType.DEVICE_STATUS.getIndex();
	}

	@Override
	public String geToken() {
		return UserSession.getInstance().getToken();
	}

	@Override
	public ByteBuffer getBodyBytes() {

		byte[] deviceCodeLBLen = ProtocolUtils.encodeText("deviceCode", head.encode);
		// Unlike most requests here, deviceCode is passed as it is, without + "", so a null value
		// reaches encodeText directly.
		byte[] deviceCodeLBBuff = ProtocolUtils.encodeText(deviceCode, head.encode);

		// The 8 * 8 = 64 bytes beyond the key and value lengths give headroom for put's writes.
		// The flip below limits the buffer to what was written.
		ByteBuffer buff = ByteBuffer.allocate(deviceCodeLBLen.length + deviceCodeLBBuff.length + 8 * 8);

		put(buff, deviceCodeLBLen, deviceCodeLBBuff);

		((Buffer) buff).flip();

		return buff;
	}

	@Override
	public String toString() {
		return "DeviceStatusRequest{" +
				"deviceCode='" + deviceCode + '\'' +
				"} " + super.toString();
	}
}
