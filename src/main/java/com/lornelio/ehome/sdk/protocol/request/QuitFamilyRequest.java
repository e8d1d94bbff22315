/*
 * Builds a one-pair body that sends the given family id under the key familyId. The request goes
 * out with the QUITE_FAMILY command, a zero extend byte and the session token.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class QuitFamilyRequest extends AbstractRequest {

    /**
     * Sent as the familyId value.
     */
    private String fid;

    public QuitFamilyRequest(String fid){
        this.fid = fid;
    }

    @Override
    public ByteBuffer getBodyBytes() {

        byte[] fidDataBytes = ProtocolUtils.encodeText("familyId", head.encode);
        // The id is encoded directly, not via string concatenation, so a null is not turned into
        // the text "null" here.
        byte[] fidValueBytes = ProtocolUtils.encodeText(fid, head.encode);

        // Allocates 64 bytes beyond the key and value lengths, leaving room for the length
        // prefixes.
        ByteBuffer out = ByteBuffer.allocate(64
                + fidDataBytes.length + fidValueBytes.length);

        // The single pair is written by the inherited put helper.
        put(out,fidDataBytes,fidValueBytes);

        ((Buffer) out).flip();
        return out;
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        // Selects the QUITE_FAMILY command index for the header.
        return ServerConfig.CommandType.QUITE_FAMILY.getIndex();
    }

    @Override
    public String geToken() {
        // The token comes from the session singleton at call time.
        return UserSession.getInstance().getToken();
    }

    @Override
    public String toString() {
        return "QuitFamilyRequest{" +
                "fid='" + fid + '\'' +
                "} " + super.toString();
    }
}
