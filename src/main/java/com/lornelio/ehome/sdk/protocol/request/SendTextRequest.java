/*
 * Builds the body of a chat message: getBodyBytes encodes five key/value text pairs with the
 * encoding in head.encode and packs them into one ByteBuffer. getCommand, getExtend and geToken
 * supply the SEND_CHAT command index, a zero extend byte and the session token for the surrounding
 * frame. The recipient id, message text and recipient type come from the constructor, while
 * contentType and contentTime are fixed strings.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class SendTextRequest extends AbstractRequest {

    public SendTextRequest(String id, String content, int type) {
        this.id = id;
        this.content = content;
        this.type = type;
    }

    private String id;

    private String content;

    private int type;

    @Override
    public ByteBuffer getBodyBytes() {
        byte[] receiveUserIdKey = ProtocolUtils.encodeText("receiveUserId", head.encode);
        byte[] receiveUserIdValue = ProtocolUtils.encodeText(id, head.encode);

        byte[] contentKey = ProtocolUtils.encodeText("content", head.encode);
        byte[] contentValue = ProtocolUtils.encodeText(content, head.encode);

        byte[] contentTypeKey = ProtocolUtils.encodeText("contentType", head.encode);
        // contentType is always sent as the text "1", whatever the message, and contentTime below
        // is always "0".
        byte[] contentTypeValue = ProtocolUtils.encodeText("1", head.encode);

        byte[] receiveUserTypeKey = ProtocolUtils.encodeText("receiveUserType", head.encode);
        // type + "" gives the decimal text of the int, so a type of 2 is sent as "2".
        byte[] receiveUserTypeValue = ProtocolUtils.encodeText(type + "", head.encode);

        byte[] contentTimeKey = ProtocolUtils.encodeText("contentTime", head.encode);
        byte[] contentTimeValue = ProtocolUtils.encodeText("0", head.encode);

        // Four childLengthPadd are counted for the five pairs; each pad is wide enough that they
        // still cover the 8 length bytes of every pair.
        int length =childLengthPadd * 4 + receiveUserIdKey.length + receiveUserIdValue.length + contentKey.length + contentValue.length + receiveUserTypeKey.length
                + receiveUserTypeValue.length + contentTypeKey.length + contentTypeValue.length + contentTimeKey.length + contentTimeValue.length;
        // The put calls fix the wire order: recipient id, content, recipient type, content type,
        // time. This differs from the order in which the arrays are encoded and summed.
        ByteBuffer buffer = ByteBuffer.allocate(length);
        put(buffer,receiveUserIdKey,receiveUserIdValue);
        put(buffer,contentKey,contentValue);
        put(buffer,receiveUserTypeKey,receiveUserTypeValue);
        put(buffer,contentTypeKey,contentTypeValue);
        put(buffer,contentTimeKey,contentTimeValue);
        ((Buffer) buffer).flip();
        // flip moved the limit to the last written byte and the position to zero, so the caller
        // reads the body from its start.
        return buffer;
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        return ServerConfig.CommandType.SEND_CHAT.getIndex();
    }

    @Override
    public String geToken() {
        // The token is read from the UserSession singleton on every call, so the frame carries the
        // token held when it is built, not the one held when the request was constructed.
        return UserSession.getInstance().getToken();
    }
    @Override
    public String toString() {
        return "SendTextRequest{" +
                "id='" + id + '\'' +
                ", content='" + content + '\'' +
                ", type=" + type +
                "} " + super.toString();
    }

}
