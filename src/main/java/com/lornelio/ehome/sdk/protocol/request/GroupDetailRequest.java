/*
 * Requests a chat group's details with the GROUP_DETAIL command. The stored gid is sent under the
 * key chatGroupId as the only pair of the body.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class GroupDetailRequest extends AbstractRequest {
    private String gid;

    public GroupDetailRequest(String gid) {
        super();
        this.gid = gid;
    }

    @Override
    public ByteBuffer getBodyBytes() {
        byte[] chatGroupIdLBLenGroupDetail = ProtocolUtils.encodeText("chatGroupId", head.encode);
        // gid is encoded without + "", so a null id reaches encodeText as null rather than as the
        // text null.
        byte[] chatGroupIdLBBuffGroupDetail = ProtocolUtils.encodeText(gid, head.encode);

        // Capacity is the key and value arrays plus 64 bytes of headroom for put.
        ByteBuffer buff = ByteBuffer.allocate(
                chatGroupIdLBLenGroupDetail.length
                        + 64
                        + chatGroupIdLBBuffGroupDetail.length);

        put(buff, chatGroupIdLBLenGroupDetail, chatGroupIdLBBuffGroupDetail);

        ((Buffer) buff).flip();
        return buff;
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        return ServerConfig.CommandType.GROUP_DETAIL.getIndex();
    }

    @Override
    public String geToken() {
        // Taken from the UserSession singleton each time this is called, not stored with the
        // request.
        return UserSession.getInstance().getToken();
    }

    @Override
    public String toString() {
        return "GroupDetailRequest{" +
                "gid='" + gid + '\'' +
                "} " + super.toString();
    }
}
