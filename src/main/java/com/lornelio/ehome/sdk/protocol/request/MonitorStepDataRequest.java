/*
 * Builds the body of a monitor-data query as five text key/value pairs: dateType, startDateTime,
 * monitorDataType, userId and endDateTime. The pairs are encoded with the header's encoding and
 * written into a ByteBuffer. The body is sent under the MONITOR_DATA command with a zero extend
 * byte and the session token. Every number is sent as decimal text, and each array is preceded by
 * its 4-byte length.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class MonitorStepDataRequest extends AbstractRequest{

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
     * 数据类型
     */
    private int monitorDataType;
    /**
     * 用户编号
     */
    private String userId;

    /**
     * The constructor's parameter order (dateType, start, end, monitorDataType, userId) differs
     * from the order of the fields, so callers must follow the parameter list.
     */
    public MonitorStepDataRequest(int dateType,long startDateTime,long endDateTime ,int monitorDataType, String userId){
        this.dateType = dateType;
        this.startDateTime = startDateTime;
        this.monitorDataType = monitorDataType;
        this.userId = userId;
        this.endtDateTime = endDateTime;
    }

    @Override
    public ByteBuffer getBodyBytes() {
        // The int and long fields become decimal text before encoding. For example, startDateTime
        // 1000 becomes "1000", which is four bytes when each digit takes one byte.
        byte[] dateTypeKeyBytes = ProtocolUtils.encodeText("dateType",head.encode);
        byte[] dateTypeValueBytes = ProtocolUtils.encodeText(""+dateType,head.encode);

        byte[] startDateTimeKeyBytes = ProtocolUtils.encodeText("startDateTime",head.encode);
        byte[] startDateTimeValueBytes = ProtocolUtils.encodeText(""+ startDateTime,head.encode);

        byte[] monitorDataTypeKeyBytes  = ProtocolUtils.encodeText("monitorDataType",head.encode);
        byte[] monitorDataTypeValueBytes  = ProtocolUtils.encodeText(""+ monitorDataType,head.encode);

        byte[] userIdKeyBytes = ProtocolUtils.encodeText("userId",head.encode);
        // Concatenating with an empty string turns a null userId into the text "null" rather than
        // failing.
        byte[] userIdValueBytes = ProtocolUtils.encodeText(""+userId,head.encode);

		byte[] endDateTimeKeyBytes = ProtocolUtils.encodeText("endDateTime",head.encode);
		byte[] endDataTimeValuesBytes = ProtocolUtils.encodeText(""+ endtDateTime,head.encode);

		// The 448 added bytes give headroom beyond the summed array lengths, and that headroom
		// must also hold the 4-byte length prefixes. If the body grows past the capacity, put
		// throws BufferOverflowException.
		ByteBuffer out = ByteBuffer.allocate(448
                +dateTypeKeyBytes.length+dateTypeValueBytes.length
                +startDateTimeKeyBytes.length+startDateTimeValueBytes.length
                +monitorDataTypeKeyBytes.length + monitorDataTypeValueBytes.length
                +userIdKeyBytes.length +userIdValueBytes.length);
        // Each array is written as a big-endian int length followed by its bytes. With one byte
        // per character, the key dateType gives 4 + 8 = 12 bytes.
        out.putInt(dateTypeKeyBytes.length);
        out.put(dateTypeKeyBytes);
        out.putInt(dateTypeValueBytes.length);
        out.put(dateTypeValueBytes);

        out.putInt(startDateTimeKeyBytes.length);
        out.put(startDateTimeKeyBytes);
        out.putInt(startDateTimeValueBytes.length);
        out.put(startDateTimeValueBytes);

        // The data-type pair comes third, after the two time fields and before userId.
        out.putInt(monitorDataTypeKeyBytes.length);
        out.put(monitorDataTypeKeyBytes);
        out.putInt(monitorDataTypeValueBytes.length);
        out.put(monitorDataTypeValueBytes);

        out.putInt(userIdKeyBytes.length);
        out.put(userIdKeyBytes);
        out.putInt(userIdValueBytes.length);
        out.put(userIdValueBytes);

		// The range end is written last, after userId, even though it is the third constructor
		// argument.
		out.putInt(endDateTimeKeyBytes.length);
		out.put(endDateTimeKeyBytes);
		out.putInt(endDataTimeValuesBytes.length);
		out.put(endDataTimeValuesBytes);

		((Buffer) out).flip();
        // The flip before this rewinds the buffer and limits it to the written bytes. Without it,
        // a reader would start at the end and see nothing.
        return out;
    }

    @Override
    public byte getExtend() {
        // Returns a constant 0 for the extend byte.
        return 0;
    }

    @Override
    public int getCommand() {
        // Selects the monitor-data command index for the header.
        return ServerConfig.CommandType.MONITOR_DATA.getIndex();
    }

    @Override
    public String geToken() {
        // Reads the current token from the UserSession singleton each time it is called.
        return UserSession.getInstance().getToken();
    }

    @Override
    public String toString() {
        // Includes the parent's toString after the query fields.
        return "MonitorStepDataRequest{" +
                "dateType=" + dateType +
                ", startDateTime=" + startDateTime +
                ", endtDateTime=" + endtDateTime +
                ", monitorDataType=" + monitorDataType +
                ", userId='" + userId + '\'' +
                "} " + super.toString();
    }
}
