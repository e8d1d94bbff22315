/*
 * Builds the MONITOR_DATA request that pages through ride records for one user and device over a
 * time range. getBodyBytes encodes eight name/value pairs with the inherited head's encoding and
 * fills one buffer. The four paging pairs (currentPage, monitorDataType, userId, perPageSize) are
 * written inline as a 4-byte length followed by the bytes. The four range pairs (dateType,
 * deviceId, startDateTime, endDateTime) go through the inherited put helper. The token comes from
 * UserSession.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.ByteBuffer;

/**
 * Description : 行车记录
 */

public class MonitorRideDataRequest extends AbstractRequest {
    private int currentPage;
    private int perPageSize;
    private int monitorDataType;
    private String userId;
    private int dataType;
    private String deviceId;
    private long startTime;
    private long endTime;

    /**
     * The eight positional parameters include four ints and two longs that are easy to swap, and
     * the body order differs from this parameter order; for example, perPageSize is second here
     * but fourth in the body.
     */
    public MonitorRideDataRequest(int currentPage, int perPageSize, int monitorDataType,
                                  String userId, int dataType, String deviceId, long startTime, long endTime) {
        this.currentPage = currentPage;
        this.monitorDataType = monitorDataType;
        this.userId = userId;
        this.perPageSize = perPageSize;
        this.dataType = dataType;
        this.deviceId = deviceId;
        this.startTime = startTime;
        this.endTime = endTime;
    }


    @Override
    public ByteBuffer getBodyBytes() {

        byte[] currentPageName = ProtocolUtils.encodeText("currentPage", head.encode);
        byte[] currentPageValue = ProtocolUtils.encodeText("" + currentPage, head.encode);
        byte[] monitorDataTypeName = ProtocolUtils.encodeText("monitorDataType", head.encode);
        byte[] monitorDataTypeValue = ProtocolUtils.encodeText("" + monitorDataType, head.encode);
        byte[] userIdName = ProtocolUtils.encodeText("userId", head.encode);
        byte[] userIdValue = ProtocolUtils.encodeText("" + userId, head.encode);
        byte[] perPageSizeName = ProtocolUtils.encodeText("perPageSize", head.encode);
        byte[] perPageSizeValue = ProtocolUtils.encodeText("" + perPageSize, head.encode);

        // The key sent for dataType is "dateType". The local names dayTypeValue and deviceValue
        // hold dataType and deviceId.
        byte[] dataTypeName = ProtocolUtils.encodeText("dateType", head.encode);
        byte[] dayTypeValue = ProtocolUtils.encodeText("" + dataType, head.encode);
        byte[] deviceIdName = ProtocolUtils.encodeText("deviceId", head.encode);
        byte[] deviceValue = ProtocolUtils.encodeText("" + deviceId, head.encode);
        byte[] startDateName = ProtocolUtils.encodeText("startDateTime", head.encode);
        // The longs go out as decimal text, so a startTime of 1500 is sent as the four characters
        // "1500"; their unit is not interpreted here.
        byte[] startDateValue = ProtocolUtils.encodeText("" + startTime, head.encode);
        byte[] endDateName = ProtocolUtils.encodeText("endDateTime", head.encode);
        byte[] endDateValue = ProtocolUtils.encodeText("" + endTime, head.encode);


        // Capacity is 448 bytes plus the arrays summed here; the four inline pairs use 32 bytes of
        // that margin for their length prefixes.
        ByteBuffer body = ByteBuffer.allocate(448 + currentPageName.length + currentPageValue.length
                + monitorDataTypeName.length + monitorDataTypeValue.length
                + dataTypeName.length + dayTypeValue.length
                + deviceIdName.length + deviceValue.length
                + startDateName.length + startDateValue.length
                + endDateName.length + endDateValue.length
                + userIdName.length + userIdValue.length);
        // Each inline pair writes putInt before each array; ByteBuffer defaults to big-endian, so
        // a length of 11 becomes the bytes 0, 0, 0, 11.
        body.putInt(currentPageName.length);
        body.put(currentPageName);
        body.putInt(currentPageValue.length);
        body.put(currentPageValue);

        body.putInt(monitorDataTypeName.length);
        body.put(monitorDataTypeName);
        body.putInt(monitorDataTypeValue.length);
        body.put(monitorDataTypeValue);

        body.putInt(userIdName.length);
        body.put(userIdName);
        body.putInt(userIdValue.length);
        body.put(userIdValue);

        body.putInt(perPageSizeName.length);
        body.put(perPageSizeName);
        body.putInt(perPageSizeValue.length);
        body.put(perPageSizeValue);

        // From here on, the pairs use the inherited put helper; they still follow the inline pairs
        // in the buffer, so the order of these two blocks fixes the body layout.
        put(body, dataTypeName, dayTypeValue);
        put(body, deviceIdName, deviceValue);
        put(body, startDateName, startDateValue);
        put(body, endDateName, endDateValue);

        // flip limits the returned buffer to the bytes written, so a caller reading from position
        // 0 sees exactly the eight pairs.
        body.flip();
        return body;
    }

    @Override
    public String toString() {
        return "MonitorRideDataRequest{" +
                "currentPage=" + currentPage +
                ", perPageSize=" + perPageSize +
                ", monitorDataType=" + monitorDataType +
                ", userId='" + userId + '\'' +
                ", dataType=" + dataType +
                ", deviceId='" + deviceId + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                "} " + super.toString();
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        return ServerConfig.CommandType.MONITOR_DATA.getIndex();
    }

    @Override
    public String geToken() {
        return UserSession.getInstance().getToken();
    }
}
