package com.lornelio.ehome.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lornelio.ehome.sdk.protocol.ServerConfig.InvertedBoolIntConverter;

public class ChatGroup   extends BaseModel implements JsonParsable, Serializable{


	/** The Gid. */
	public String gid="";
	/** The Uids. */
	public String uids="";
	/** The Group name. */
	public String groupName="";
	/** The Friends list. */
	public ArrayList<FriendInfo> friendsList = new ArrayList<FriendInfo>();
	/** The Save address. */
	public boolean saveAddress = true;


	/** The Icons. */
	public String icons;

	public boolean needNotify;
	public boolean isTop;

	private static final long serialVersionUID = -9163993217430984749L;

	public ChatGroup() {
	}

	/**
	 * Instantiates a new Chat group.
	 *
	 * @param gid  the gid
	 * @param groupName the group name
	 */
	public ChatGroup(String gid,String groupName) {
		this.gid = gid;
		this.groupName = groupName;
	}


	public ChatGroup(String gid,String uids,String groupName,String icons) {
		this.gid = gid;
		this.uids = uids;
		this.groupName = groupName;
		this.icons = icons;
	}

	/**
	 * Instantiates a new Chat group.
	 *
	 * @param groupName the group name
	 * @param list      the list
	 */
	public ChatGroup(String groupName, FriendInfo... list) {
		// icons joins the member icons with commas, for example "a.png,b.png" for two members.
		// With no members the string is empty and the substring call fails.
		this.groupName = groupName;
		// icons is a comma-separated list of the members' icons
		this.icons = "";
		for (int i=0;i<list.length;i++)
		{
			friendsList.add(list[i]);
			this.icons += (list[i].icon+",");
		}
		this.icons = this.icons.substring(0,this.icons.length()-1);
	}

	@Override
	public void parse(JSONObject localJSONObject2) {
		try {

			gid = localJSONObject2.getString("chatGroupId");

			groupName = localJSONObject2.getString("chatRoomName");

			// The server flags are inverted integers, and InvertedBoolIntConverter turns them into
			// booleans.
			needNotify = InvertedBoolIntConverter.toBoolean(localJSONObject2.getInt("messageNotify"));
			isTop = InvertedBoolIntConverter.toBoolean(localJSONObject2.getInt("chatRoomTop"));

			JSONArray jsonArray = localJSONObject2.getJSONArray("chatGroupUserIcons");
			this.icons = "";
			for (int i=0;i<jsonArray.length();i++)
			{
				this.icons += (jsonArray.getString(i)+",");
			}
			// The guard covers an empty icon array, so trimming the trailing comma cannot fail on
			// an empty string.
			if (this.icons.length() > 0) {
				this.icons = this.icons.substring(0,this.icons.length()-1);
			}


		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
