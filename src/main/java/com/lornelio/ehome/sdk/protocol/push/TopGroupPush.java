/*
 * Carries a local pin-to-top change: the constructor stores chat id, chat type and top value as
 * strings in the inherited map, and parseEverySelf parses them back, e.g. top 1 becomes "1" and
 * then 1.
 */
package com.lornelio.ehome.sdk.protocol.push;

import com.lornelio.ehome.sdk.protocol.ProtocolUtils;

/**
 * 置顶群聊操作推送
 */
public class TopGroupPush extends BaseLocalNoticeInfo {

	
	
	public String chatId;
	public int chatType;
	public int top;
	public boolean isSaveLastChat;
	
	public TopGroupPush(String chatId, int chatType, int top) {
		map.put("chatId", chatId);
		map.put("chatType", chatType + "");
		map.put("top", top + "");
	}
	
	@Override
	public void parseEverySelf() {
		chatId = map.get("chatId");
		chatType = ProtocolUtils.parseInt(map.get("chatType"));
		top = ProtocolUtils.parseInt(map.get("top"));
	}
	
}
