/*
 * Builds a body of three text pairs, written inline in this order: id, nickName and userType. Each
 * key and each value is preceded by its 4-byte length. The body is sent under the SAVE_USER_INFO
 * command with a zero extend byte and the session token.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class SaveRemindRequest extends AbstractRequest {

    /**
     * A long that is sent as decimal text under the key id.
     */
    private long uid;
    /**
     * An int that is sent as decimal text under the key userType.
     */
    private int userType;
    /**
     * Encoded directly as the nickName value, without concatenation.
     */
    private String nickName;

    public SaveRemindRequest(long uid, int userType,String nickName){
        this.uid = uid;
        this.userType = userType;
        this.nickName = nickName;

    }
    @Override
    public ByteBuffer getBodyBytes() {

        byte[] idDataBytes = ProtocolUtils.encodeText("id",head.encode);
        // Concatenation turns the long into digits. For example, uid 42 becomes "42", which is two
        // bytes when each digit takes one byte.
        byte[] idValuesBytes = ProtocolUtils.encodeText(""+ uid,head.encode);

        byte[] nickNameDataBytes = ProtocolUtils.encodeText("nickName",head.encode);
        // Unlike the numeric fields, nickName goes to encodeText as is, so a null is not turned
        // into the text "null".
        byte[] nickNameValuesBytes = ProtocolUtils.encodeText(nickName,head.encode);

        byte[] userTypeDataBytes = ProtocolUtils.encodeText("userType",head.encode);
        byte[] userTypeValuesBytes= ProtocolUtils.encodeText(""+ userType,head.encode);


        // Adds 192 bytes of headroom to the six array lengths to hold their prefixes. A larger
        // body makes put throw BufferOverflowException.
        ByteBuffer out = ByteBuffer.allocate(192
                +idDataBytes.length+idValuesBytes.length
                +nickNameDataBytes.length +nickNameValuesBytes.length
                +userTypeDataBytes.length+userTypeValuesBytes.length);
        // The id pair comes first: a 4-byte length and the key bytes, then a 4-byte length and the
        // value bytes.
        out.putInt(idDataBytes.length);
        out.put(idDataBytes);

        out.putInt(idValuesBytes.length);
        out.put(idValuesBytes);

        // The nickName pair is second and uses the same length-then-bytes layout.
        out.putInt(nickNameDataBytes.length);
        out.put(nickNameDataBytes);

        out.putInt(nickNameValuesBytes.length);
        out.put(nickNameValuesBytes);

        // userType is written last. With one byte per character, its key takes 4 + 8 = 12 bytes.
        out.putInt(userTypeDataBytes.length);
        out.put(userTypeDataBytes);

        out.putInt(userTypeValuesBytes.length);
        out.put(userTypeValuesBytes);

        ((Buffer) out).flip();
        // The flip before this rewinds the buffer and sets the limit so only these pairs are read.
        return out;
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        // Selects the SAVE_USER_INFO command index for the header.
        return ServerConfig.CommandType.SAVE_USER_INFO.getIndex();
    }

    @Override
    public String geToken() {
        // Token is read from the session singleton at call time.
        return UserSession.getInstance().getToken();
    }

    @Override
    public String toString() {
        return "SaveRemindRequest{" +
                "uid=" + uid +
                ", userType=" + userType +
                ", nickName='" + nickName + '\'' +
                "} " + super.toString();
    }
}
