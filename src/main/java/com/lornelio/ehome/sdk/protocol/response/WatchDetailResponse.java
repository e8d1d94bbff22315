/*
 * Copies watch settings from the inherited string map into public fields, each only when its key
 * is present, so absent keys leave the field defaults in place. The contact list is kept as the
 * raw string, not parsed.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.sdk.protocol.MsgHead;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class WatchDetailResponse extends AbstractResponse implements Serializable {

    private static final long serialVersionUID = 4174444196121459119L;
    public String contacts = "";
    public int voice;
    public int light;
    /**
     * These four default to 1 rather than 0, and keep that value when the reply omits the matching
     * key.
     */
    public int silenceModel = 1;
    public int heartRate = 1;
    public int countStep = 1;
    public int shake = 1;
    public String watchNumber = "";
    public int simStatus;



    public WatchDetailResponse(MsgHead msgHead, ByteBuffer body) {
        super(msgHead, body);
    }

    @Override
    public void parseEverySelf() {
        if (map.containsKey("address_list")) {
            contacts = map.get("address_list");
        }
        if (map.containsKey("volume")) {
            // Integer.parseInt throws NumberFormatException on non-numeric text and nothing here
            // catches it, so one bad value leaves every field after it unset.
            voice = Integer.parseInt(map.get("volume"));
        }
        if (map.containsKey("brightness")) {
            light = Integer.parseInt(map.get("brightness"));
        }

        if (map.containsKey("quiet_mode")) {
            silenceModel = Integer.parseInt(map.get("quiet_mode"));
        }

        if (map.containsKey("heartRate")) {
            heartRate = Integer.parseInt(map.get("heartRate"));
        }
        if (map.containsKey("record_steps")) {
            countStep = Integer.parseInt(map.get("record_steps"));
        }
        if (map.containsKey("shake")) {
            shake = Integer.parseInt(map.get("shake"));
        }
        if (map.containsKey("phone_number")) {
            watchNumber = map.get("phone_number");
        }
        if (map.containsKey("simStatus")) {
            // simStatus is the only numeric field here that goes through ProtocolUtils.parseInt
            // instead of Integer.parseInt.
            simStatus = ProtocolUtils.parseInt(map.get("simStatus"));
        }

    }

    @Override
    protected void doLocalSave() {


    }

    @Override
    public String toString() {
        return "WatchDetailResponse{" +
                "} " + super.toString();
    }
}
