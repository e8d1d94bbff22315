/*
 * Turns the "unitDatas" JSON array in the base class's string map into ChartItem entries in datas,
 * using one of two routines. parseEverySelf reads activity values: steps, calories, mileage,
 * height, and exercise start and end. parseRateInfo reads only a heart rate for each item. Both
 * append to the same list, so calling both routines, or one routine twice, adds every item again.
 * Each routine wraps its whole loop in one catch of Exception, so a failing item ends parsing and
 * keeps only the items added before it.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.health.model.ChartItem;
import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * .监测数据
 */
public class MonitorDataResponse extends AbstractResponse implements Serializable {

    private static final long serialVersionUID = -1529270901304746261L;
    /**
     * Shared output of both parse routines; nothing in this class clears it.
     */
    public ArrayList<ChartItem> datas = new ArrayList<ChartItem>();

    public MonitorDataResponse(MsgHead headInfo, ByteBuffer data) {
        super(headInfo, data);
    }

    @Override
    protected void doLocalSave() {

    }

    @Override
    public void parseEverySelf() {
        JSONArray all = null;
        if (map.containsKey("unitDatas")) {
            String userList = map.get("unitDatas");
            JSONTokener jsonParser = new JSONTokener(userList);
            try {
                all = (JSONArray) jsonParser.nextValue();
                // 获得所有的item
                for (int i = 0; i < all.length(); i++) {// 遍历获取每个item在进行操作

                    ChartItem item = new ChartItem();
                    JSONObject itemJson = all.getJSONObject(i);
                    // userId, content, startTime and endTime are required. getInt, getJSONObject
                    // and getLong throw when a key is missing, which stops the loop at this item
                    // through the catch below.
                    item.userId = itemJson.getInt("userId");
                    JSONObject content = itemJson.getJSONObject("content");

                    // startTime and endTime come from the outer item, while exerciseStart and
                    // exerciseEnd below come from content under the same key names.
                    item.startTime = itemJson.getLong("startTime");
                    item.endTime = itemJson.getLong("endTime");
                    // The content keys are optional, and a missing one leaves that ChartItem field
                    // at its default. "calorie" is stored in calories and "mileage" in distance.
                    if (content.has("steps")) {
                        item.steps = content.getLong("steps");
                    }
                    if (content.has("calorie")) {
                        item.calories = content.getLong("calorie");
                    }
                    if (content.has("mileage")) {
                        item.distance = content.getLong("mileage");
                    }
                    if (content.has("height")) {
                        item.height = content.getLong("height");
                    }
                    if (content.has("startTime")) {
                        item.exerciseStart = content.getLong("startTime");
                    }
                    if (content.has("endTime")) {
                        item.exerciseEnd = content.getLong("endTime");
                    }
                    // The item is added only after every required read succeeded, so a partly read
                    // item never reaches datas.
                    datas.add(item);
                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }
    
    /**
     * Heart-rate variant of parseEverySelf: each item needs userId, startTime and content.rate,
     * and no endTime is read. For example, {"userId":7,"startTime":1000,"content":{"rate":72}}
     * gives a ChartItem with userId 7, startTime 1000 and heartRate 72.
     */
    public void parseRateInfo(){
        JSONArray all = null;
        if (map.containsKey("unitDatas")) {
            String userList = map.get("unitDatas");
            JSONTokener jsonParser = new JSONTokener(userList);
            try {
                all = (JSONArray) jsonParser.nextValue();
                // 获得所有的item
                for (int i = 0; i < all.length(); i++) {// 遍历获取每个item在进行操作

                    ChartItem item = new ChartItem();
                    JSONObject itemJson = all.getJSONObject(i);
                    item.userId = itemJson.getInt("userId");
                    item.startTime = itemJson.getLong("startTime");
                    JSONObject content = itemJson.getJSONObject("content");
                    item.heartRate = content.getInt("rate");
                    datas.add(item);
                }

            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public String toString() {
        return "MonitorDataResponse{" + "} " + super.toString();
    }

}
