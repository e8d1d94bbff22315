/*
 * Requests the chat group list with the GROUP_LIST command. The body is a single tempFlag pair
 * written through put.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class GroupListRequest extends AbstractRequest {
    /**
     * The field is public and not final, so callers may change it after construction. getBodyBytes
     * reads the value current at encoding time.
     */
    public int tempFlag;

    public GroupListRequest(int tempFlag) {
        super();
        this.tempFlag = tempFlag;
    }

    @Override
    public ByteBuffer getBodyBytes() {
        byte[] tempFlagLBLenGroupList = ProtocolUtils.encodeText("tempFlag", head.encode);
        // The int is sent as decimal text, so 0 becomes the single character 0.
        byte[] tempFlagLBBuffGroupList = ProtocolUtils.encodeText(tempFlag + "", head.encode);

        // Capacity is the two arrays plus 64 bytes of headroom. The flip below trims the limit to
        // what put wrote.
        ByteBuffer buff = ByteBuffer.allocate(
                tempFlagLBLenGroupList.length
                        + 64
                        + tempFlagLBBuffGroupList.length);

        put(buff, tempFlagLBLenGroupList, tempFlagLBBuffGroupList);

        ((Buffer) buff).flip();
        return buff;
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        return ServerConfig.CommandType.GROUP_LIST.getIndex();
    }

    @Override
    public String geToken() {
        return UserSession.getInstance().getToken();
    }

    @Override
    public String toString() {
        return "GroupListRequest{" +
                "tempFlag=" + tempFlag +
                "} " + super.toString();
    }
}
