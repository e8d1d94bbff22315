/*
 * Reads a watch's bind status and phone number from bindWatchStatus and phoneNumber; nothing is
 * stored locally.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.sdk.protocol.MsgHead;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;

import java.nio.ByteBuffer;

public class DeviceStatusResponse extends AbstractResponse {

	/**
	 * status stays 0 and phone stays "" when their keys are absent from the reply.
	 */
	public int status;
	public String  phone = "";
	
	public DeviceStatusResponse(MsgHead head, ByteBuffer buffer) {
		super(head, buffer);
	}

	@Override
	public void parseEverySelf() {
		if(map.containsKey("bindWatchStatus"))
		{
			status = ProtocolUtils.parseInt(map.get("bindWatchStatus"));
		}
		if(map.containsKey("phoneNumber"))
		{
			phone = map.get("phoneNumber");
		}
	}

	@Override
	protected void doLocalSave() {

	}

	@Override
	public String toString() {
		return "DeviceStatusResponse{" +
				"} " + super.toString();
	}
}
