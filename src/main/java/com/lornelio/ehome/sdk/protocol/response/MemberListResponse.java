/*
 * Converts the "userList" JSON array in the base class's string map into UserInfo objects
 * collected in memberList. The whole string is tokenised first, then each element is parsed in its
 * own try, so a malformed element is skipped without losing the others. doLocalSave is empty, so
 * the list lives only on this object.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.model.UserInfo;
import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 成员列表响应
 */

public class MemberListResponse extends AbstractResponse implements Serializable {
    private static final long serialVersionUID = -4803028347295445974L;

    public ArrayList<UserInfo> memberList = new ArrayList<UserInfo>();


    public MemberListResponse(MsgHead headInfo, ByteBuffer data) {
        super(headInfo, data);
    }

    @Override
    public void parseEverySelf() {
        JSONArray all = null;
        if (map.containsKey("userList")) {
            String userList = map.get("userList");

            JSONTokener jsonParser = new JSONTokener(userList);
            try {
                // If the text is not valid JSON, all stays null and the loop below runs zero
                // times.
                all = (JSONArray) jsonParser.nextValue();
            } catch (JSONException e1) {
                e1.printStackTrace();
            } // 获得所有的item
            for (int i = 0; all != null && i < all.length(); i++) {// 遍历获取每个item在进行操作
                try {
                    JSONObject item = all.getJSONObject(i);
                    UserInfo accountInfo = new UserInfo();
                    // UserInfo.parse fills the fresh object from one element; the object is added
                    // only if parse returns without a JSONException.
                    accountInfo.parse(item);
                    memberList.add(accountInfo);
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
        return "MemberListResponse{" + "} " + super.toString();
    }

}
