/*
 * Carries a group rename built locally: the constructor stores chat id, type and name in the
 * inherited map as strings, and parseEverySelf reads them back.
 */
package com.lornelio.ehome.sdk.protocol.push;

import com.lornelio.ehome.sdk.protocol.ProtocolUtils;

/**
 * 
 * 群聊命名操作推送
 */
public class NameGroupPush extends BaseLocalNoticeInfo {
    
    public String chatId;
    public int chatType;
    public String name;
    public boolean isSaveLastChat;
    
    public NameGroupPush(String chatId, int chatType, String name) {
        map.put("chatId", chatId);
        map.put("chatType", chatType + "");
        map.put("name", name);
    }
    
    @Override
    public void parseEverySelf() {
        // No containsKey checks are made, since the constructor always puts all three keys;
        // chatType 2 goes to "2" and back.
        chatId = map.get("chatId");
        chatType = ProtocolUtils.parseInt(map.get("chatType"));
        name = map.get("name");
    }
    
}
