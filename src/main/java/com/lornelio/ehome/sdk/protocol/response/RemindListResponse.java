/*
 * Turns the "remindList" JSON array in the base class's string map into Reminder objects in
 * remindList. The string is tokenised first, then each element is parsed separately, so a
 * malformed element is skipped and the others are still added. doLocalSave is empty.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.model.Reminder;
import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RemindListResponse extends AbstractResponse {

    private static final long serialVersionUID = -8997857926059375693L;

    public ArrayList<Reminder> remindList=new ArrayList<Reminder>();

    public RemindListResponse(MsgHead headInfo, ByteBuffer data) {
        super(headInfo, data);
    }

    @Override
    public void parseEverySelf() {
        JSONArray all = null;
        if (map.containsKey("remindList")) {
            String remindList = map.get("remindList");

            JSONTokener jsonParser = new JSONTokener(remindList);
            try {
                // On a syntax error all stays null and the loop below adds nothing.
                all = (JSONArray) jsonParser.nextValue();
            } catch (JSONException e1) {
                e1.printStackTrace();
            } // 获得所有的item
            for (int i = 0; all != null && i < all.length(); i++) {// 遍历获取每个item在进行操作
                try {
                    JSONObject item = all.getJSONObject(i);
                    Reminder rem=new Reminder();
                    // Reminder.parse is the list-item parser; the single-reminder response uses
                    // parseDetail instead.
                    rem.parse(item);
                    this.remindList.add(rem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    protected void doLocalSave() {

    }

    @Override
    public String toString() {
        return "RemindListResponse{" + "} " + super.toString();
    }

}
