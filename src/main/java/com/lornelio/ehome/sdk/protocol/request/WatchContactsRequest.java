/*
 * Asks for a watch's contacts. getBodyBytes encodes a userId pair and a watchId pair and packs
 * them into a flipped ByteBuffer. The overrides give the WATCH_CONTACTS command index, a zero
 * extend byte and the session token, which is read when the frame is built.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class WatchContactsRequest extends AbstractRequest {

    private String uid;

    private String watchId;

    public WatchContactsRequest(String uid, String watchId) {
        this.uid = uid;
        this.watchId = watchId;
    }

    @Override
    public ByteBuffer getBodyBytes() {
        byte[] userIdKey = ProtocolUtils.encodeText("userId", head.encode);
        // "" + turns a null uid or watchId into the text "null" instead of passing null to
        // encodeText.
        byte[] userIdValue = ProtocolUtils.encodeText("" + uid, head.encode);

        byte[] watchIdKey = ProtocolUtils.encodeText("watchId", head.encode);
        byte[] watchIdValue = ProtocolUtils.encodeText("" + watchId, head.encode);
        // Two pads, one per pair, plus the four encoded arrays. The order of the terms does not
        // matter.
        int length =childLengthPadd * 2 + userIdKey.length + watchIdKey.length + userIdValue.length + watchIdValue.length;
        ByteBuffer buffer = ByteBuffer.allocate(length);
        // userId is written first and watchId second.
        put(buffer,userIdKey,userIdValue);
        put(buffer,watchIdKey,watchIdValue);
        ((Buffer) buffer).flip();
        // Once flipped, the buffer's remaining bytes are exactly the two pairs.
        return buffer;
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        return ServerConfig.CommandType.WATCH_CONTACTS.getIndex();
    }

    @Override
    public String geToken() {
        return UserSession.getInstance().getToken();
    }
    @Override
    public String toString() {
        return "WatchContactsRequest{" +
                "uid='" + uid + '\'' +
                ", watchId='" + watchId + '\'' +
                "} " + super.toString();
    }
}
