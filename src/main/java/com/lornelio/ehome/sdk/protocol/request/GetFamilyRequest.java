/*
 * Asks for a family's information with the GET_FAMILY_INFO command, sending the stored fid under
 * the key familyId as a single pair through put.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class GetFamilyRequest extends AbstractRequest {
    private String fid;

    public GetFamilyRequest(String fid) {
        super();
        this.fid = fid;
    }

    @Override
    public ByteBuffer getBodyBytes() {
        byte[] familyIdLBLenFamily = ProtocolUtils.encodeText("familyId", head.encode);
        // fid is passed as it is, without + "", so a null fid reaches encodeText directly instead
        // of becoming the text null.
        byte[] familyIdLBBuffFamily = ProtocolUtils.encodeText(fid, head.encode);

        // Capacity is the two arrays plus 64 bytes of headroom. The flip below then limits the
        // buffer to what put wrote.
        ByteBuffer buff = ByteBuffer.allocate(
                familyIdLBLenFamily.length+64 + familyIdLBBuffFamily.length);

        put(buff, familyIdLBLenFamily, familyIdLBBuffFamily);

        ((Buffer) buff).flip();
        return buff;
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        return ServerConfig.CommandType.GET_FAMILY_INFO.getIndex();
    }

    @Override
    public String geToken() {
        return UserSession.getInstance().getToken();
    }

    @Override
    public String toString() {
        return "GetFamilyRequest{" +
                "fid='" + fid + '\'' +
                "} " + super.toString();
    }
}
