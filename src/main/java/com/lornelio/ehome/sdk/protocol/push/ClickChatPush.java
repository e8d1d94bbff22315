/*
 * Client-side notice naming a user to open a chat with: the constructor stores the three values
 * under userId, nickName and icon, and parseEverySelf copies them back, nulls included.
 */
package com.lornelio.ehome.sdk.protocol.push;

public class ClickChatPush extends BaseLocalNoticeInfo {

	public String uid = "";
	public String nick = "";
	public String icon = "";

	public ClickChatPush(String userId, String nickName, String icon) {
		put("userId", userId);
		put("nickName", nickName);
		put("icon", icon);

	}

	@Override
	public void parseEverySelf() {
		uid = map.get("userId");
		nick = map.get("nickName");
		icon = map.get("icon");
	}

}
