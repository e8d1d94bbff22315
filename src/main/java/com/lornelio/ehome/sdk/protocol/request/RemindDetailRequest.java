/*
 * Builds a body that asks for one reminder's details, using the same three text pairs as the
 * delete request: userId, remindId and type. They are encoded with the header encoding and written
 * in that order. The body is sent under the REMIND_DETAIL command with a zero extend byte and the
 * session token.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class RemindDetailRequest extends AbstractRequest {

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

    public RemindDetailRequest(String uid, String rid, int type){
        this.uid = uid;
        this.rid = rid;
        this.type = type;

    }
    @Override
    public ByteBuffer getBodyBytes() {

        // Each value passes through concatenation, so a null id becomes the text "null" and a
        // numeric type becomes digits.
        byte[] userIdDataBytes = ProtocolUtils.encodeText("userId",head.encode);
        byte[] userIdValuesBytes = ProtocolUtils.encodeText(""+ uid,head.encode);

        byte[] remindIdDataBytes = ProtocolUtils.encodeText("remindId",head.encode);
        byte[] remindIdValuesBytes = ProtocolUtils.encodeText(""+ rid,head.encode);

        byte[] typeDataBytes = ProtocolUtils.encodeText("type",head.encode);
        byte[] typeValuesBytes = ProtocolUtils.encodeText(""+ type,head.encode);


        // The capacity sums the same six arrays in a different order than they are written, which
        // does not change the total. The extra 128 bytes hold the length prefixes.
        ByteBuffer out = ByteBuffer.allocate(128
                +userIdDataBytes.length+userIdValuesBytes.length
                +typeDataBytes.length+typeValuesBytes.length
                +remindIdDataBytes.length+remindIdValuesBytes.length);

        // The write order is userId, then remindId, then type, no matter what order the allocation
        // sum uses.
        put(out,userIdDataBytes,userIdValuesBytes);

        put(out,remindIdDataBytes,remindIdValuesBytes);
        put(out,typeDataBytes,typeValuesBytes);

        ((Buffer) out).flip();
        // The flip before this makes the written bytes readable from position zero.
        return out;
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        // Selects the REMIND_DETAIL command index.
        return ServerConfig.CommandType.REMIND_DETAIL.getIndex();
    }

    @Override
    public String geToken() {
        // Reads the token from the session singleton on each call.
        return UserSession.getInstance().getToken();
    }


    @Override
    public String toString() {
        return "RemindDetailRequest{" +
                "uid='" + uid + '\'' +
                ", rid='" + rid + '\'' +
                ", type=" + type +
                "} " + super.toString();
    }
}
