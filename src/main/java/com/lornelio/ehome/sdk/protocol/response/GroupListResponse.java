/*
 * Turns the groupchatlist JSON array into ChatGroup objects and inserts them into local storage
 * through GroupDao after parsing.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.model.ChatGroup;
import com.lornelio.ehome.sdk.db.GroupDao;
import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GroupListResponse extends AbstractResponse {

	public ArrayList<ChatGroup> groupList;
	
	public GroupListResponse(MsgHead head, ByteBuffer buffer) {
		super(head, buffer);
		groupList = new ArrayList<ChatGroup>();
	}

	@Override
	public void parseEverySelf() {
		if(map.containsKey("groupchatlist"))
		{
			String json = map.get("groupchatlist");
			JSONTokener toker = new JSONTokener(json);
			JSONArray array = null;
			try {
				array = (JSONArray) toker.nextValue();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A failed array parse leaves array null, so the loop adds nothing. A bad element is
			// logged and skipped while the others are kept.
			for(int i=0; array != null && i<array.length(); i++)
			{
				try {
					JSONObject obj = array.getJSONObject(i);
					ChatGroup info = new ChatGroup();
					info.parse(obj);
					groupList.add(info);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void doLocalSave() {
		// doParse calls this after parseEverySelf, so groupList is complete here; it is empty when
		// groupchatlist was absent.
		GroupDao.insertGroups(groupList);
	}

	@Override
	public String toString() {
		return "GroupListResponse{" +
				"} " + super.toString();
	}
}
