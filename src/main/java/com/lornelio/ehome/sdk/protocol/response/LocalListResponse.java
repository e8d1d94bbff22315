/*
 * Reads the device location array stored under "deviceList" into DeviceLocation objects and passes
 * the resulting list to LocalListDao.replaceAll in doLocalSave. The saved data is therefore
 * exactly what parseEverySelf collected, or an empty list if parsing has not run.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.model.DeviceLocation;
import com.lornelio.ehome.sdk.db.LocalListDao;
import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 设备位置列表响应
 */
public class LocalListResponse extends AbstractResponse {

    public ArrayList<DeviceLocation> localList = new ArrayList<DeviceLocation>();


    public LocalListResponse(MsgHead headInfo, ByteBuffer data) {
        super(headInfo, data);
    }

    @Override
    protected void doLocalSave() {
        LocalListDao.replaceAll(localList);
    }

    @Override
    public void parseEverySelf() {
        JSONArray all = null;
        if (map.containsKey("deviceList")) {

            String deviceList = map.get("deviceList");

            JSONTokener jsonParser = new JSONTokener(deviceList);

            // One try covers both tokenising and the whole loop. If item 3 of 5 throws a
            // JSONException, items 0 to 2 stay in localList and the rest are dropped.
            try {
                all = (JSONArray) jsonParser.nextValue();
                for (int i = 0; i < all.length(); i++) {
                    JSONObject item = all.getJSONObject(i);
                    DeviceLocation deviceLocation = new DeviceLocation();
                    deviceLocation.parseLocal(item);
                    localList.add(deviceLocation);
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }

        }
    }

    @Override
    public String toString() {
        return "LocalListResponse{" + "} " + super.toString();
    }
}
