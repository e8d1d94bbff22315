/*
 * Builds an acknowledgement for a received response: it reuses the response's header object and
 * sends back the response's notyId as the only body pair.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;

import java.nio.ByteBuffer;

public abstract class AbstractReply extends AbstractRequest{
    private String notyId;

    public AbstractReply(AbstractResponse response){
        // Shares, not copies, the response's header, so head.encode for the body text matches the
        // response.
        this.head = response.head;
        this.notyId = response.map.get("notyId");
    }

    @Override
    public ByteBuffer getBodyBytes() {
        byte[] notyIdKey = ProtocolUtils.encodeText("notyId", head.encode);
        byte[] notyIdValue = ProtocolUtils.encodeText(notyId, head.encode);
        ByteBuffer byteBuffer = ByteBuffer.allocate(64 + notyIdKey.length + notyIdValue.length);
        put(byteBuffer, notyIdKey, notyIdValue);
        byteBuffer.flip();
        return byteBuffer;
    }

    @Override
    public String toString() {
        return "AbstractReply{" +
                "notyId='" + notyId + '\'' +
                "} " + super.toString();
    }

    /**
     * These three only feed doInitHead; unless that is called, the header taken from the response
     * keeps its own extend, command and token.
     */
    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        return 0;
    }

    @Override
    public String geToken() {
        return null;
    }
}
