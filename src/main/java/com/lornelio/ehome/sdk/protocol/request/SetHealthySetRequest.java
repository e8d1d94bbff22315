/*
 * Serializes a health-settings update for one device. The constructor captures thirteen values,
 * and getBodyBytes turns each one into text, encodes the key and the value with head.encode, and
 * packs the thirteen pairs into one flipped ByteBuffer. The other overrides give the HEALTHY_SET
 * command index, a zero extend byte and the current session token for the frame header. Every
 * value, numeric or not, travels as text, so the receiving side parses numbers back from decimal
 * strings.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class SetHealthySetRequest extends AbstractRequest {

    private String deviceId;

    private String uid;

    private int sex;

    private int age;

    private int height;

    /**
     * Sent through Float.toString, so 60f becomes "60.0" and 60.5f becomes "60.5". A value such as
     * 0.0001f comes out in exponent form, "1.0E-4".
     */
    private float weight;

    private int sitTime;

    private int remindSwitch;

    /**
     * A long, so the concatenation below writes it as plain decimal digits even past the int
     * range, for example 3000000000 becomes "3000000000".
     */
    private long stepCount;

    private int stepCountSwitch;

    private int heartSwitch;

    private int climbSwitch;

    private String id;

    @Override
    public ByteBuffer getBodyBytes() {
        byte[] deviceIdKey = ProtocolUtils.encodeText("deviceId", head.encode);
        // Prefixing "" turns a null deviceId into the four-character text "null" instead of
        // passing null to encodeText. Every value in this method uses the same pattern, including
        // uid and id.
        byte[] deviceIdValue = ProtocolUtils.encodeText("" + deviceId, head.encode);

        byte[] userIdKey = ProtocolUtils.encodeText("userId", head.encode);
        byte[] userIdValue = ProtocolUtils.encodeText("" + uid, head.encode);

        byte[] sexKey = ProtocolUtils.encodeText("sex", head.encode);
        byte[] sexValue = ProtocolUtils.encodeText("" + sex, head.encode);

        byte[] ageKey = ProtocolUtils.encodeText("age", head.encode);
        byte[] ageValue = ProtocolUtils.encodeText("" + age, head.encode);

        byte[] heightKey = ProtocolUtils.encodeText("height", head.encode);
        byte[] heightValue = ProtocolUtils.encodeText("" + height, head.encode);

        byte[] weightKey = ProtocolUtils.encodeText("weight", head.encode);
        // Float.toString formatting decides the digits here, as noted at the weight field. The
        // precision is not controlled, unlike the fixed six-decimal coordinates used elsewhere.
        byte[] weightValue = ProtocolUtils.encodeText("" + weight, head.encode);

        byte[] sitTimeKey = ProtocolUtils.encodeText("sitTime", head.encode);
        byte[] sitTimeValue = ProtocolUtils.encodeText("" + sitTime, head.encode);

        byte[] remindSwitchKey = ProtocolUtils.encodeText("remindSwitch", head.encode);
        byte[] remindSwitchValue = ProtocolUtils.encodeText("" + remindSwitch, head.encode);

        byte[] stepCountKey = ProtocolUtils.encodeText("stepCount", head.encode);
        byte[] stepCountValue = ProtocolUtils.encodeText("" + stepCount, head.encode);

        byte[] stepCountSwitchKey = ProtocolUtils.encodeText("stepCountSwitch", head.encode);
        byte[] stepCountSwitchValue = ProtocolUtils.encodeText("" + stepCountSwitch, head.encode);

        byte[] heartSwitchKey = ProtocolUtils.encodeText("heartSwitch", head.encode);
        byte[] heartSwitchValue = ProtocolUtils.encodeText("" + heartSwitch, head.encode);

        byte[] climbSwitchKey = ProtocolUtils.encodeText("climbSwitch", head.encode);
        byte[] climbSwitchValue = ProtocolUtils.encodeText("" + climbSwitch, head.encode);

        byte[] idKey = ProtocolUtils.encodeText("id", head.encode);
        byte[] idValue = ProtocolUtils.encodeText("" + id, head.encode);

        // One pad per pair, thirteen in all, plus the raw key and value bytes. The sum does not
        // depend on order, so adding a pair means adding its two array lengths here and raising
        // the multiplier by one, or the buffer overflows during the put calls.
        int length =childLengthPadd * 13 + deviceIdKey.length + deviceIdValue.length + userIdKey.length + userIdValue.length + sexKey.length + sexValue.length +
                ageKey.length + ageValue.length + heightKey.length + heightValue.length + weightKey.length + weightValue.length + sitTimeKey.length + sitTimeValue.length +
                remindSwitchKey.length + remindSwitchValue.length + stepCountKey.length + stepCountValue.length + stepCountSwitchKey.length + stepCountSwitchValue.length +
                heartSwitchKey.length + heartSwitchValue.length + climbSwitchKey.length + climbSwitchValue.length + idKey.length + idValue.length;
        ByteBuffer buffer = ByteBuffer.allocate(length);
        // userId is written before deviceId even though deviceId is encoded first. The order of
        // the put calls, not the order of encoding, fixes the layout of the body.
        put(buffer,userIdKey,userIdValue);
        put(buffer,deviceIdKey,deviceIdValue);
        put(buffer,sexKey,sexValue);
        put(buffer,ageKey,ageValue);
        put(buffer,heightKey,heightValue);
        put(buffer,weightKey,weightValue);
        put(buffer,sitTimeKey,sitTimeValue);
        put(buffer,remindSwitchKey,remindSwitchValue);
        put(buffer,stepCountKey,stepCountValue);
        put(buffer,stepCountSwitchKey,stepCountSwitchValue);
        put(buffer,heartSwitchKey,heartSwitchValue);
        put(buffer,climbSwitchKey,climbSwitchValue);
        put(buffer,idKey,idValue);
        ((Buffer) buffer).flip();
        // After flip, the limit equals the bytes actually written and the position is zero, ready
        // for the caller to read.
        return buffer;
    }

    /**
     * Takes uid first and deviceId second, the reverse of the field declaration order. Both are
     * Strings, as are the trailing id, so swapping uid and deviceId still compiles but sends the
     * values under the wrong keys.
     */
    public SetHealthySetRequest(String uid, String deviceId, int sex, int age, int height, float weight, int sitTime, int remindSwitch, long stepCount, int stepCountSwitch, int heartSwitch, int climbSwitch, String id) {
        this.deviceId = deviceId;
        this.uid = uid;
        this.sex = sex;
        this.age = age;
        this.height = height;
        this.weight = weight;
        this.sitTime = sitTime;
        this.remindSwitch = remindSwitch;
        this.stepCount = stepCount;
        this.stepCountSwitch = stepCountSwitch;
        this.heartSwitch = heartSwitch;
        this.climbSwitch = climbSwitch;
        this.id = id;
    }

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        return ServerConfig.CommandType.HEALTHY_SET.getIndex();
    }

    @Override
    public String geToken() {
        // The token is looked up in the UserSession singleton at call time rather than stored in
        // the request.
        return UserSession.getInstance().getToken();
    }

    @Override
    public String toString() {
        // Ends with super.toString(), so the log line also carries whatever AbstractRequest
        // reports about itself.
        return "SetHealthySetRequest{" +
                "deviceId='" + deviceId + '\'' +
                ", uid='" + uid + '\'' +
                ", sex=" + sex +
                ", age=" + age +
                ", height=" + height +
                ", weight=" + weight +
                ", sitTime=" + sitTime +
                ", remindSwitch=" + remindSwitch +
                ", stepCount=" + stepCount +
                ", stepCountSwitch=" + stepCountSwitch +
                ", heartSwitch=" + heartSwitch +
                ", climbSwitch=" + climbSwitch +
                ", id='" + id + '\'' +
                "} " + super.toString();
    }
}
