/*
 * Reads the last message id and an unread message count from the base class's string map; nothing
 * is saved locally.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.sdk.protocol.MsgHead;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;

import java.nio.ByteBuffer;

/**
 * 拉取未收消息响应
 */
public class PullUnreadResponse extends AbstractResponse {

    public String messageId;

    /**
     * Starts at 25 and keeps that value when the response has no "noReadMessageSize" key.
     * messageId likewise stays null without "messageLastId".
     */
    public int size=25;

    public PullUnreadResponse(MsgHead headInfo, ByteBuffer data) {
        super(headInfo, data);
    }

    @Override
    protected void doLocalSave() {

    }
    
    @Override
    public void parseEverySelf() {
        if (map.containsKey("messageLastId")) {
            messageId = map.get("messageLastId");
        }
        
        if (map.containsKey("noReadMessageSize")) {
            size = ProtocolUtils.parseInt(map.get("noReadMessageSize"));
        }
    }

    @Override
    public String toString() {
        return "PullUnreadResponse{" + "} " + super.toString();
    }


}
