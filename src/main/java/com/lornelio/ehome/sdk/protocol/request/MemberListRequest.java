/*
 * Builds the MEMBER_LIST request that lists a family's members for a given user type. getBodyBytes
 * encodes a familyId pair and a userType pair with the inherited head's encoding and writes them,
 * familyId first, through the inherited put helper. The token comes from UserSession.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.ByteBuffer;

/**
 * Description : 家庭成员列表
 */

public class MemberListRequest extends AbstractRequest {
    private String fid;
    private int userType;

    public MemberListRequest(String fid, int userType) {
        this.fid = fid;
        this.userType = userType;
    }

    @Override
    public ByteBuffer getBodyBytes() {
        byte[] fidName = ProtocolUtils.encodeText("familyId", head.encode);
        byte[] fidValue = ProtocolUtils.encodeText(fid, head.encode);
        byte[] userTypeName = ProtocolUtils.encodeText("userType", head.encode);
        // userType is sent as decimal text, so a userType of 3 becomes the one-character value
        // "3".
        byte[] userTypeValue = ProtocolUtils.encodeText("" + userType, head.encode);
        // The buffer holds 128 bytes beyond the four encoded arrays, for whatever the put helper
        // writes around them.
        ByteBuffer body = ByteBuffer.allocate(128 + fidName.length + fidValue.length
                + userTypeName.length + userTypeValue.length);
        put(body, fidName, fidValue);
        put(body, userTypeName, userTypeValue);

        body.flip();
        return body;
    }

    @Override
    public String toString() {
        return "MemberListRequest{" +
                "fid='" + fid + '\'' +
                ", userType=" + userType +
                "} " + super.toString();
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        return ServerConfig.CommandType.MEMBER_LIST.getIndex();
    }

    @Override
    public String geToken() {
        return UserSession.getInstance().getToken();
    }
}
