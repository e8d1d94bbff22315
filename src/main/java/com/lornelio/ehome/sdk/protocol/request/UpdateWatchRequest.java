/*
 * Encodes a watch-owner update with six text pairs: user id, operation type, device code, exchange
 * user id, new user name and phone number. getBodyBytes encodes each pair with head.encode and
 * packs them in a fixed order into a flipped ByteBuffer. The overrides give the UPDATE_WATCH_OWNER
 * command index, a zero extend byte and the session token.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class UpdateWatchRequest extends AbstractRequest {

    private String uid;

    private int oprType;

    private String deviceCode;

    private String userIdExchange;

    private String newUserName;

    private String phoneNumber;

    /**
     * Parameters run uid, oprType, deviceCode, userIdExchange, newUserName, phoneNumber. The last
     * four are all Strings, so swapping two of them compiles and silently sends each value under
     * the wrong key.
     */
    public UpdateWatchRequest(String uid, int oprType, String deviceCode, String userIdExchange, String newUserName, String phoneNumber) {
        this.uid = uid;
        this.oprType = oprType;
        this.userIdExchange = userIdExchange;
        this.deviceCode = deviceCode;
        this.newUserName = newUserName;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public ByteBuffer getBodyBytes() {
        byte[] userIdKey = ProtocolUtils.encodeText("userId", head.encode);
        // Only oprType is converted with "" +. The five string values go to encodeText exactly as
        // given, null included.
        byte[] userIdValue = ProtocolUtils.encodeText(uid, head.encode);

        byte[] oprTypeKey = ProtocolUtils.encodeText("oprType", head.encode);
        // oprType is sent as its decimal text, so 1 becomes "1".
        byte[] oprTypeValue = ProtocolUtils.encodeText("" + oprType, head.encode);

        byte[] deviceCodeKey = ProtocolUtils.encodeText("deviceCode", head.encode);
        byte[] deviceCodeValue = ProtocolUtils.encodeText(deviceCode, head.encode);

        byte[] userIdExchangeKey = ProtocolUtils.encodeText("userIdExchange", head.encode);
        byte[] userIdExchangeValue = ProtocolUtils.encodeText(userIdExchange, head.encode);

        byte[] newUserNameKey = ProtocolUtils.encodeText("newUserName", head.encode);
        byte[] newUserNameValue = ProtocolUtils.encodeText(newUserName, head.encode);

        byte[] phoneNumberKey = ProtocolUtils.encodeText("phoneNumber", head.encode);
        byte[] phoneNumberValue = ProtocolUtils.encodeText(phoneNumber, head.encode);
        // Six pads for six pairs. The userIdExchange and phoneNumber terms appear out of pair
        // order here, which is harmless because only the total sizes the buffer.
        int length = 6 * childLengthPadd +
                userIdKey.length + userIdValue.length +
                oprTypeKey.length + oprTypeValue.length +
                deviceCodeKey.length + deviceCodeValue.length +
                userIdExchangeKey.length + phoneNumberKey.length +
                phoneNumberValue.length + userIdExchangeValue.length +
                newUserNameKey.length + newUserNameValue.length;
        ByteBuffer buffer = ByteBuffer.allocate(length);
        // Wire order is userId, oprType, deviceCode, userIdExchange, newUserName, phoneNumber,
        // matching the order of the constructor parameters.
        put(buffer,userIdKey,userIdValue);
        put(buffer,oprTypeKey,oprTypeValue);
        put(buffer,deviceCodeKey,deviceCodeValue);
        put(buffer,userIdExchangeKey,userIdExchangeValue);
        put(buffer,newUserNameKey,newUserNameValue);
        put(buffer,phoneNumberKey,phoneNumberValue);
        ((Buffer) buffer).flip();
        return buffer;
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        return ServerConfig.CommandType.UPDATE_WATCH_OWNER.getIndex();
    }

    @Override
    public String geToken() {
        // The session token is fetched from UserSession each time the frame is built.
        return UserSession.getInstance().getToken();
    }

    @Override
    public String toString() {
        return "UpdateWatchRequest{" +
                "uid='" + uid + '\'' +
                ", oprType=" + oprType +
                ", deviceCode='" + deviceCode + '\'' +
                ", userIdExchange='" + userIdExchange + '\'' +
                ", newUserName='" + newUserName + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                "} " + super.toString();
    }
}
