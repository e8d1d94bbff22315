/*
 * Builds a body that deletes a reminder, made of three text pairs: userId, remindId and type. The
 * pairs use the header encoding and are written in that order through the inherited put helper.
 * The body is sent under the DELETE_REMIND command with a zero extend byte and the session token.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class RemindDeleteRequest extends AbstractRequest {

    /**
     * Sent as the userId value.
     */
    private String uid;
    /**
     * Sent as the remindId value.
     */
    private String rid;
    /**
     * Sent as decimal text under the key type.
     */
    private int type;

    public RemindDeleteRequest(String uid, String rid, int type){
        this.uid = uid;
        this.rid = rid;
        this.type = type;

    }
    @Override
    public ByteBuffer getBodyBytes() {

        // Concatenation makes each value text, so a null uid or rid becomes "null" and a type of 3
        // becomes "3".
        byte[] userIdDataBytes = ProtocolUtils.encodeText("userId",head.encode);
        byte[] userIdValuesBytes = ProtocolUtils.encodeText(""+ uid,head.encode);

        byte[] remindIdDataBytes = ProtocolUtils.encodeText("remindId",head.encode);
        byte[] remindIdValuesBytes = ProtocolUtils.encodeText(""+ rid,head.encode);

        byte[] typeDataBytes = ProtocolUtils.encodeText("type",head.encode);
        byte[] typeValuesBytes = ProtocolUtils.encodeText(""+ type,head.encode);

        // Adds 128 bytes of headroom to the six array lengths to hold the length prefixes. A body
        // that outgrows this makes put throw BufferOverflowException.
        ByteBuffer out = ByteBuffer.allocate(128
                +userIdDataBytes.length+userIdValuesBytes.length
                +remindIdDataBytes.length+remindIdValuesBytes.length
                +typeDataBytes.length+typeValuesBytes.length);

        // Pairs are written userId, remindId, type, and a reader sees them in this order.
        put(out,userIdDataBytes,userIdValuesBytes);
        put(out,remindIdDataBytes,remindIdValuesBytes);
        put(out,typeDataBytes,typeValuesBytes);

        ((Buffer) out).flip();
        return out;
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        // Selects the DELETE_REMIND command index.
        return ServerConfig.CommandType.DELETE_REMIND.getIndex();
    }

    @Override
    public String geToken() {
        // The token is read from the session singleton each time.
        return UserSession.getInstance().getToken();
    }


    @Override
    public String toString() {
        return "RemindDeleteRequest{" +
                "uid='" + uid + '\'' +
                ", rid='" + rid + '\'' +
                ", type=" + type +
                "} " + super.toString();
    }
}
