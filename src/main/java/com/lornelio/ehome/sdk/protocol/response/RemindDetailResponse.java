/*
 * Parses the JSON object stored under "remind" in the base class's string map into remindInfo
 * through Reminder.parseDetail. The result is kept only on this object.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.model.Reminder;
import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RemindDetailResponse extends AbstractResponse {

    private static final long serialVersionUID = -8997857926059375693L;

    /**
     * Created up front so callers get a non-null Reminder even when the "remind" key is missing.
     */
    public Reminder remindInfo = new Reminder();

    public RemindDetailResponse(MsgHead headInfo, ByteBuffer data) {
        super(headInfo, data);
    }

    @Override
    public void parseEverySelf() {
        JSONObject object = null;
        if (map.containsKey("remind")) {
            String remind = map.get("remind");
            JSONTokener jsonParser = new JSONTokener(remind);
            try {
                object = (JSONObject) jsonParser.nextValue();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            // parseDetail sits outside the try, so it runs whether or not the cast succeeded. A
            // syntax error leaves object null for this call.
            remindInfo.parseDetail(object);
        }
    }


    @Override
    protected void doLocalSave() {

    }

    @Override
    public String toString() {
        return "RemindDetailResponse{" + "} " + super.toString();
    }

}
