/*
 * Builds the SET_CHAT_STATUS request that marks a chat message's status for a user. The
 * constructor normalizes an absent message id, and getBodyBytes encodes five name/value pairs with
 * the inherited head's encoding and writes them through the inherited put helper. gid is sent
 * under the chatRoomId key and uid under sendUserId. The token comes from UserSession.
 */
package com.lornelio.ehome.sdk.protocol.request;

import android.text.TextUtils;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.ByteBuffer;

/**
 * Description : 更新消息状态
 */

public class MessageStatusRequest extends AbstractRequest {
    private String uid;
    private String messageId;
    private int chatType;
    private String gid;
    private int markStatus;

    /**
     * Parameters arrive as uid, chatType, gid, messageId, markStatus, which matches neither the
     * field order nor the body order.
     */
    public MessageStatusRequest(String uid,int chatType, String gid, String messageId, int markStatus) {
        this.uid = uid;
        this.chatType = chatType;
        this.gid = gid;
        // TextUtils.isEmpty is true for both null and "", so either becomes "0" and the messageId
        // pair always has a non-empty value; toString also shows the replaced value.
        if (TextUtils.isEmpty(messageId)) {
            messageId = "0";
        }

        this.messageId = messageId;
        this.markStatus = markStatus;
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        return ServerConfig.CommandType.SET_CHAT_STATUS.getIndex();
    }

    @Override
    public String geToken() {
        return UserSession.getInstance().getToken();
    }

    @Override
    public ByteBuffer getBodyBytes() {
        byte[] sendUserId = ProtocolUtils.encodeText("sendUserId", head.encode);
        byte[] sendUserIdValue = ProtocolUtils.encodeText(uid, head.encode);
        byte[] chatTypeName = ProtocolUtils.encodeText("chatType", head.encode);
        byte[] chatTypeValue = ProtocolUtils.encodeText("" + chatType, head.encode);
        byte[] chatRoomIdName = ProtocolUtils.encodeText("chatRoomId", head.encode);
        byte[] chatRoomIdValue = ProtocolUtils.encodeText(gid, head.encode);
        byte[] messageIdName = ProtocolUtils.encodeText("messageId", head.encode);
        byte[] messageIdValue = ProtocolUtils.encodeText(messageId, head.encode);
        byte[] statusName = ProtocolUtils.encodeText("status", head.encode);
        // markStatus is sent as decimal text under the key "status".
        byte[] statusValue = ProtocolUtils.encodeText("" + markStatus, head.encode);

        ByteBuffer body = ByteBuffer.allocate(256 + sendUserId.length + sendUserIdValue.length
                + chatRoomIdName.length + chatRoomIdValue.length
                + messageIdName.length + messageIdValue.length
                + statusName.length + statusValue.length
                + chatTypeName.length + chatTypeValue.length);
        // Pairs go out as chatRoomId, messageId, status, chatType, sendUserId; moving these lines
        // changes the byte layout of the body.
        put(body, chatRoomIdName, chatRoomIdValue);
        put(body, messageIdName, messageIdValue);
        put(body, statusName, statusValue);
        put(body, chatTypeName, chatTypeValue);
        put(body, sendUserId, sendUserIdValue);

        body.flip();
        return body;
    }

    @Override
    public String toString() {
        return "MessageStatusRequest{" +
                "uid='" + uid + '\'' +
                ", chatType=" + chatType +
                ", gid='" + gid + '\'' +
                ", messageId='" + messageId + '\'' +
                ", markStatus=" + markStatus +
                "} " + super.toString();
    }
}
