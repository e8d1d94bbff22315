/*
 * Requests a watch's location for a user, a query type and a recent-hours value. Unlike its
 * siblings, getBodyBytes writes the four pairs inline instead of through put. Each key and each
 * value is preceded by its byte count as a 4-byte int from ByteBuffer.putInt, which is big-endian
 * by default. The overrides give the WATCH_LOCATION command index, a zero extend byte and the
 * session token.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class UserLocationRequest extends AbstractRequest {

    private String uid;

    private String wid;

    private int type;

    private int hour;

    public UserLocationRequest(String uid, String wid, int type, int hour) {
        this.uid = uid;
        this.wid = wid;
        this.type = type;
        this.hour = hour;
    }

    @Override
    public ByteBuffer getBodyBytes() {
        byte[] userIdKey = ProtocolUtils.encodeText("userId", head.encode);
        // uid and wid are passed to encodeText as given, without a "" prefix, so null reaches
        // encodeText unchanged.
        byte[] userIdValue = ProtocolUtils.encodeText(uid, head.encode);

        byte[] watchIdKey = ProtocolUtils.encodeText("watchId", head.encode);
        byte[] watchIdValue = ProtocolUtils.encodeText(wid, head.encode);

        byte[] queryTypeKey = ProtocolUtils.encodeText("queryType", head.encode);
        // type and hour go out as decimal text, so an hour of 12 is sent as "12".
        byte[] queryTypeValue = ProtocolUtils.encodeText("" + type, head.encode);

        byte[] recentHourTypeKey = ProtocolUtils.encodeText("recentHourType", head.encode);
        byte[] recentHourTypeValue = ProtocolUtils.encodeText(hour + "", head.encode);

        // Each pair uses 8 prefix bytes, one putInt for the key and one for the value. The
        // allocation therefore fits only while childLengthPadd is at least 8; with less, a later
        // put throws BufferOverflowException.
        int length = 4 * childLengthPadd + userIdKey.length + watchIdKey.length
                + queryTypeKey.length + recentHourTypeKey.length + userIdValue.length + watchIdValue.length
                + queryTypeValue.length + recentHourTypeValue.length;
        ByteBuffer buffer = ByteBuffer.allocate(length);
        // Layout per pair is int keyLength, key bytes, int valueLength, value bytes. With one byte
        // per character, userId with value "u1" takes 4+6+4+2 = 16 bytes.
        buffer.putInt(userIdKey.length);
        buffer.put(userIdKey);
        buffer.putInt(userIdValue.length);
        buffer.put(userIdValue);
        buffer.putInt(watchIdKey.length);
        buffer.put(watchIdKey);
        buffer.putInt(watchIdValue.length);
        buffer.put(watchIdValue);
        buffer.putInt(queryTypeKey.length);
        buffer.put(queryTypeKey);
        buffer.putInt(queryTypeValue.length);
        buffer.put(queryTypeValue);
        buffer.putInt(recentHourTypeKey.length);
        buffer.put(recentHourTypeKey);
        buffer.putInt(recentHourTypeValue.length);
        // recentHourType is the last pair, so after it the position equals the total body size.
        buffer.put(recentHourTypeValue);
        ((Buffer) buffer).flip();
        return buffer;
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        return ServerConfig.CommandType.WATCH_LOCATION.getIndex();
    }

    @Override
    public String geToken() {
        return UserSession.getInstance().getToken();
    }

    @Override
    public String toString() {
        return "UserLocationRequest{" +
                "uid='" + uid + '\'' +
                ", wid='" + wid + '\'' +
                ", type=" + type +
                ", hour=" + hour +
                "} " + super.toString();
    }
}
