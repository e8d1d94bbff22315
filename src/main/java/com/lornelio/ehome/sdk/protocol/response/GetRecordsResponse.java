/*
 * Turns the messageList JSON array of past messages into ChatPush objects and saves them locally
 * through ChatHelper once parsing is done.
 */
package com.lornelio.ehome.sdk.protocol.response;

import android.text.TextUtils;

import com.lornelio.ehome.sdk.db.chat.ChatHelper;
import com.lornelio.ehome.sdk.protocol.MsgHead;
import com.lornelio.ehome.sdk.protocol.push.ChatPush;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 查询历史记录
 */
public class GetRecordsResponse extends AbstractResponse {

	public ArrayList<ChatPush> recordsList;
	
	public GetRecordsResponse(MsgHead head, ByteBuffer buffer) {
		super(head, buffer);
		recordsList = new ArrayList<ChatPush>();
	}

	@Override
	protected void doLocalSave() {
		ChatHelper.saveChatPushes(recordsList);
	}

	@Override
	public void parseEverySelf() {
		if(map.containsKey("messageList"))
		{
			String json = map.get("messageList");
			JSONTokener tokener = new JSONTokener(json); 
			JSONArray array = null;
			try {
				array = (JSONArray) tokener.nextValue(); 	
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If the array failed to parse it stays null and the loop adds nothing. A bad element
			// is skipped without stopping the rest.
			for(int i=0; array != null && i<array.length(); i++)
			{
				try {
					// Beyond the filter below, an entry lacking preMessageId makes getString
					// throw, so it is logged and skipped as well. Only entries with a real id such
					// as "m1" reach ChatPush.parse.
					JSONObject object = array.getJSONObject(i);
					//存在preMessageId这个字段 ， 等于  "null"或者空 ，则过滤掉
					if(TextUtils.isEmpty(object.getString("preMessageId")) || TextUtils.equals("null", object.getString("preMessageId")))
					{
						continue;
					}
					ChatPush push = new ChatPush();
					push.parse(object);
					recordsList.add(push);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public String toString() {
		return "GetRecordsResponse{" +
				"} " + super.toString();
	}
}
