/*
 * UserInfo extended with a device id, last time and battery level.
 */
package com.lornelio.ehome.model;

public class DeviceStatus extends UserInfo {

    public String deviceId = "";
    public long lastTime;
    public int battery;

}
