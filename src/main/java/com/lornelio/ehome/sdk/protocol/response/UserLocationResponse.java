/*
 * Parses a location reply: the inherited map may hold a JSON array of points under "location" and
 * a JSON battery object under "batteryInfo". Each point becomes a LocationTrack in pointList, and
 * the battery values go into public fields. Each block has its own key check and try, so a
 * malformed location array does not stop the battery fields from being parsed.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.model.LocationTrack;
import com.lornelio.ehome.sdk.protocol.MsgHead;
import com.lornelio.ehome.util.Logger;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UserLocationResponse extends AbstractResponse {

    /**
     * x, y, type and time are overwritten on every loop pass, so after parsing they hold the
     * values of the last array element.
     */
    public double x;
    public double y;
    public int type;
    public long time;
    public String deviceId = "";
    public int battery;
    public long batteryTime; // 电量更新时间



    public ArrayList<LocationTrack> pointList = new ArrayList<LocationTrack>();

    public UserLocationResponse(MsgHead msgType, ByteBuffer body) {
        super(msgType, body);
    }

    @Override
    public void parseEverySelf() {

        if (map.containsKey("location")) {
            String loc = map.get("location");
            JSONTokener tK = new JSONTokener(loc);
            try {
                JSONArray array = (JSONArray) tK.nextValue();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String latlngStr = obj.getString("location");
                    // The point string is split on a comma, with the first part going to x and the
                    // second to y; for example "22.5,113.9" gives x=22.5 and y=113.9.
                    String[] latlngs = latlngStr.split(",");
                    x = Double.parseDouble(latlngs[0]);
                    y = Double.parseDouble(latlngs[1]);
                    type = obj.getInt("type");
                    time = obj.getLong("time");
                    double[] arr = new double[]{x, y};
                    LocationTrack track = new LocationTrack(arr, type, time);
                    // The coordinates are copied into a fresh two-element array per point, so each
                    // LocationTrack gets its own pair rather than the shared x and y fields.
                    pointList.add(track);
                }
                Logger.info("", "size is " + pointList.size());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (map.containsKey("batteryInfo")) {
            String info = map.get("batteryInfo");
            JSONTokener tK = new JSONTokener(info);
            try {
                JSONObject object = (JSONObject) tK.nextValue();
                battery = object.getInt("battery");
                batteryTime = object.getLong("batteryTime");

                // deviceId is read as a number and concatenated onto an empty string, so a numeric
                // 12345 becomes the string "12345".
                deviceId = "" + object.getLong("deviceId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    protected void doLocalSave() {

    }

    @Override
    public String toString() {
        return "UserLocationResponse{" +
                "} " + super.toString();
    }
}
