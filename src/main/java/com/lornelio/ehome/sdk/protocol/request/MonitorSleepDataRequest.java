/*
 * Builds the body of a sleep-data query as five text key/value pairs: dateType, startDateTime,
 * deviceId, userId and endDateTime. Each pair is encoded with the header's encoding and packed
 * into a ByteBuffer. The inherited request code pairs this body with the GET_SLEEP_INFO command, a
 * zero extend byte and the token held by the UserSession singleton. Numbers travel as decimal
 * text, not as binary values.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class MonitorSleepDataRequest extends AbstractRequest{
    /**
     * 时间类型
     */
    private int dateType;

    /**
     * 查询起始时间
     */
    private long startDateTime;

    /**
     * 查询终止时间
     */
    private long endtDateTime;

    /**
     * 用户编号
     */
    private String userId;

    /**
     * 设备编号
     */
    private String deviceId;

    /**
     * Values are stored as given, with no checks, so ordering the range and choosing a valid
     * dateType is up to the caller.
     */
    public MonitorSleepDataRequest(int dateType, long startDateTime,long endDateTime,String userId,String deviceId){
        this.dateType = dateType;
        this.startDateTime = startDateTime;
        this.userId = userId;
        this.endtDateTime = endDateTime;
        this.deviceId = deviceId;
    }

    @Override
    public ByteBuffer getBodyBytes() {
        // Each field becomes a key array and a value array, and numbers are first turned into
        // decimal text. For example, dateType 2 becomes "2", and string concatenation turns a null
        // userId or deviceId into the text "null".
        byte[] dateTypeKeyBytes = ProtocolUtils.encodeText("dateType",head.encode);
        byte[] dateTypeValueBytes = ProtocolUtils.encodeText(""+dateType,head.encode);

        byte[] startDateTimeKeyBytes = ProtocolUtils.encodeText("startDateTime",head.encode);
        byte[] startDateTimeValueBytes = ProtocolUtils.encodeText(""+ startDateTime,head.encode);

        byte[] deviceIdKeyBytes  = ProtocolUtils.encodeText("deviceId",head.encode);
        byte[] deviceIdValueBytes  = ProtocolUtils.encodeText(""+ deviceId,head.encode);

        byte[] userIdKeyBytes = ProtocolUtils.encodeText("userId",head.encode);
        byte[] userIdValueBytes = ProtocolUtils.encodeText(""+userId,head.encode);

        byte[] endDateTimeKeyBytes = ProtocolUtils.encodeText("endDateTime",head.encode);
        byte[] endDataTimeValuesBytes = ProtocolUtils.encodeText(""+ endtDateTime,head.encode);

        // Capacity is the summed key and value lengths plus a fixed 448 bytes of headroom, which
        // must also hold the 4-byte length written before each array.
        ByteBuffer out = ByteBuffer.allocate(448
                +dateTypeKeyBytes.length+dateTypeValueBytes.length
                +startDateTimeKeyBytes.length+startDateTimeValueBytes.length
                +deviceIdKeyBytes.length + deviceIdValueBytes.length
                +userIdKeyBytes.length +userIdValueBytes.length);
        // Each array goes out as a 4-byte big-endian length followed by its bytes. With one byte
        // per character, the key dateType takes 4 + 8 = 12 bytes.
        out.putInt(dateTypeKeyBytes.length);
        out.put(dateTypeKeyBytes);
        out.putInt(dateTypeValueBytes.length);
        out.put(dateTypeValueBytes);

        out.putInt(startDateTimeKeyBytes.length);
        out.put(startDateTimeKeyBytes);
        out.putInt(startDateTimeValueBytes.length);
        out.put(startDateTimeValueBytes);

        // The deviceId pair goes through the inherited put helper, which keeps it third in the
        // body order.
        put(out,deviceIdKeyBytes,deviceIdValueBytes);

        out.putInt(userIdKeyBytes.length);
        out.put(userIdKeyBytes);
        out.putInt(userIdValueBytes.length);
        out.put(userIdValueBytes);

        // The end of the range goes last, so a reader sees the pairs in exactly the order they
        // were put.
        out.putInt(endDateTimeKeyBytes.length);
        out.put(endDateTimeKeyBytes);
        out.putInt(endDataTimeValuesBytes.length);
        out.put(endDataTimeValuesBytes);

        ((Buffer) out).flip();
        // The flip just before this sets the limit to the bytes written and the position to zero,
        // so the caller reads only the body. The Buffer cast binds the call to Buffer.flip.
        return out;
    }

    @Override
    public byte getExtend() {
        // Returns a fixed 0 for the header's extend byte.
        return 0;
    }

    @Override
    public int getCommand() {
        // Selects the sleep-info command index that the header carries for this body.
        return ServerConfig.CommandType.GET_SLEEP_INFO.getIndex();
    }

    @Override
    public String geToken() {
        // The token is read from the session singleton on every call, not captured when the
        // request is built.
        return UserSession.getInstance().getToken();
    }

    @Override
    public String toString() {
        // Appends the parent's toString, so header state shows beside the query fields.
        return "MonitorSleepDataRequest{" +
                "dateType=" + dateType +
                ", startDateTime=" + startDateTime +
                ", endtDateTime=" + endtDateTime +
                ", userId='" + userId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                "} " + super.toString();
    }
}
