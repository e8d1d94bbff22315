/*
 * Builds the LOGIN request from a phone number, a verification code and a re-login flag.
 * getBodyBytes encodes four name/value pairs with the inherited head's encoding and writes them in
 * the order isReLogin, type, verifyCode, phoneNumber, which differs from the field order. Unlike
 * the session-bound requests, geToken returns a constant string rather than reading UserSession.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.ByteBuffer;

/**
 * Description : 登录请求
 */

public class LoginRequest extends AbstractRequest {
    private String phone;
    private String checkCode;
    /**
     * 是否重新登录
     */
    private int isReLogin;
    /**
     * 客户端类型
     */
    private int type;

    public LoginRequest(String phone, String checkCode, int isReLogin) {
        this.phone = phone;
        this.checkCode = checkCode;
        this.isReLogin = isReLogin;
        // The client type is fixed to 2 for every instance; no parameter or setter changes it, so
        // the body always sends type "2".
        this.type = 2;
    }

    @Override
    public ByteBuffer getBodyBytes() {
        byte[] isReLoginName = ProtocolUtils.encodeText("isReLogin", head.encode);
        // Integers become decimal text through string concatenation, so an isReLogin of 1 is sent
        // as the character "1", not as a binary int.
        byte[] isReLoginValue = ProtocolUtils.encodeText("" + isReLogin, head.encode);
        byte[] accountName = ProtocolUtils.encodeText("phoneNumber", head.encode);
        byte[] accountValue = ProtocolUtils.encodeText(phone, head.encode);
        byte[] pswName = ProtocolUtils.encodeText("verifyCode", head.encode);
        byte[] pswValue = ProtocolUtils.encodeText(checkCode, head.encode);
        byte[] typeName = ProtocolUtils.encodeText("type", head.encode);
        byte[] typeValue = ProtocolUtils.encodeText("" + type, head.encode);
        ByteBuffer body = ByteBuffer.allocate(256 + accountName.length + accountValue.length
                + pswName.length + pswValue.length
                + typeName.length + typeValue.length
                + isReLoginName.length + isReLoginValue.length);
        put(body, isReLoginName, isReLoginValue);
        put(body, typeName, typeValue);
        put(body, pswName, pswValue);
        put(body, accountName, accountValue);
        // flip sets the limit to the bytes written and the position to 0; without it a reader
        // would start at the end and see nothing.
        body.flip();
        return body;
    }

    @Override
    public String toString() {
        return "LoginRequest{" +
                "phone='" + phone + '\'' +
                ", checkCode='" + checkCode + '\'' +
                ", isReLogin=" + isReLogin +
                ", type=" + type +
                "} " + super.toString();
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        return ServerConfig.CommandType.LOGIN.getIndex();
    }

    @Override
    public String geToken() {
        return "00000000000000000000000000000000";
    }
}
