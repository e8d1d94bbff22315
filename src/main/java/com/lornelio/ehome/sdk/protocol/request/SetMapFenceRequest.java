/*
 * Encodes a fence setting. The constructor fixes both coordinates as six-decimal strings and the
 * type as 2. getBodyBytes then packs seven key/value text pairs (user id, x, y, radius, status,
 * type and remark) into a flipped ByteBuffer. The overrides supply the SET_FENCE command index, a
 * zero extend byte and the live session token.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;

public class SetMapFenceRequest extends AbstractRequest {

    @Override
    public byte getExtend() {
        return 0;
    }

    @Override
    public int getCommand() {
        return ServerConfig.CommandType.SET_FENCE.getIndex();
    }

    @Override
    public String geToken() {
        return UserSession.getInstance().getToken();
    }

    private String uid;

    /**
     * x and y are kept as preformatted text, so the body carries exactly the digits chosen in the
     * constructor and getBodyBytes does no number formatting.
     */
    private String x;

    private String y;

    private int radius;

    private boolean status;

    private int type;

    private String remark;

    public SetMapFenceRequest(String uid, double x, double y, int radius, boolean status, String remark) {
        this.uid = uid;
        this.radius = radius;
        this.status = status;
        // Every fence built by this class carries type 2, because no constructor argument sets it.
        this.type = 2;
        // This pattern gives at least one integer digit and exactly six fraction digits, rounding
        // half-even. So 116.3974 becomes "116.397400", 0.5 becomes "0.500000" and 22.12345678
        // becomes "22.123457". The decimal separator comes from the symbols of the default locale.
        DecimalFormat df = new DecimalFormat("######0.000000");
        this.x = df.format(x);
        this.y = df.format(y);
        this.remark = remark;
    }

    @Override
    public ByteBuffer getBodyBytes() {
        byte[] userIdKey = ProtocolUtils.encodeText("userId", head.encode);
        byte[] userIdValue = ProtocolUtils.encodeText(uid, head.encode);

        byte[] xKey = ProtocolUtils.encodeText("x", head.encode);
        byte[] xValue = ProtocolUtils.encodeText("" + x, head.encode);

        byte[] yKey = ProtocolUtils.encodeText("y", head.encode);
        byte[] yValue = ProtocolUtils.encodeText("" + y, head.encode);

        byte[] radiusKey = ProtocolUtils.encodeText("radius", head.encode);
        byte[] radiusValue = ProtocolUtils.encodeText("" + radius, head.encode);

        byte[] statusKey = ProtocolUtils.encodeText("status", head.encode);
        // status is turned into an int by ServerConfig.BoolIntConverter and sent as the decimal
        // text of that int.
        byte[] statusValue = ProtocolUtils.encodeText("" + ServerConfig.BoolIntConverter.toInt(status), head.encode);

        byte[] typeKey = ProtocolUtils.encodeText("type", head.encode);
        byte[] typeValue = ProtocolUtils.encodeText("" + type, head.encode);

        byte[] remarkKey = ProtocolUtils.encodeText("remark", head.encode);
        // remark goes to encodeText without a "" prefix, so a null remark is passed as null rather
        // than as the text "null".
        byte[] remarkValue = ProtocolUtils.encodeText(remark, head.encode);
        // Seven pads, one for each of the seven put calls below. A new pair needs both a new pad
        // and its two array lengths.
        int length = childLengthPadd * 7
                + userIdKey.length + userIdValue.length
                + xKey.length + xValue.length
                + yKey.length + yValue.length
                + radiusKey.length + radiusValue.length
                + statusKey.length + statusValue.length
                + typeKey.length + typeValue.length
                + remarkKey.length + remarkValue.length;
        ByteBuffer buffer = ByteBuffer.allocate(length);
        put(buffer, userIdKey, userIdValue);
        put(buffer, xKey, xValue);
        put(buffer, yKey, yValue);
        put(buffer, radiusKey, radiusValue);
        put(buffer, statusKey, statusValue);
        put(buffer, typeKey, typeValue);
        put(buffer, remarkKey, remarkValue);
        ((Buffer) buffer).flip();
        // The returned buffer is flipped, so its remaining bytes are exactly the seven pairs.
        return buffer;
    }

    @Override
    public String toString() {
        return "SetMapFenceRequest{" +
                "uid='" + uid + '\'' +
                ", x='" + x + '\'' +
                ", y='" + y + '\'' +
                ", radius=" + radius +
                ", status=" + status +
                ", type=" + type +
                ", remark=" + remark +
                "} " + super.toString();
    }
}
