/*
 * Reads the same two keys as the audio variant but keeps the message id as text. mid starts as ""
 * so it is non-null when "messageId" is missing.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.nio.ByteBuffer;

public class SendResponse extends AbstractResponse {
    private static final long serialVersionUID = 5397329762333727984L;

    public String mid;

    public long time;
    
    public SendResponse(MsgHead headInfo, ByteBuffer data) {
        super(headInfo, data);
        mid="";
    }

    @Override
    public void parseEverySelf() {
        if (map.containsKey("sendTime")) {
            // Long.parseLong throws on non-numeric text, and nothing here catches it.
            time = Long.parseLong(map.get("sendTime"));
        }

        if (map.containsKey("messageId")) {
            mid = map.get("messageId");
        }
    }

    @Override
    protected void doLocalSave() {

    }

    @Override
    public String toString() {
        return "SendResponse{" + "} " + super.toString();
    }

}
