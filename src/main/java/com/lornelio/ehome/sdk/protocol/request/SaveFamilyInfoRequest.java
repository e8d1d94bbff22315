/*
 * Builds a body that saves family details, holding up to two text pairs: familyId and familyName.
 * A pair is written only when its value is non-empty. The body goes out under the SAVE_FAMILY_INFO
 * command with a zero extend byte and the session token. If both values are empty, the body has no
 * pairs.
 */
package com.lornelio.ehome.sdk.protocol.request;

import android.text.TextUtils;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class SaveFamilyInfoRequest extends AbstractRequest {

    /**
     * Sent as familyId, and only when it is neither null nor empty.
     */
    private String fid;
    /**
     * Sent as familyName, and only when it is neither null nor empty.
     */
    private String fName;
    private String icon;

    public SaveFamilyInfoRequest(String fid, String fName, String icon){
        this.fid = fid;
        this.fName = fName;
        this.icon = icon;
    }

    @Override
    public ByteBuffer getBodyBytes() {

        byte[] familyIdDataBytes = ProtocolUtils.encodeText("familyId", head.encode);
        // Values are encoded directly, not concatenated, so a null is not turned into the text
        // "null".
        byte[] familyIdValuesBytes = ProtocolUtils.encodeText(fid, head.encode);

        byte[] familyNameDataBytes = ProtocolUtils.encodeText("familyName", head.encode);
        byte[] familyNameValuesBytes = ProtocolUtils.encodeText(fName, head.encode);

        // Capacity sums both pairs whether or not they are written, plus 192 bytes for length
        // prefixes, so skipping a pair only leaves unused space.
        ByteBuffer out = ByteBuffer.allocate(192
                + familyIdDataBytes.length + familyIdValuesBytes.length
                + familyNameDataBytes.length +familyNameValuesBytes.length);
        
        // TextUtils.isEmpty is true for null and for "", so either one leaves the id out of the
        // body.
        if(!TextUtils.isEmpty(fid)){
            put(out,familyIdDataBytes,familyIdValuesBytes);
        }

        // The name is checked the same way, so a name of "" is left out rather than sent as an
        // empty value.
        if(!TextUtils.isEmpty(fName)){
            put(out,familyNameDataBytes,familyNameValuesBytes);
        }

        ((Buffer) out).flip();
        // Flipping trims the buffer to what was actually written, which may be zero bytes.
        return out;
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        // Selects the SAVE_FAMILY_INFO command index.
        return ServerConfig.CommandType.SAVE_FAMILY_INFO.getIndex();
    }

    @Override
    public String geToken() {
        // Reads the session token on each call.
        return UserSession.getInstance().getToken();
    }

    @Override
    public String toString() {
        return "SaveFamilyInfoRequest{" +
                "fid='" + fid + '\'' +
                ", fName='" + fName + '\'' +
                ", icon='" + icon + '\'' +
                "} " + super.toString();
    }
}
