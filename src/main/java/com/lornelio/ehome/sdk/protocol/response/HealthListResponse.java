/*
 * Turns the JSON array stored under "healthyUserList" in the base class's string map into
 * UserHealthProfile objects, and passes that list to HealthListDao in the local save step.
 * parseEverySelf fills healthMemberInfos and doLocalSave hands the same list on. The list is empty
 * when parsing has not run, when the key is absent, or when the text is not valid JSON.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.health.model.UserHealthProfile;
import com.lornelio.ehome.sdk.db.HealthListDao;
import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HealthListResponse extends AbstractResponse {
    /**
     * Starts empty and is only appended to, so each element that parses adds exactly one entry.
     */
    public ArrayList<UserHealthProfile> healthMemberInfos = new ArrayList<UserHealthProfile>();

    public HealthListResponse(MsgHead headInfo, ByteBuffer data) {
        super(headInfo, data);
    }

    @Override
    public void parseEverySelf() {
        JSONArray all = null;
        if (map.containsKey("healthyUserList")) {
            String healthyUserList = map.get("healthyUserList");

            JSONTokener jsonParser = new JSONTokener(healthyUserList);
            try {
                // nextValue reads the first JSON value. On a syntax error the exception is printed
                // and all stays null, which the loop condition treats as zero items.
                all = (JSONArray) jsonParser.nextValue();
            } catch (JSONException e1) {
                e1.printStackTrace();
            } // 获得所有的item
            for (int i = 0; all != null && i < all.length(); i++) {// 遍历获取每个item在进行操作
                // Each element has its own try, so a malformed element is skipped while the
                // elements after it are still added.
                try {
                    JSONObject item = all.getJSONObject(i);
                    UserHealthProfile info = new UserHealthProfile();
                    info.parseHealthListInfo(item);
                    healthMemberInfos.add(info);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    protected void doLocalSave() {
        HealthListDao.replaceHealthList(healthMemberInfos);
    }

    @Override
    public String toString() {
        return "HealthListResponse{" + "} " + super.toString();
    }

}
