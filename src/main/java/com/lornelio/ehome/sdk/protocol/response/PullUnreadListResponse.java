/*
 * Collects the entries of the "messageNoCountList" JSON array in the base class's string map as
 * ChatPush objects in unreadChatList. Each element is parsed in its own try, so one bad element is
 * skipped while the rest are kept. There is no local save.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.sdk.protocol.MsgHead;
import com.lornelio.ehome.sdk.protocol.push.ChatPush;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 拉取未收消息响应
 */
public class PullUnreadListResponse extends AbstractResponse {

    /**
     * Starts empty; each element that ChatPush.parse accepts adds one entry.
     */
    public ArrayList<ChatPush> unreadChatList = new ArrayList<ChatPush>();

    public PullUnreadListResponse(MsgHead headInfo, ByteBuffer data) {
        super(headInfo, data);
    }

    @Override
    public void parseEverySelf() {
        JSONArray all = null;
        if (map.containsKey("messageNoCountList")) {
            String noReadMessageSize = map.get("messageNoCountList");

            JSONTokener jsonParser = new JSONTokener(noReadMessageSize);
            try {
                // A syntax error leaves all null, so the loop condition runs it zero times.
                all = (JSONArray) jsonParser.nextValue();
            } catch (JSONException e1) {
                e1.printStackTrace();
            } // 获得所有的item
            for (int i = 0; all != null && i < all.length(); i++) {// 遍历获取每个item在进行操作
                try {
                    JSONObject item = all.getJSONObject(i);
                    ChatPush push = new ChatPush();
                    push.parse(item);
                    unreadChatList.add(push);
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
        return "PullUnreadListResponse{" + "} " + super.toString();
    }

}
