/*
 * Response holding a resultList JSON array of chat entries; parseEverySelf walks that array, and
 * nothing is saved locally.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.model.ChatMessage;
import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONTokener;

public class ChatListResponse extends AbstractResponse implements Serializable {
	
	private static final long serialVersionUID = -6767383445300952646L;
	
	public ArrayList<ChatMessage> chatList;
	
	public ChatListResponse(MsgHead head , ByteBuffer buffer) {
		super(head ,buffer);
		// chatList is created after super() has filled map, so doParse must run only once
		// construction is complete.
		chatList = new ArrayList<ChatMessage>();
	}

	public void parseEverySelf()
	{
		if(map.containsKey("resultList"))
		{
			String json = map.get("resultList");
			JSONTokener tokener = new JSONTokener(json);
			JSONArray array = null;
			try {
				// On a JSONException, array stays null and the loop below does nothing. A
				// non-array value instead throws an uncaught ClassCastException.
				array = (JSONArray) tokener.nextValue(); 		   //最外层是Json集合
			} catch (JSONException e) {
				e.printStackTrace();
			}
			for(int i=0; array != null && i<array.length(); i++)
			{
				try {
					array.getJSONObject(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	protected void doLocalSave() {
	}

	@Override
	public String toString() {
		return "ChatListResponse{" + "} " + super.toString();
	}
}
