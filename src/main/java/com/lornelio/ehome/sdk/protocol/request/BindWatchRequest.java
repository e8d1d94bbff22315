/*
 * Sends watch binding data under the SCAN_WATCH command with the session token: the four
 * constructor strings become four length-prefixed key/value pairs in a body sized from their
 * encoded lengths plus fixed slack.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.ByteBuffer;

public class BindWatchRequest extends AbstractRequest {

    /**
     * zuid goes out under the key zombieUserId and nick under nickName; the field names are not
     * the wire keys.
     */
    private String watchCode;
    private String zuid;
    private String nick;
    private String phoneNumber;


    public BindWatchRequest(String watchCode, String zuid, String nick, String phoneNumber) {
        this.watchCode = watchCode;
        this.zuid = zuid;
        this.nick = nick;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        return ServerConfig.CommandType.SCAN_WATCH.getIndex();
    }

    @Override
    public String geToken() {
        return UserSession.getInstance().getToken();
    }

    @Override
    public ByteBuffer getBodyBytes() {
        // All text is encoded with head.encode, so the header must have that value set before this
        // runs.
        byte[] watchCodeKey = ProtocolUtils.encodeText("watchCode", head.encode);
        byte[] watchCodeValue = ProtocolUtils.encodeText(watchCode, head.encode);
        byte[] zombieUserIdKey = ProtocolUtils.encodeText("zombieUserId", head.encode);
        byte[] zombieUserIdValue = ProtocolUtils.encodeText(zuid, head.encode);
        byte[] nickNameKey = ProtocolUtils.encodeText("nickName", head.encode);
        byte[] nickNameBytesValue = ProtocolUtils.encodeText(nick, head.encode);
        byte[] phoneNumberKey = ProtocolUtils.encodeText("phoneNumber", head.encode);
        byte[] phoneNumberValue = ProtocolUtils.encodeText(phoneNumber, head.encode);

        // The 256 extra bytes cover the four pairs' 4-byte length prefixes, 32 in all; e.g. with
        // one byte per character, watchCode "AB12" adds 9 + 4 text bytes plus 8 prefix bytes.
        int allocateByteSize = 256 + watchCodeKey.length + watchCodeValue.length
                + zombieUserIdKey.length + zombieUserIdValue.length + nickNameKey.length + nickNameBytesValue.length + phoneNumberKey.length + phoneNumberValue.length;
        ByteBuffer byteBuffer = ByteBuffer.allocate(allocateByteSize);

        // Pairs are written in this fixed order; put writes each length before its bytes.
        put(byteBuffer, watchCodeKey, watchCodeValue);
        put(byteBuffer, zombieUserIdKey, zombieUserIdValue);
        put(byteBuffer, nickNameKey, nickNameBytesValue);
        put(byteBuffer, phoneNumberKey, phoneNumberValue);
        byteBuffer.flip();
        return byteBuffer;
    }

    @Override
    public String toString() {
        return "BindWatchRequest{" +
                "watchCode='" + watchCode + '\'' +
                ", zuid='" + zuid + '\'' +
                ", nick='" + nick + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                '}' + super.toString();
    }
}
