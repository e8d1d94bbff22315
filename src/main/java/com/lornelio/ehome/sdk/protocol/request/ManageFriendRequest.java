/*
 * Builds the FRIEND_MANAGER request for an operation between the sending user and another
 * customer. getBodyBytes encodes four name/value pairs with the inherited head's encoding. It
 * writes them through the inherited put helper in the order sendUserId, customerId, oprType,
 * isPhoneNumber. The session token is read from UserSession.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.ByteBuffer;

/**
 * Description : 好友操作请求
 */
public class ManageFriendRequest extends AbstractRequest {
    private String uid;
    private String customerId;
    private int oprType;
    private int isPhoneNumber;

    /**
     * oprType and isPhoneNumber are sent as decimal text; this class does not check their range,
     * so any int, including a negative one, goes out as written.
     */
    public ManageFriendRequest(String uid, String customerId, int oprType,int isPhoneNumber) {
        this.uid = uid;
        this.customerId = customerId;
        this.oprType = oprType;
        this.isPhoneNumber = isPhoneNumber;
    }

    @Override
    public ByteBuffer getBodyBytes() {
        byte[] sendUserId = ProtocolUtils.encodeText("sendUserId", head.encode);
        // Concatenating with "" means a null uid or customerId is sent as the four characters
        // "null" instead of throwing here.
        byte[] sendUserIdValue = ProtocolUtils.encodeText("" + uid, head.encode);
        byte[] customerIdName = ProtocolUtils.encodeText("customerId", head.encode);
        byte[] kIdValue = ProtocolUtils.encodeText("" + customerId, head.encode);
        byte[] oprTypeName = ProtocolUtils.encodeText("oprType", head.encode);
        byte[] oprTypeValue = ProtocolUtils.encodeText("" + oprType, head.encode);
        byte[] isPhoneNumberName = ProtocolUtils.encodeText("isPhoneNumber", head.encode);
        byte[] isPhoneNumberValue = ProtocolUtils.encodeText("" + isPhoneNumber, head.encode);

        // The buffer is sized once with a 192-byte margin and never grows; writing past its
        // capacity throws BufferOverflowException.
        ByteBuffer body = ByteBuffer.allocate(192 + sendUserId.length + sendUserIdValue.length
                + customerIdName.length + kIdValue.length
                + oprTypeName.length + oprTypeValue.length);
        put(body,sendUserId, sendUserIdValue);
        put(body,customerIdName, kIdValue);
        put(body,oprTypeName, oprTypeValue);
        put(body,isPhoneNumberName, isPhoneNumberValue);


        body.flip();
        return body;
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        return ServerConfig.CommandType.FRIEND_MANAGER.getIndex();
    }

    @Override
    public String geToken() {
        return UserSession.getInstance().getToken();
    }

    @Override
    public String toString() {
        return "ManageFriendRequest{" +
                "uid='" + uid + '\'' +
                ", customerId='" + customerId + '\'' +
                ", oprType=" + oprType +
                ", isPhoneNumber=" + isPhoneNumber +
                "} " + super.toString();
    }
}
