/*
 * Sets one parameter of a chat group with the SET_GROUP command. The body carries four pairs: the
 * group id under chatGroupId, index under parameterIndex, context under parameterContext, and
 * oprType as decimal text under oprType. Values are encoded with the header's encoding and written
 * through put, and the token comes from UserSession.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 群组参数设置
 *
 */
public class GroupParamsRequest extends AbstractRequest {
    private String gid;
    /**
     * Both are plain strings and are passed to encodeText without + "".
     */
    private String index, context;

    // 操作类型
    private int oprType;

    /**
     * The argument order is gid, index, context, oprType. Only oprType is a number.
     */
    public GroupParamsRequest(String gid, String index, String context,int oprType) {
        super();
        this.gid = gid;
        this.index = index;
        this.context = context;
        this.oprType = oprType;
    }

    @Override
    public ByteBuffer getBodyBytes() {
        byte[] groupIdLBLenGroupParam = ProtocolUtils.encodeText("chatGroupId", head.encode);
        // gid, index and context are encoded as given, so a null in any of them reaches encodeText
        // directly. Only oprType goes through + "", so 2 becomes the text 2.
        byte[] groupIdLBBuffGroupParam = ProtocolUtils.encodeText(gid, head.encode);

        byte[] oprTYpeLBLenGroupParam = ProtocolUtils.encodeText("oprType", head.encode);
        byte[] oprTYpeLBBuffGroupParam = ProtocolUtils.encodeText(oprType + "", head.encode);

        byte[] indexLBLenGroupParam = ProtocolUtils.encodeText("parameterIndex", head.encode);
        byte[] indexLBBuffGroupParam = ProtocolUtils.encodeText(index, head.encode);

        byte[] contextLBLenGroupParam = ProtocolUtils.encodeText("parameterContext", head.encode);
        byte[] contextLBBuffGroupParam = ProtocolUtils.encodeText(context, head.encode);

        // Capacity is taken from the encoded array lengths plus 8 * 40 = 320 bytes of headroom.
        ByteBuffer buff = ByteBuffer.allocate(
                groupIdLBLenGroupParam.length
                        + 8 * 40
                        + contextLBLenGroupParam.length+
                        oprTYpeLBLenGroupParam.length+
                        oprTYpeLBBuffGroupParam.length+
                        indexLBLenGroupParam.length+
                        groupIdLBLenGroupParam.length+
                        contextLBBuffGroupParam.length+
                        indexLBBuffGroupParam.length);

        // The pairs are written in the order chatGroupId, parameterIndex, parameterContext,
        // oprType, which differs from the encoding order above. This order fixes the byte layout
        // of the body.
        put(buff, groupIdLBLenGroupParam, groupIdLBBuffGroupParam);
        put(buff, indexLBLenGroupParam, indexLBBuffGroupParam);
        put(buff, contextLBLenGroupParam, contextLBBuffGroupParam);
        put(buff, oprTYpeLBLenGroupParam, oprTYpeLBBuffGroupParam);

        ((Buffer) buff).flip();
        return buff;
    }

    @Override
    public String toString() {
        return "GroupParamsRequest{" +
                "gid='" + gid + '\'' +
                ", index='" + index + '\'' +
                ", context='" + context + '\'' +
                ", oprType=" + oprType +
                "} " + super.toString();
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        return ServerConfig.CommandType.SET_GROUP.getIndex();
    }

    @Override
    public String geToken() {
        // Read from the UserSession singleton at call time, so the token is the one current when
        // the request is sent.
        return UserSession.getInstance().getToken();
    }
}
