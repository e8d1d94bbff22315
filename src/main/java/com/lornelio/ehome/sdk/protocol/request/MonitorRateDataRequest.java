/*
 * Builds the GET_RATE_INFO request that pages through monitoring-rate history for one user.
 * getBodyBytes encodes four name/value pairs with the inherited head's encoding. It writes each
 * pair inline as a 4-byte length followed by the bytes, in the order currentPage, monitorDataType,
 * userId, perPageSize. The token comes from UserSession.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.ByteBuffer;

/**
 * Description : 检测率历史数据
 */

public class MonitorRateDataRequest extends AbstractRequest {
    private int currentPage;
    private int perPageSize;
    private int monitorDataType;
    private String userId;

    /**
     * The constructor takes perPageSize second, but the body sends it last; callers must pass
     * arguments in the constructor's order, not the body's.
     */
    public MonitorRateDataRequest(int currentPage, int perPageSize, int monitorDataType, String userId) {
        this.currentPage = currentPage;
        this.monitorDataType = monitorDataType;
        this.userId = userId;
        this.perPageSize = perPageSize;
    }

    @Override
    public ByteBuffer getBodyBytes() {
        byte[] currentPageName = ProtocolUtils.encodeText("currentPage", head.encode);
        byte[] currentPageValue = ProtocolUtils.encodeText("" + currentPage, head.encode);
        byte[] monitorDataTypeName = ProtocolUtils.encodeText("monitorDataType", head.encode);
        byte[] monitorDataTypeValue = ProtocolUtils.encodeText("" + monitorDataType, head.encode);
        byte[] userIdName = ProtocolUtils.encodeText("userId", head.encode);
        // "" + userId turns a null id into the text "null", so the pair is still written.
        byte[] userIdValue = ProtocolUtils.encodeText("" + userId, head.encode);
        byte[] perPageSizeName = ProtocolUtils.encodeText("perPageSize", head.encode);
        byte[] perPageSizeValue = ProtocolUtils.encodeText("" + perPageSize, head.encode);

        // The buffer gets 448 bytes on top of the listed arrays; the eight 4-byte length prefixes
        // use 32 of them.
        ByteBuffer body = ByteBuffer.allocate(448 + currentPageName.length + currentPageValue.length
                + monitorDataTypeName.length + monitorDataTypeValue.length
                + userIdName.length + userIdValue.length);
        // For a currentPage of 2 in an encoding with one byte per character, this pair takes 4 +
        // 11 + 4 + 1 = 20 bytes: the name length 11, "currentPage", the value length 1, then "2".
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

        body.flip();
        return body;
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        return ServerConfig.CommandType.GET_RATE_INFO.getIndex();
    }

    @Override
    public String geToken() {
        return UserSession.getInstance().getToken();
    }

    @Override
    public String toString() {
        return "MonitorRateDataRequest{" +
                "currentPage=" + currentPage +
                ", perPageSize=" + perPageSize +
                ", monitorDataType=" + monitorDataType +
                ", userId='" + userId + '\'' +
                "} " + super.toString();
    }
}
