/*
 * Builds two lists from the reply: friends from the userList JSON array as FriendInfo, and family
 * members from familyUserList as UserInfo. Only the friend list is written locally, replacing what
 * FriendDao held. The member list is kept just on this object.
 */
package com.lornelio.ehome.sdk.protocol.response;

import android.text.TextUtils;

import com.lornelio.ehome.model.FriendInfo;
import com.lornelio.ehome.model.UserInfo;
import com.lornelio.ehome.sdk.db.FriendDao;
import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * @Description: 好友列表以及家庭成员信息列表
 */
public class FriendListResponse extends AbstractResponse {

	private static final long serialVersionUID = 5289643195573291413L;
	public ArrayList<FriendInfo> friendList;
	public ArrayList<UserInfo>		memberList;
	
	public FriendListResponse(MsgHead head, ByteBuffer buffer) {
		super(head, buffer);
		// Both lists are created after super() fills map, so doParse must come after construction.
		friendList = new ArrayList<FriendInfo>();
		memberList = new ArrayList<UserInfo>();
	}

	@Override
	public void parseEverySelf() {
		if(map.containsKey("userList"))
		{
			String json = map.get("userList");
			JSONTokener tokener = new JSONTokener(json); 
			JSONArray array = null;
			try {
				array = (JSONArray) tokener.nextValue(); //最外层是Json集合	   
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Each element has its own try, so a malformed entry is logged and skipped while the
			// rest are still added.
			for(int i=0; array != null && i<array.length(); i++)
			{
				try {
					JSONObject object = array.getJSONObject(i);
					FriendInfo info = new FriendInfo();
					info.parse(object);
					friendList.add(info);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		if(map.containsKey("familyUserList"))
		{
			String json = map.get("familyUserList");
			// An empty familyUserList value is skipped outright instead of being handed to the
			// tokenizer.
			if(!TextUtils.isEmpty(json))
			{
				JSONTokener tokener = new JSONTokener(json);  
				JSONArray array = null;
				try {
					array = (JSONArray) tokener.nextValue(); //最外层是Json集合	   
				} catch (JSONException e) {
					e.printStackTrace();
				}
				for(int i=0; array != null && i<array.length(); i++)
				{
					try {
						JSONObject object = array.getJSONObject(i);
						UserInfo info = new UserInfo();
						info.parse(object);
						memberList.add(info);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			}
		}
	}

	@Override
	protected void doLocalSave() {
		// replaceAll receives the list even when userList was absent, in which case the list is
		// empty.
		FriendDao.replaceAll(friendList);
	}

	@Override
	public String toString() {
		return "FriendListResponse{" +
				"} " + super.toString();
	}
}
