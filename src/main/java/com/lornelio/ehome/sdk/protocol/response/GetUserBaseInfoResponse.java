/*
 * Parses the userBaseInfo JSON object into a UserInfo through parseFriendOrMember; nothing is
 * stored locally.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.model.UserInfo;
import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.nio.ByteBuffer;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 查询用户信息
 */
public class GetUserBaseInfoResponse extends AbstractResponse {

	private static final long serialVersionUID = -8997857926059375693L;
	public UserInfo userBaseInfo;
	
	public GetUserBaseInfoResponse(MsgHead head, ByteBuffer buffer) {
		super(head, buffer);
		// userBaseInfo is created up front, so an absent key or a failed parse still yields an
		// unfilled UserInfo rather than null.
		userBaseInfo = new UserInfo();
	}

	@Override
	public void parseEverySelf() {
		if(map.containsKey("userBaseInfo"))
		{
			String json = map.get("userBaseInfo");
			JSONTokener tokener = new JSONTokener(json);
			JSONObject object = null;
			try {
				// The handler below catches Exception, not just JSONException, so it also logs a
				// failed cast when the value is not a JSON object.
				object = (JSONObject) tokener.nextValue();
				userBaseInfo.parseFriendOrMember(object);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void doLocalSave() {

	}

	@Override
	public String toString() {
		return "GetUserBaseInfoResponse{" +
				"} " + super.toString();
	}
}
