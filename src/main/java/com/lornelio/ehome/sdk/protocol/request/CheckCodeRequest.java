/*
 * Sends a phone number as the single body pair under GET_VERIFY_CODE, with extend 0 and a fixed
 * token string instead of one taken from UserSession.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.ByteBuffer;

/**
 *   CheckCodeRequest
 */
public class CheckCodeRequest extends AbstractRequest {
    private String phone;

    public CheckCodeRequest(String phone) {
        this.phone = phone;
    }

    @Override
    public ByteBuffer getBodyBytes() {
        byte[] phoneNumberKey = ProtocolUtils.encodeText("phoneNumber", head.encode);
        byte[] phoneNumberValue = ProtocolUtils.encodeText(phone, head.encode);
        // The 64 spare bytes cover the 8 bytes of the two length prefixes; e.g. with one byte per
        // character, "phoneNumber" plus an 11-digit number needs 8 + 11 + 11 = 30 bytes.
        int allocateByteSize = 64 + phoneNumberKey.length + phoneNumberValue.length;
        ByteBuffer byteBuffer = ByteBuffer.allocate(allocateByteSize);
        // Writes inline the same length-then-bytes layout that put produces.
        byteBuffer.putInt(phoneNumberKey.length);
        byteBuffer.put(phoneNumberKey);
        byteBuffer.putInt(phoneNumberValue.length);
        byteBuffer.put(phoneNumberValue);
        byteBuffer.flip();
        return byteBuffer;
    }

    @Override
    public String toString() {
        return "CheckCodeRequest{" +
                "phone='" + phone + '\'' +
                "} " + super.toString();
    }

    @Override
    public byte getExtend() {
        return 0x00;
    }

    @Override
    public int getCommand() {
        return ServerConfig.CommandType.GET_VERIFY_CODE.getIndex();
    }

    @Override
    public String geToken() {
        return "00000000000000000000000000000000";
    }
}
