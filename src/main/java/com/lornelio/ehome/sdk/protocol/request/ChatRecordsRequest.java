/*
 * Requests chat records under GET_CHAT_RECORDS: the five constructor values become five key/value
 * pairs, with the two ints sent as decimal text, in a body sized from their encoded lengths plus
 * 320 spare bytes.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.ByteBuffer;

public class ChatRecordsRequest extends AbstractRequest {
    /**
     * Sent under the wire key page, not under a message id key.
     */
    private String messageId;
    /**
     * Sent as pageSize; e.g. 20 becomes the two characters "20".
     */
    private int size;
    private int chatType;
    private String gid;
    private String uid;


    public ChatRecordsRequest(String uid, int chatType, String gid, String messageId, int size) {
        this.uid = uid;
        this.chatType = chatType;
        this.gid = gid;
        this.messageId = messageId;
        this.size = size;
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        return ServerConfig.CommandType.GET_CHAT_RECORDS.getIndex();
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
        byte[] value1 = ProtocolUtils.encodeText(""+chatType, head.encode);
        byte[] key2 = ProtocolUtils.encodeText("chatRoomId", head.encode);
        // gid and uid are encoded as given, so a null reaches encodeText unchanged, unlike the int
        // values, which always become text.
        byte[] value2 = ProtocolUtils.encodeText(gid, head.encode);
        byte[] key3 = ProtocolUtils.encodeText("page", head.encode);
        byte[] value3 = ProtocolUtils.encodeText(messageId, head.encode);
        byte[] key4 = ProtocolUtils.encodeText("pageSize", head.encode);
        byte[] value4 = ProtocolUtils.encodeText(""+size, head.encode);

        // The 320 spare bytes exceed the 40 needed for five pairs of 4-byte length prefixes.
        int allocateByteSize = 320 + key.length + value.length
                + key1.length + value1.length + key2.length + value2.length + key3.length + value3.length + key4.length + value4.length;
        ByteBuffer byteBuffer = ByteBuffer.allocate(allocateByteSize);
        // The write order is chatRoomId, page, pageSize, chatType, then sendUserId, which differs
        // from the order the arrays are built in.
        put(byteBuffer, key2, value2);
        put(byteBuffer, key3, value3);
        put(byteBuffer, key4, value4);
        put(byteBuffer, key1, value1);
        put(byteBuffer, key, value);
        byteBuffer.flip();
        return byteBuffer;
    }

    @Override
    public String toString() {
        return "ChatRecordsRequest{" +
                "uid='" + uid + '\'' +
                ", chatType=" + chatType +
                ", gid='" + gid + '\'' +
                ", messageId='" + messageId + '\'' +
                ", size=" + size +
                "} " + super.toString();
    }
}
