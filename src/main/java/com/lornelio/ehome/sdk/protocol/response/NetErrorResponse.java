/*
 * Builds a response either from a received head and buffer or locally from a session id, result
 * code, command and token. In both cases there is no body to parse and nothing to save.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.nio.ByteBuffer;

public class NetErrorResponse extends AbstractResponse {
    private static final long serialVersionUID = -3343365572065908353L;

    public NetErrorResponse(long sessionId, int result, int command, String token) {
        // The head is created here rather than passed in, so this constructor sets only these four
        // of its fields.
        this.head = new MsgHead();
        head.sessionId=sessionId;
        head.result=result;
        head.command=command;
        head.token=token;
    }

    public NetErrorResponse(MsgHead headInfo, ByteBuffer data) {
        super(headInfo, data);
    }

    @Override
    public void parseEverySelf() {

    }

    @Override
    protected void doLocalSave() {
    }

    @Override
    public String toString() {
        return "NetErrorResponse{" + "} " + super.toString();
    }

}
