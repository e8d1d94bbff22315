/*
 * Builds the GET_FENCE_SET request that queries the electronic fences for one user. The body is a
 * single userId name/value pair, encoded with the inherited head's encoding and written by the
 * inherited put helper; the token comes from UserSession.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.ByteBuffer;

/**
 * Description : 查询电子围栏
 */

public class MapFenceRequest extends AbstractRequest {
    private String uid;

    public MapFenceRequest(String uid) {
        this.uid = uid;
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        return ServerConfig.CommandType.GET_FENCE_SET.getIndex();
    }

    @Override
    public String geToken() {
        return UserSession.getInstance().getToken();
    }

    @Override
    public ByteBuffer getBodyBytes() {
        byte[] uidName = ProtocolUtils.encodeText("userId", head.encode);
        byte[] uidValue = ProtocolUtils.encodeText(uid, head.encode);

        // 128 fixed bytes plus the two encoded lengths give the single pair room, and flip below
        // then exposes only the written bytes.
        ByteBuffer body = ByteBuffer.allocate(128 + uidName.length + uidValue.length);
        put(body, uidName, uidValue);

        body.flip();
        return body;
    }

    @Override
    public String toString() {
        return "MapFenceRequest{" +
                "uid='" + uid + '\'' +
                "} " + super.toString();
    }
}
