/*
 * Holds a low-battery push for a watch, filled from the BaseNoticeInfo map by parseEverySelf; keys
 * that are absent leave their field at its default of empty string or 0.
 */
package com.lornelio.ehome.sdk.protocol.push;

import com.lornelio.ehome.sdk.protocol.MsgHead;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;

import java.util.HashMap;

public class WatchLowPowerPush extends BaseNoticeInfo {
    public WatchLowPowerPush() {
        // The no-argument path gives the object its own empty header, since no header is handed
        // in.
        head = new MsgHead();
    }

    public WatchLowPowerPush(MsgHead head,HashMap<String,String> map) {
        super(head,map);
    }

    public String watchId = "";

    public int battery;

    public long batteryTime;

    public String icon = "";

    public String userId = "";

    public String nick = "";

    public boolean isSaved;

    @Override
    public void parseEverySelf() {

        if (map.containsKey("icon")) {
            icon = map.get("icon");
        }

        if (map.containsKey("battery")) {
            battery = ProtocolUtils.parseInt(map.get("battery"));
        }

        if (map.containsKey("batteryTime")) {
            // batteryTime is parsed as a long, unlike battery, so it can hold values beyond int
            // range.
            batteryTime = ProtocolUtils.parseLong(map.get("batteryTime"));
        }

        if (map.containsKey("watchId")) {
            watchId = map.get("watchId");
        }

        if(map.containsKey("userId")){
            userId = map.get("userId");
        }

        if(map.containsKey("nickName")){
            nick = map.get("nickName");
        }
    }

    @Override
    protected void doLocalSave() {
    }
}
