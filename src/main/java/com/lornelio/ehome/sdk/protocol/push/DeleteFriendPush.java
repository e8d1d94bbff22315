/*
 * Client-side notice for a removed friend; the constructor always puts userId, so parseEverySelf
 * copies it into uid, even when it is null.
 */
package com.lornelio.ehome.sdk.protocol.push;

public class DeleteFriendPush extends BaseLocalNoticeInfo {
	
	public String uid = "";
	
	public boolean isSaveLastChat;

	public DeleteFriendPush(String userId) {
		put("userId", userId);
	}

	@Override
	public void parseEverySelf() {
		if (map.containsKey("userId")) {
			uid = map.get("userId");
		}
		

	}

}
