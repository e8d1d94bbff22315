/*
 * Fills a FriendOperation with the icon, user id, name, phone and numeric operation type taken
 * from the inherited map. Keys that are absent leave the FriendOperation's own defaults, and
 * doLocalSave does nothing.
 */
package com.lornelio.ehome.sdk.protocol.push;

import com.lornelio.ehome.model.FriendOperation;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.util.HashMap;

/**
 * 好友操作推送
 *
 */
public class FriendAgreePush extends BaseNoticeInfo {
	/**
	 * Fixing the serialization version ID keeps serialized instances readable as long as this
	 * value and the field layout stay compatible.
	 */
	private static final long serialVersionUID = -3573969620836148474L;
	
	public FriendOperation friendsInfo = new FriendOperation();
	public boolean isSaveFriend;
	
	
	public FriendAgreePush(MsgHead head, HashMap<String, String> map) {
		super(head, map);
	}

	@Override
	public void parseEverySelf() {
		if (map.containsKey("icon")) {
			String icon = map.get("icon");
			friendsInfo.icon = icon;
		}
		if (map.containsKey("userId")) {
			String uId = map.get("userId");
			friendsInfo.uid = uId;
		}
		if (map.containsKey("userName")) {
			String nick = map.get("userName");
			friendsInfo.nick = nick;
		}
		if (map.containsKey("type")) {
			int type = ProtocolUtils.parseInt(map.get("type"));
			friendsInfo.oprType = type;
		}
		if (map.containsKey("phone")) {
			String phone = map.get("phone");
			friendsInfo.phone = phone;
		}
	}

	@Override
	protected void doLocalSave() {

	}

}
