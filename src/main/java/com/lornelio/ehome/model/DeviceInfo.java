package com.lornelio.ehome.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.lornelio.ehome.sdk.protocol.ProtocolUtils;

/**
 * Only some of these fields are filled by parse; the rest keep their defaults unless set directly.
 */
public class DeviceInfo extends BaseModel implements Serializable{
    /** The Did. */
    public String did = "";
    /** The D number. */
    public String dNumber = "";
    /** The Owner. */
    public UserInfo owner  = new UserInfo();
    /** The Battery. */
    public int battery;
    /** The Last time. */
    public long lastTime;
    /** The Sim status. */
    public int simStatus;
    /** The Type. */
    public int type;


    /** The Silence. */
    public boolean silence;
    /** The Vibrate. */
    public boolean vibrate;
    /** The Light. */
    public int light;
    /** The Volume. */
    public int volume;



    /** The Service time. */
    public String serviceTime = "";


    private static final long serialVersionUID = 197502369562925392L;

    public DeviceInfo() {
    }

    /**
     * Parse.
     *
     * @param obj the obj
     * @throws JSONException the jSON exception
     */
    public void parse(JSONObject obj) throws JSONException{

        // Each key is optional. A missing key leaves the field as it was, so calling parse on an
        // existing object merges into it.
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
            // The server sends the value as a string, so it is converted through ProtocolUtils
            // rather than read with getLong.
            this.lastTime = ProtocolUtils.parseLong(obj.getString("batteryTime"));
        }

        if (obj.has("battery")) {
            this.battery = ProtocolUtils.parseInt(obj.getString("battery"));
        }
    }
}
