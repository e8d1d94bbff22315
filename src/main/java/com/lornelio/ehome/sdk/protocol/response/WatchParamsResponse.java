/*
 * Holds one watch parameter from a reply, a numeric index and its text content, each read from the
 * inherited map only when its key is present.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.sdk.protocol.MsgHead;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;

import java.nio.ByteBuffer;

/**
 * Description : 手表参数响应类
 */

public class WatchParamsResponse extends AbstractResponse {

    private static final long serialVersionUID = -8129712977653748204L;

    public int index;
    /**
     * context has no initializer, so it stays null when the reply lacks parameterContext.
     */
    public String context;

    /**
     * Instantiates a new watch params response.
     *
     * @param msgType the msg type
     * @param body    the body
     */
    public WatchParamsResponse(MsgHead msgType, ByteBuffer body) {
        super(msgType, body);
    }

    @Override
    public void parseEverySelf() {
        if (map.containsKey("parameterIndex")) {
            // The index goes through ProtocolUtils.parseInt, and stays 0 when the key is absent.
            index = ProtocolUtils.parseInt(map.get("parameterIndex"));
        }
        if (map.containsKey("parameterContext")) {
            context = map.get("parameterContext");
        }
    }

    @Override
    protected void doLocalSave() {

    }

    @Override
    public String toString() {
        return "WatchParamsResponse{" +
                "} " + super.toString();
    }
}
