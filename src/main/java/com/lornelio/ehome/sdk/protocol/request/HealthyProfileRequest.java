/*
 * Builds the HEALTHY_DETAIL request that asks for health details of a user's device. getBodyBytes
 * encodes two text name/value pairs with the inherited head's encoding and sizes one buffer from
 * their lengths. It writes userId before deviceId through the inherited put helper, and the token
 * comes from UserSession.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.ByteBuffer;

public class HealthyProfileRequest extends AbstractRequest {
    private String deviceId;
    private String uid;

    public HealthyProfileRequest(String uid, String deviceId) {
        this.deviceId = deviceId;
        this.uid = uid;
    }

    @Override
    public ByteBuffer getBodyBytes() {

        // The local names are crossed: userIdName/userIdValue carry the "deviceId" key and
        // deviceId, and deviceIdName/deviceIdValue carry "userId" and uid, so the body order is
        // userId then deviceId.
        byte[] userIdName = ProtocolUtils.encodeText("deviceId", head.encode);
        byte[] userIdValue = ProtocolUtils.encodeText("" + deviceId, head.encode);
        byte[] deviceIdName = ProtocolUtils.encodeText("userId", head.encode);
        byte[] deviceIdValue = ProtocolUtils.encodeText("" + uid, head.encode);

        ByteBuffer body = ByteBuffer.allocate(256
                 + userIdName.length + userIdValue.length
                + deviceIdName.length + deviceIdValue.length);
        put(body, deviceIdName, deviceIdValue);
        put(body, userIdName, userIdValue);

        body.flip();
        return body;
    }

    @Override
    public String toString() {
        return "HealthyProfileRequest{" +
                "deviceId='" + deviceId + '\'' +
                ", uid='" + uid + '\'' +
                "} " + super.toString();
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        return ServerConfig.CommandType.HEALTHY_DETAIL.getIndex();
    }

    @Override
    public String geToken() {
        return UserSession.getInstance().getToken();
    }
}
