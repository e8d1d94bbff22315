/*
 * Copies a friend-add push's user id, name, icon and phone number from the inherited map into
 * public fields; unlike most sibling pushes these fields start null, so absent keys leave them
 * null.
 */
package com.lornelio.ehome.sdk.protocol.push;

import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.util.HashMap;

/**
 * 好友添加推送
 */
public class FriendAddPush extends BaseNoticeInfo {

	public String userId;
	public String userName;
	public String icon;
	public String phoneNumber;
	public boolean isSave;
	
	
	public FriendAddPush(MsgHead head, HashMap<String, String> map) {
		super(head, map);
	}

	@Override
	protected void doLocalSave() {
		
	}


	@Override
	public void parseEverySelf() {
		if (map.containsKey("userId")) {
			userId = map.get("userId");
		}
		if (map.containsKey("userName")) {
			userName = map.get("userName");
		}
		if (map.containsKey("icon")) {
			icon = map.get("icon");
		}
		if (map.containsKey("phoneNumber")) {
			phoneNumber = map.get("phoneNumber");
		}
	}

}
