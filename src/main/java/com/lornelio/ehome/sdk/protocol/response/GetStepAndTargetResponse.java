/*
 * Parses the targetStep JSON object from the reply into a StepProgress; there is no local save.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.health.model.StepProgress;
import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GetStepAndTargetResponse extends AbstractResponse {

	private static final long serialVersionUID = -3444707790738276136L;
	public StepProgress activeStepInfo;
	
	public GetStepAndTargetResponse(MsgHead head, ByteBuffer buffer) {
		super(head, buffer);
		// activeStepInfo is created before parsing, so it is non-null even when targetStep is
		// absent.
		activeStepInfo = new StepProgress();
	}
	
	@Override
	public void parseEverySelf() {
		if(map.containsKey("targetStep"))
		{
			String json = map.get("targetStep");
			JSONTokener tokener = new JSONTokener(json); 
			JSONObject object = null;
			try {
				object = (JSONObject) tokener.nextValue();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// This call sits outside the try, so after a JSONException it receives object as null.
			activeStepInfo.parse(object);
		}
	}

	@Override
	protected void doLocalSave() {
	}
	
	@Override
	public String toString() {
		return "GetStepAndTargetResponse{" +
				"} " + super.toString();
	}

}
