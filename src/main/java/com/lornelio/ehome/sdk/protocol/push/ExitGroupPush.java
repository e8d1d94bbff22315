/*
 * Client-side notice for leaving a chat: the constructor stores chatId and chatType as text, and
 * parseEverySelf reads them back, converting chatType with ProtocolUtils.parseInt.
 */
package com.lornelio.ehome.sdk.protocol.push;

import com.lornelio.ehome.sdk.protocol.ProtocolUtils;

public class ExitGroupPush extends BaseLocalNoticeInfo {

	public String chatId;
	public int chatType;
	public boolean isSaveLastChat;

	public ExitGroupPush(String chatId, int chatType) {
		map.put("chatId", chatId);
		// The map holds only strings, so chatType 2 is stored as "2" and parsed back to 2.
		map.put("chatType", chatType + "");
	}

	@Override
	public void parseEverySelf() {
		chatId = map.get("chatId");
		chatType = ProtocolUtils.parseInt(map.get("chatType"));

	}

}
