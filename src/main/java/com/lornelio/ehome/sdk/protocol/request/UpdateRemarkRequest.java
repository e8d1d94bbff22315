/*
 * Sends a new remark name for a user. getBodyBytes encodes a remarkName pair and a userId pair and
 * packs them into a flipped ByteBuffer. The overrides give the UPDATE_REMARK command index, a zero
 * extend byte and the current session token.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class UpdateRemarkRequest extends AbstractRequest{
    private String uid;

    private String remark;

    public UpdateRemarkRequest(String uid, String remark) {
        this.uid = uid;
        this.remark = remark;
    }

    @Override
    public ByteBuffer getBodyBytes() {
        byte[] userIdKey = ProtocolUtils.encodeText("userId", head.encode);
        // uid and remark reach encodeText without a "" prefix, so a null value is passed on as
        // null.
        byte[] userIdValue = ProtocolUtils.encodeText(uid, head.encode);

        byte[] remarkNameKey = ProtocolUtils.encodeText("remarkName", head.encode);
        byte[] remarkNameValue = ProtocolUtils.encodeText(remark, head.encode);
        // Two pads for two pairs, plus the four encoded arrays.
        int length = 2 * childLengthPadd + userIdKey.length + userIdValue.length + remarkNameValue.length + remarkNameKey.length;
        ByteBuffer buffer = ByteBuffer.allocate(length);
        // remarkName is written before userId, the reverse of the encode order. The put calls
        // alone decide the body layout.
        put(buffer,remarkNameKey,remarkNameValue);
        put(buffer,userIdKey,userIdValue);
        ((Buffer) buffer).flip();
        return buffer;
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        return ServerConfig.CommandType.UPDATE_REMARK.getIndex();
    }

    @Override
    public String geToken() {
        return UserSession.getInstance().getToken();
    }

    @Override
    public String toString() {
        return "UpdateRemarkRequest{" +
                "uid='" + uid + '\'' +
                ", remark='" + remark + '\'' +
                "} " + super.toString();
    }
}
