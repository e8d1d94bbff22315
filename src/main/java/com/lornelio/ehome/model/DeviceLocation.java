/*
 * Device entry that adds map coordinates, a local time, its own type field and two display flags
 * to DeviceInfo. It is filled by a parser that reads the same optional keys DeviceInfo.parse
 * reads.
 */
package com.lornelio.ehome.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.lornelio.ehome.sdk.protocol.ProtocolUtils;

public class DeviceLocation extends DeviceInfo implements Serializable{

    private static final long serialVersionUID = -813341357033173960L;
    public double x;
    public double y;


    public long localTime;
    /**
     * Redeclaring type hides DeviceInfo.type, so code holding a DeviceInfo reference reads the
     * other field.
     */
    public int type;

    public  boolean isShowInfo;
    public  boolean isSelect;

    public DeviceLocation() {
    }

    /**
     * Parse.
     *
     * @param obj the obj
     */
    public void parseLocal(JSONObject obj) throws JSONException {
        // Only keys present are copied, so absent ones keep earlier values. x, y and localTime are
        // not set by this parser.
        if (obj.has("deviceId")) {
            this.did = obj.getString("deviceId");
        }

        if (obj.has("headImgUrl")) {
            this.owner.icon = obj.getString("headImgUrl");
        }

        if (obj.has("nickName")) {
            this.owner.nick = obj.getString("nickName");
        }

        if (obj.has("userId")) {
            this.owner.uid = obj.getString("userId");
        }

        if (obj.has("batteryTime")) {
            this.lastTime = ProtocolUtils.parseLong(obj.getString("batteryTime"));
        }

        if (obj.has("battery")) {
            this.battery = ProtocolUtils.parseInt(obj.getString("battery"));
        }

    }

}
