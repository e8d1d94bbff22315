/*
 * Reads one sleep summary from the JSON object stored under "sleep" into a SportRecord, reusing
 * its sport fields for sleep values. totalTime goes into total energy, deepSleepTime into total
 * distance and wakeSleepTime into average speed. The nested "unitDatas" array becomes SportSample
 * entries in the same way: timeSpanDeep is stored as distance, timeSpanWake as energy and type as
 * an int. One catch of Exception wraps the whole parse, so any failure keeps the fields already
 * set and skips setSamples.
 */
package com.lornelio.ehome.sdk.protocol.response;

import android.text.TextUtils;

import com.lornelio.ehome.health.model.SportRecord;
import com.lornelio.ehome.health.model.SportSample;
import com.lornelio.ehome.sdk.protocol.MsgHead;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * .睡眠数据
 */
public class SleepDataResponse extends AbstractResponse implements Serializable {

    private static final long serialVersionUID = -1529270901304746261L;

    /**
     * Created up front so callers get a non-null record even when "sleep" is absent or parsing
     * fails.
     */
    public SportRecord healthSleepTotalInfo = new SportRecord();

    public SleepDataResponse(MsgHead headInfo, ByteBuffer data) {
        super(headInfo, data);
    }

    @Override
    public void parseEverySelf() {
        JSONObject object = null;
        if (map.containsKey("sleep")) {
            String sleep = map.get("sleep");
            JSONTokener jsonParser = new JSONTokener(sleep);
            try {
                object = (JSONObject) jsonParser.nextValue();
                // Each summary key is optional; a missing one leaves that record field unset.
                if (object.has("startTime")) {
                    healthSleepTotalInfo.setStartTime(object.getLong("startTime"));
                }
                if (object.has("endTime")) {
                    healthSleepTotalInfo.setEndTime(object.getLong("endTime"));
                }
                if (object.has("totalTime")) {
                    // Android's JSONObject.getString coerces a number to its text, so both 7.5 and
                    // "7.5" reach parseFloat.
                    healthSleepTotalInfo.setTotalEnergy(ProtocolUtils.parseFloat(object.getString("totalTime")));
                }
                if (object.has("deepSleepTime")) {
                    healthSleepTotalInfo.setTotalDistance(ProtocolUtils.parseFloat(object.getString("deepSleepTime")));
                }

                if (object.has("wakeSleepTime")) {
                    healthSleepTotalInfo.setAverageSpeed(ProtocolUtils.parseFloat(object.getString("wakeSleepTime")));
                }
                // "unitDatas" is required: getString throws without it, and the catch then skips
                // setSamples. A JSON null comes back as the text "null", which the check below
                // treats as no samples.
                String unitDatasJson = object.getString("unitDatas");
                ArrayList<SportSample> unitDatas = new ArrayList<SportSample>();
                if (!TextUtils.isEmpty(unitDatasJson) && !unitDatasJson.equals("null")) {
                    JSONArray all = object.getJSONArray("unitDatas");
                    for (int i = 0; i < all.length(); i++) {
                        SportSample unitData = new SportSample();
                        // Within each sample every key is optional, so a sample missing all of
                        // them is still added with default values.
                        JSONObject item = all.getJSONObject(i);
                        if (item.has("startTime")) {
                            unitData.setStartTime(item.getLong("startTime"));
                        }
                        if (item.has("endTime")) {
                            unitData.setEndTime(item.getLong("endTime"));
                        }
                        if (item.has("timeSpan")) {
                            unitData.setTimeSpan(ProtocolUtils.parseFloat(item.getString("timeSpan")));
                        }
                        if (item.has("timeSpan")) {
                            unitData.setTimeSpan(ProtocolUtils.parseFloat(item.getString("timeSpan")));
                        }
                        if (item.has("timeSpanDeep")) {
                            float timeSpanDeep = ProtocolUtils.parseFloat(item
                                    .getString("timeSpanDeep"));
                            unitData.setDistance(timeSpanDeep);
                        }
                        if (item.has("timeSpanWake")) {
                            float timeSpanWake = ProtocolUtils.parseFloat(item
                                    .getString("timeSpanWake"));
                            unitData.setEnergy(timeSpanWake);
                        }
                        if (item.has("type")) {
                            // Only a non-empty string is converted, so "" leaves the sample's type
                            // unset.
                            String type = item.getString("type");
                            if (!TextUtils.isEmpty(type)) {
                                int status = ProtocolUtils.parseInt(type);
                                unitData.setType(status);
                            }
                        }
                        unitDatas.add(unitData);
                    }
                }
                // Called even when the array was null or empty, which gives the record an empty
                // sample list rather than leaving its samples untouched.
                healthSleepTotalInfo.setSamples(unitDatas);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void doLocalSave() {
    }

    @Override
    public String toString() {
        return "SleepDataResponse{" + "} " + super.toString();
    }

}
