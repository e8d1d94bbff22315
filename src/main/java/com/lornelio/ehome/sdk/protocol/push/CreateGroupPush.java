/*
 * Client-side notice for a newly created group: the constructor stores id, name and icon in map,
 * and parseEverySelf copies them into gid, gname and icon. A null argument replaces the "" default
 * with null. isSaveLastChat is not filled here.
 */
package com.lornelio.ehome.sdk.protocol.push;

import java.io.Serializable;

public class CreateGroupPush extends BaseLocalNoticeInfo implements Serializable {

	private static final long serialVersionUID = -8268798119699022098L;

	public String gid = "";
	public String gname = "";
	public String icon = "";
	public boolean isSaveLastChat;

	public CreateGroupPush(String chatGroupId, String chatRoomName, String icon) {
		put("chatGroupId", chatGroupId);
		put("chatRoomName", chatRoomName);
		put("icon", icon);
	}

	@Override
	public void parseEverySelf() {
		gid = map.get("chatGroupId");
		gname = map.get("chatRoomName");
		icon = map.get("icon");
	}

}
