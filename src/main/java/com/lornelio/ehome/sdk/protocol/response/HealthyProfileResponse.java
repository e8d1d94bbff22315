/*
 * Parses the JSON object stored under "healthyProfile" in the base class's string map into
 * memberInfo, which callers read after parsing; doLocalSave is empty, so nothing is stored
 * locally.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.health.model.HealthData;
import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.io.Serializable;
import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HealthyProfileResponse extends AbstractResponse implements
        Serializable {
    private static final long serialVersionUID = 7048418268142938410L;

    /**
     * Created up front so callers always get a non-null object, even when the key is missing or
     * parsing fails.
     */
    public HealthData memberInfo = new HealthData();


    public HealthyProfileResponse(MsgHead headInfo, ByteBuffer data) {
        super(headInfo, data);
    }

    @Override
    public void parseEverySelf() {
        JSONObject object = null;
        if (map.containsKey("healthyProfile")) {
            String healthyProfile = map.get("healthyProfile");
            JSONTokener jsonParser = new JSONTokener(healthyProfile);
            try {
                // The cast and parseHealthInfo share one try, so a syntax error skips
                // parseHealthInfo rather than calling it without an object.
                object = (JSONObject) jsonParser.nextValue();
                memberInfo.parseHealthInfo(object);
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
        return "HealthyProfileResponse{" + "} " + super.toString();
    }

}
