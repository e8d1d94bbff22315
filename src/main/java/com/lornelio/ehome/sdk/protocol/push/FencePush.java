/*
 * Holds a push whose nickname, avatar URL, type, user and device ids and time are copied from the
 * inherited map by parseEverySelf, or set directly by JInfoPush.toFencePush through the
 * no-argument constructor.
 */
package com.lornelio.ehome.sdk.protocol.push;

import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.util.HashMap;

/**
 * 围栏推送
 */
public class FencePush extends BaseNoticeInfo {

	
	public String nick = "";
	public String headImgUrl = "";
	public int type;
	public String userId = "";
	public long time;
	public String deviceId = "";
	public boolean isSaved;
	
	public FencePush() {
		super();
		// The head is created here because callers such as JInfoPush.toFencePush set
		// head.sessionId right after construction.
		head =  new MsgHead();
	}

	public FencePush(MsgHead head, HashMap<String, String> map) {
		super(head, map);
	}

	@Override
	protected void doLocalSave() {
	}

	@Override
	public void parseEverySelf() {
		if(map.containsKey("nickName")){
			nick = map.get("nickName");
		}
		if(map.containsKey("headImgUrl")){
			headImgUrl = map.get("headImgUrl");
		}
		if(map.containsKey("type")){
			type = ProtocolUtils.parseInt(map.get("type"));
		}
		if(map.containsKey("userId")){
			userId = map.get("userId");
		}
		if(map.containsKey("deviceId")){
			deviceId = map.get("deviceId");
		}
		if(map.containsKey("time")){
			time = ProtocolUtils.parseLong(map.get("time"));
		}
	}

}
