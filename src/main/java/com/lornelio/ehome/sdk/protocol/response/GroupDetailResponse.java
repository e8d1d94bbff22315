/*
 * Reads a chat group's details from the first element of the memberInfos JSON array: its name, its
 * top, notify and address-book flags, and the memberDetails array as FriendInfo members.
 * getIconUrls then joins up to four member icons into one comma-separated string.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.model.FriendInfo;
import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GroupDetailResponse extends AbstractResponse {

	public String	gname = "";
	public int    isTop , needNotify , saveAddress;
	public ArrayList<FriendInfo> friendList;
	
	public GroupDetailResponse(MsgHead head, ByteBuffer buffer) {
		super(head, buffer);
		friendList = new ArrayList<FriendInfo>();
	}

	@Override
	public void parseEverySelf() {
		if(map.containsKey("memberInfos"))
		{
			String json = map.get("memberInfos");
			JSONTokener toker = new JSONTokener(json);
			try {
				JSONArray array = (JSONArray) toker.nextValue();
				JSONObject object = array.getJSONObject(0);
				gname = object.getString("chatRoomName");
				isTop = object.getInt("chatRoomTop");
				needNotify = object.getInt("messageNotify");
				saveAddress = object.getInt("saveAddressBook");
				JSONArray array2 = object.getJSONArray("memberDetails");
				// Clearing first keeps a repeated parse from duplicating members. A JSONException
				// anywhere stops parsing and leaves the fields set before it in place.
				friendList.clear();
				for(int i=0; i<array2.length(); i++)
				{
					FriendInfo info = new FriendInfo();
					info.parse(array2.getJSONObject(i));
					friendList.add(info);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void doLocalSave() {

	}

	public String getIconUrls()
	{
		// The icons of members 0 to 2 are always asked for, and a fourth only when present. An
		// exception ends the string where the list ran out; for example, two members give "a,b,".
		StringBuilder builder = new StringBuilder();
		try {
			builder.append(friendList.get(0).icon);
			builder.append(",");
			builder.append(friendList.get(1).icon);
			builder.append(",");
			builder.append(friendList.get(2).icon);
			if(friendList.size() > 3)
			{
				builder.append(",");
				builder.append(friendList.get(3).icon);
			}
		}
		catch (Exception e)
		{}
		return builder.toString();
	}
	
	@Override
	public String toString() {
		return "GroupDetailResponse{" +
				"} " + super.toString();
	}
}
