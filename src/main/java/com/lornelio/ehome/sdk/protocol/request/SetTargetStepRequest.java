/*
 * Sends a step-target setting. getBodyBytes writes userId, targetStep and type as three encoded
 * key/value pairs into a flipped ByteBuffer. The overrides give the SET_STEP_TARGET command index,
 * a zero extend byte and the session token, which is read at call time.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class SetTargetStepRequest extends AbstractRequest{
    private String uid;

    /**
     * A long, so a target such as 10000 is sent as "10000", and values beyond the int range also
     * go out as plain digits.
     */
    private long targetStep;

    private int type;

    public SetTargetStepRequest(String uid, long targetStep, int type) {
        this.uid = uid;
        this.targetStep = targetStep;
        this.type = type;
    }

    @Override
    public ByteBuffer getBodyBytes() {
        byte[] userIdKey = ProtocolUtils.encodeText("userId", head.encode);
        // "" + uid sends the text "null" when uid is null, instead of handing null to encodeText.
        byte[] userIdValue = ProtocolUtils.encodeText("" + uid, head.encode);

        byte[] targetStepKey = ProtocolUtils.encodeText("targetStep", head.encode);
        byte[] targetStepValue = ProtocolUtils.encodeText("" + targetStep, head.encode);

        byte[] typeKey = ProtocolUtils.encodeText("type", head.encode);
        byte[] typeValue = ProtocolUtils.encodeText("" + type, head.encode);
        // The terms are summed keys first and then values. Order does not matter: all six arrays
        // and one pad per pair must be counted to match the three put calls.
        int length = 3 * childLengthPadd + userIdKey.length + targetStepKey.length + typeKey.length + userIdValue.length + targetStepValue.length + typeValue.length;
        ByteBuffer buffer = ByteBuffer.allocate(length);
        put(buffer,userIdKey,userIdValue);
        put(buffer,targetStepKey,targetStepValue);
        // Pairs go out in the order userId, targetStep, type, which is the order the put calls
        // set.
        put(buffer,typeKey,typeValue);
        ((Buffer) buffer).flip();
        return buffer;
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        return ServerConfig.CommandType.SET_STEP_TARGET.getIndex();
    }

    @Override
    public String geToken() {
        return UserSession.getInstance().getToken();
    }

    @Override
    public String toString() {
        return "SetTargetStepRequest{" +
                "uid='" + uid + '\'' +
                ", targetStep=" + targetStep +
                ", type=" + type +
                "} " + super.toString();
    }
}
