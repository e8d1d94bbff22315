/*
 * Parses the healthyUserConfig JSON object into a UserHealthProfile through parseHealthSetInfo;
 * nothing is saved locally.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.health.model.UserHealthProfile;
import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 查询用户健康资料
 */
public class GetHealthSetResponse extends AbstractResponse {

	public UserHealthProfile memberInfo;
	public GetHealthSetResponse(MsgHead head, ByteBuffer buffer) {
		super(head, buffer);
		// memberInfo is created up front, so an absent key or a failed parse leaves an unfilled
		// profile rather than null.
		memberInfo = new UserHealthProfile();
	}

	@Override
	protected void doLocalSave() {

	}

	@Override
	public void parseEverySelf() {
		if(map.containsKey("healthyUserConfig"))
		{
			String json = map.get("healthyUserConfig");
			JSONTokener tokener = new JSONTokener(json); 
			JSONObject object = null;
			try {
				// A value that is not a JSON object throws ClassCastException, which this catch
				// does not cover.
				object = (JSONObject) tokener.nextValue();
				memberInfo.parseHealthSetInfo(object);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String toString() {
		return "GetHealthSetResponse{" +
				"} " + super.toString();
	}
}
