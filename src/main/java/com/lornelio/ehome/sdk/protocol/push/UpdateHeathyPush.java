/*
 * Reads a user id and two ints, an update type and a current heart rate, from the inherited map,
 * converting the numbers with ProtocolUtils. Each key is read only when present, so absent keys
 * keep "" and 0, and doLocalSave does nothing.
 */
package com.lornelio.ehome.sdk.protocol.push;

import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.util.HashMap;

public class UpdateHeathyPush extends BaseNoticeInfo {

	public String uid = "";
	public int type;
	public int heartRate;

	public UpdateHeathyPush(MsgHead head, HashMap<String, String> map) {
		super(head, map);
	}

	@Override
	protected void doLocalSave() {

	}

	@Override
	public void parseEverySelf() {
		if (map.containsKey("currentHeartRate ")) {
			heartRate = ProtocolUtils.parseInt(map.get("currentHeartRate "));
		}
		if(map.containsKey("updateType ")){
			type = ProtocolUtils.parseInt(map.get("updateType "));
		}
		if(map.containsKey("userId")){
			uid = map.get("userId");
		}
		
	}
}
