/*
 * Builds the REQUEST_LISTEN request, which carries the user id, device id and phone number as
 * three text name/value pairs. getBodyBytes encodes each key and value with the inherited head's
 * encoding and sizes one buffer from their lengths. It writes the pairs through the inherited put
 * helper in the order userId, deviceId, phoneNumber, then flips the buffer for reading. The token
 * is read from UserSession each time geToken is called.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.ByteBuffer;

/**
 * Description : 请求监听
 */

public class ListenRequest extends AbstractRequest {
    private String uid;
    private String did;
    private String phone;

    public ListenRequest(String uid, String did, String phone) {
        this.uid = uid;
        this.did = did;
        this.phone = phone;
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        return ServerConfig.CommandType.REQUEST_LISTEN.getIndex();
    }

    @Override
    public String geToken() {
        return UserSession.getInstance().getToken();
    }

    @Override
    public ByteBuffer getBodyBytes() {
        byte[] uidName = ProtocolUtils.encodeText("userId", head.encode);
        byte[] uidValue = ProtocolUtils.encodeText(uid, head.encode);
        byte[] didName = ProtocolUtils.encodeText("deviceId", head.encode);
        byte[] didValue = ProtocolUtils.encodeText(did, head.encode);
        byte[] phoneName = ProtocolUtils.encodeText("phoneNumber", head.encode);
        byte[] phoneValue = ProtocolUtils.encodeText(phone, head.encode);

        // The buffer gets 192 fixed bytes on top of the encoded lengths to leave room for whatever
        // put adds around each pair; if the written bytes exceed the capacity, ByteBuffer throws
        // BufferOverflowException.
        ByteBuffer body = ByteBuffer.allocate(192
                + uidName.length + uidValue.length
                + didName.length + didValue.length
                + phoneName.length + phoneValue.length);
        put(body, uidName, uidValue);
        put(body, didName, didValue);
        put(body, phoneName, phoneValue);

        body.flip();
        return body;
    }

    @Override
    public String toString() {
        return "ListenRequest{" +
                "uid='" + uid + '\'' +
                ", did='" + did + '\'' +
                ", phone='" + phone + '\'' +
                "} " + super.toString();
    }
}
