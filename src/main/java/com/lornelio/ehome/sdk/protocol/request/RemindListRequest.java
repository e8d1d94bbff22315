/*
 * Builds a reminder-list body holding one pair, userId, which is written inline as a 4-byte length
 * plus bytes for both key and value. It is sent under the REMIND_LIST command with a zero extend
 * byte and the session token.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class RemindListRequest extends AbstractRequest {
    /**
     * Sent as the userId value; concatenation turns a null into the text "null".
     */
    private String uid;

    public RemindListRequest(String uid){
        this.uid = uid;
    }
    @Override
    public ByteBuffer getBodyBytes() {

        byte[] userIdDataBytes = ProtocolUtils.encodeText("userId",head.encode);
        byte[] userIdValuesBytes = ProtocolUtils.encodeText(""+ uid,head.encode);


        // Adds 64 bytes of headroom to the two array lengths to cover both 4-byte length prefixes.
        ByteBuffer out = ByteBuffer.allocate(64
                +userIdDataBytes.length+userIdValuesBytes.length);
        // The key's length comes before the key bytes, then the value's length comes before the
        // value bytes. With one byte per character, userId takes 4 + 6 = 10 bytes.
        out.putInt(userIdDataBytes.length);
        out.put(userIdDataBytes);

        out.putInt(userIdValuesBytes.length);
        out.put(userIdValuesBytes);
        ((Buffer) out).flip();
        // The preceding flip limits the buffer to the written bytes and rewinds it.
        return out;
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        // Selects the REMIND_LIST command index.
        return ServerConfig.CommandType.REMIND_LIST.getIndex();
    }

    @Override
    public String geToken() {
        // Token is read from the session singleton at call time.
        return UserSession.getInstance().getToken();
    }

    @Override
    public String toString() {
        return "RemindListRequest{" +
                "uid='" + uid + '\'' +
                "} " + super.toString();
    }
}
