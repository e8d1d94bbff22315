/*
 * Sends the member id string as one memberIds pair under CREATE_GROUP with the session token; the
 * string is passed through as given, so any joining of several ids is the caller's job.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.ByteBuffer;

public class CreateGroupRequest extends AbstractRequest {
    private String uids;

    public CreateGroupRequest(String uids) {
        this.uids = uids;
    }

    @Override
    public ByteBuffer getBodyBytes() {
        byte[] regIdKey = ProtocolUtils.encodeText("memberIds", head.encode);
        byte[] regIdValue = ProtocolUtils.encodeText(uids, head.encode);
        // The 64 spare bytes cover the pair's two 4-byte length prefixes; the rest of the size is
        // the encoded text.
        ByteBuffer byteBuffer = ByteBuffer.allocate(64 + regIdKey.length + regIdValue.length);
        put(byteBuffer, regIdKey, regIdValue);
        byteBuffer.flip();
        return byteBuffer;
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        return ServerConfig.CommandType.CREATE_GROUP.getIndex();
    }

    @Override
    public String geToken() {
        return UserSession.getInstance().getToken();
    }


    @Override
    public String toString() {
        return "CreateGroupRequest{" +
                "uids='" + uids + '\'' +
                "} " + super.toString();
    }
}
