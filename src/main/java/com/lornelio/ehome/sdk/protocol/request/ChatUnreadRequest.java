/*
 * Sends a chat's room id, last read message id, chat type and sender id under CHAT_SINGLE_UNREAD
 * with the session token, as four length-prefixed key/value pairs.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.ByteBuffer;

public class ChatUnreadRequest  extends AbstractRequest {

    private String lastReadedMessageId;
    private int chatType;
    private String gid;
    /**
     * Sent under the key sendUserId, and gid under chatRoomId.
     */
    private String uid;

    public ChatUnreadRequest(String uid, int chatType, String gid, String lastReadedMessageId) {
        this.uid = uid;
        this.chatType = chatType;
        this.gid = gid;
        this.lastReadedMessageId = lastReadedMessageId;
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        return ServerConfig.CommandType.CHAT_SINGLE_UNREAD.getIndex();
    }

    @Override
    public String geToken() {
        return UserSession.getInstance().getToken();
    }

    @Override
    public ByteBuffer getBodyBytes() {
        byte[] key = ProtocolUtils.encodeText("sendUserId", head.encode);
        byte[] value = ProtocolUtils.encodeText(uid, head.encode);
        byte[] key1 = ProtocolUtils.encodeText("chatType", head.encode);
        // The int becomes decimal text; e.g. chatType 2 is sent as the one-character string "2".
        byte[] value1 = ProtocolUtils.encodeText(""+chatType, head.encode);
        byte[] key2 = ProtocolUtils.encodeText("chatRoomId", head.encode);
        byte[] value2 = ProtocolUtils.encodeText(gid, head.encode);
        byte[] key3 = ProtocolUtils.encodeText("lastReadedMessageId", head.encode);
        byte[] value3 = ProtocolUtils.encodeText(lastReadedMessageId, head.encode);

        // The 192 spare bytes exceed the 32 needed for four pairs of 4-byte length prefixes, so
        // the buffer never fills during the puts.
        int allocateByteSize = 192 + key.length + value.length  + key1.length + value1.length
                + key2.length + value2.length + key3.length + value3.length;
        ByteBuffer byteBuffer = ByteBuffer.allocate(allocateByteSize);

        // The write order is chatRoomId, lastReadedMessageId, chatType, then sendUserId, unlike
        // the order the arrays are built in.
        put(byteBuffer, key2, value2);
        put(byteBuffer, key3, value3);
        put(byteBuffer, key1, value1);
        put(byteBuffer, key, value);

        // Flipping sets limit to the bytes written, which getBuffer then takes as head.length.
        byteBuffer.flip();
        return byteBuffer;
    }

    @Override
    public String toString() {
        return "ChatUnreadRequest{" +
                "uid='" + uid + '\'' +
                ", chatType=" + chatType +
                ", gid='" + gid + '\'' +
                ", lastReadedMessageId='" + lastReadedMessageId + '\'' +
                "} " + super.toString();
    }
}
