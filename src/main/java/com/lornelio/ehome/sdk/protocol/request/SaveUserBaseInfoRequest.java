/*
 * Builds a body that saves a user's profile fields, writing a pair only when its field is set.
 * userId and nickName are written when non-empty, sex when not -1, and signature whenever it is
 * not null. The body goes out under the SAVE_USER_INFO command with a zero extend byte and the
 * session token.
 */
package com.lornelio.ehome.sdk.protocol.request;

import android.text.TextUtils;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class SaveUserBaseInfoRequest extends AbstractRequest {
    //userId 用户ID
    //nickName 用户昵称
    //sex 用户性别，-1不填写
    //signature 用户个性签名

    private String uid;
    /**
     * Sent under the key nickName when it is non-empty.
     */
    private String nickName;
    /**
     * Sent as decimal text under the key sex unless it equals -1.
     */
    private int sex;
    /**
     * Sent whenever it is not null, including when it is empty.
     */
    private String signature;

    /**
     * Stores the fields unchecked; whether each one is sent is decided when the body is built.
     */
    public SaveUserBaseInfoRequest(String uid, String nickName, int sex,String signature ){
        this.uid = uid;
        this.nickName = nickName;
        this.sex = sex;
        this.signature = signature;


    }
    @Override
    public ByteBuffer getBodyBytes() {

        byte[] userIdDataBytes = ProtocolUtils.encodeText("userId",head.encode);
        // Concatenation means a null uid encodes as the text "null". That text is never written,
        // though, because the isEmpty check below skips null values.
        byte[] userIdValuesBytes = ProtocolUtils.encodeText(""+ uid,head.encode);

        byte[] nickNameDataBytes = ProtocolUtils.encodeText("nickName",head.encode);
        byte[] nickNameValuesBytes = ProtocolUtils.encodeText(""+ nickName,head.encode);

        byte[] sexDataBytes = ProtocolUtils.encodeText("sex",head.encode);
        byte[] sexValuesBytes = ProtocolUtils.encodeText(""+ sex,head.encode);
        
        byte[] signatureDataBytes = ProtocolUtils.encodeText("signature", head.encode);
        // For a null signature this gives the bytes of "null", but the null check below keeps it
        // out of the body.
        byte[] signatureValuesBytes = ProtocolUtils.encodeText("" + signature, head.encode);


        // Capacity includes all four pairs even when some are skipped, plus 256 bytes for length
        // prefixes, so skipped pairs only leave slack.
        ByteBuffer out = ByteBuffer.allocate(256
                +userIdDataBytes.length+userIdValuesBytes.length
                +nickNameDataBytes.length +nickNameValuesBytes.length
                +sexDataBytes.length+sexValuesBytes.length
                +signatureDataBytes.length+signatureValuesBytes.length);

        // A pair is written only when the value is non-empty and its encoded bytes are not
        // zero-length.
        if(!TextUtils.isEmpty(uid) && userIdValuesBytes.length !=0 ){
            put(out,userIdDataBytes,userIdValuesBytes);
        }

        // An empty or null nickName leaves the key out completely rather than sending an empty
        // value.
        if(!TextUtils.isEmpty(nickName) && nickNameValuesBytes.length !=0 ){
            put(out,nickNameDataBytes,nickNameValuesBytes);
        }

        // A sex of -1 is left out. Any other value, such as 1, is sent as the text "1".
        if( sex != -1 && sexValuesBytes.length !=0) {
            put(out, sexDataBytes, sexValuesBytes);
        }
        
        //签名不一定是要非空值才传给后台
        if(signature != null){
        	// A signature of "" is written as the signature key with a zero-length value, which
        	// lets the server receive an empty signature.
        	put(out, signatureDataBytes, signatureValuesBytes);
        }

        ((Buffer) out).flip();
        // Flipping limits the buffer to whichever pairs were written.
        return out;
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        // Uses the same SAVE_USER_INFO command index as the other profile-save request.
        return ServerConfig.CommandType.SAVE_USER_INFO.getIndex();
    }

    @Override
    public String geToken() {
        // Reads the session token on each call.
        return UserSession.getInstance().getToken();
    }


    @Override
    public String toString() {
        return "SaveUserBaseInfoRequest{" +
                "uid='" + uid + '\'' +
                ", nickName='" + nickName + '\'' +
                ", sex=" + sex +
                ", signature='" + signature + '\'' +
                "} " + super.toString();
    }
}
