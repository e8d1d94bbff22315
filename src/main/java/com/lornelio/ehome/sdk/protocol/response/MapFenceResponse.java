/*
 * Copies a map fence's centre coordinates, radius, status, type and remark from the base class's
 * string map into public fields. Each field is set only when its key is present; otherwise it
 * keeps its default, which is 0 for the numbers and an empty string for remark.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.sdk.protocol.MsgHead;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;

import java.nio.ByteBuffer;

public class MapFenceResponse extends AbstractResponse {

    public double x;
    public double y;
    /**
     * 半径
     */
    public int radius;
    public int status;
    public int type;
    /**
     * 围栏备注
     */
    public String remark = "";

    public MapFenceResponse(MsgHead headInfo, ByteBuffer data) {
        super(headInfo, data);
    }

    @Override
    protected void doLocalSave() {
    }

    @Override
    public void parseEverySelf() {
        if (map.containsKey("x")) {
            // Double.parseDouble takes decimal text, so "22.5" becomes 22.5. Non-numeric text
            // throws NumberFormatException, and this method does not catch it.
            x = Double.parseDouble(map.get("x"));
        }
        if (map.containsKey("y")) {
            y = Double.parseDouble(map.get("y"));
        }
        if (map.containsKey("radius")) {
            radius =ProtocolUtils.parseInt(map.get("radius"));
        }
        if (map.containsKey("status")) {
            status =ProtocolUtils.parseInt(map.get("status"));
        }
        if (map.containsKey("type")) {
            type =ProtocolUtils.parseInt(map.get("type"));
        }
        if (map.containsKey("remark")) {
            remark = map.get("remark");
        }
    }

    @Override
    public String toString() {
        return "MapFenceResponse{" + "} " + super.toString();
    }
}
