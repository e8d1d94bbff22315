/*
 * Builds the request body asking the server for one watch's details, as two text key/value pairs,
 * watchId and userId, encoded with the head's encoding. The command index comes from WATCH_DETAIL
 * and the token from the current user session.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.ByteBuffer;

public class WatchDetailRequest extends AbstractRequest {

	private String wid;
	private String uid;
	
	public WatchDetailRequest(String wid , String uid) {
		this.wid = wid;
		this.uid = uid;
	}
	
	@Override
	public ByteBuffer getBodyBytes() {
		byte[] wid_key      = ProtocolUtils.encodeText("watchId", head.encode) , 
			   wid_value = ProtocolUtils.encodeText(wid, head.encode) ,
			   uid_key = ProtocolUtils.encodeText("userId", head.encode) , 
			   uid_value = ProtocolUtils.encodeText(uid, head.encode) ;
		ByteBuffer buffer = ByteBuffer.allocate(wid_key.length + wid_value.length + 128);
		put(buffer, wid_key, wid_value);
		put(buffer, uid_key, uid_value);
		// flip sets the limit to the bytes written and the position to zero, so the reader gets
		// exactly the two pairs.
		buffer.flip();
		return buffer;
	}

	@Override
	public byte getExtend() {
		return 0;
	}

	@Override
	public int getCommand() {
		return ServerConfig.CommandType.WATCH_DETAIL.getIndex();
	}

	@Override
	public String geToken() {
		return UserSession.getInstance().getToken();
	}

	@Override
	public String toString() {
		return "WatchDetailRequest{" +
				"wid='" + wid + '\'' +
				", uid='" + uid + '\'' +
				"} " + super.toString();
	}
}
