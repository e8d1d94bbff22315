/*
 * Reads the send time and id of a sent audio message from the base class's string map as longs.
 * Each value stays 0 when its key is absent.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.nio.ByteBuffer;

public class SendAudioResponse extends AbstractResponse {
    private static final long serialVersionUID = 5397329762333727984L;

    public long mid;

    public long time;
    
    public SendAudioResponse(MsgHead headInfo, ByteBuffer data) {
        super(headInfo, data);
    }

    @Override
    public void parseEverySelf() {
        if (map.containsKey("sendTime")) {
            // Long.parseLong throws NumberFormatException on non-numeric text, which this method
            // does not catch.
            time = Long.parseLong(map.get("sendTime"));
        }

        if (map.containsKey("messageId")) {
            mid = Long.parseLong(map.get("messageId"));
        }
    }

    @Override
    protected void doLocalSave() {

    }

    @Override
    public String toString() {
        return "SendAudioResponse{" + "} " + super.toString();
    }

}
