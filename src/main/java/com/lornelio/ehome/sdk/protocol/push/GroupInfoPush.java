/*
 * Parses a group push. The group id, name, operation time and parameter index come straight from
 * the inherited map, while the userInfoList value is a JSON array string that is turned into a
 * list of UserProfile entries.
 */
package com.lornelio.ehome.sdk.protocol.push;

import com.lornelio.ehome.model.UserProfile;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 群聊人员信息
 *
 */
public class GroupInfoPush extends BaseNoticeInfo{

	public long oprTime;
	public String groupId = "";
	public String groupName = "";
	public int parameterIndex;
	public String uid = "";
	public ArrayList<UserProfile> userInfos = new ArrayList<UserProfile>();
	public boolean isSaveLastChat;
	
	public GroupInfoPush(MsgHead head, HashMap<String, String> map) {
		super(head, map);
	}

	@Override
	public void parseEverySelf() {
		// Clearing first stops a repeated parse from appending the same members twice.
		userInfos.clear();
		if (map.containsKey("oprTime")) {
			oprTime = ProtocolUtils.parseLong(map.get("oprTime"));
		}
		if(map.containsKey("groupId")){
			groupId = map.get("groupId");
		}
		if(map.containsKey("groupName")){
			groupName = map.get("groupName");
		}
		if(map.containsKey("parameterIndex")){
			parameterIndex = ProtocolUtils.parseInt(map.get("parameterIndex"));
		}
	
		if(map.containsKey("userInfoList")){
			String userInfo = map.get("userInfoList");
			JSONTokener jsonParser = new JSONTokener(userInfo);
			try {
				// The value must be a JSON array whose elements each hold userId, icon and
				// userName; a missing key makes getString throw, and the catch ends the loop with
				// only earlier profiles kept. For example, three elements with the second lacking
				// icon leave one profile.
				JSONArray jsonObject = (JSONArray) jsonParser.nextValue();
				for (int i = 0; i < jsonObject.length(); i++) {
					JSONObject o = jsonObject.getJSONObject(i);
					UserProfile profile = new UserProfile();
					profile.uid = o.getString("userId");
					profile.icon = o.getString("icon");
					profile.nick = o.getString("userName");
					userInfos.add(profile);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}	
			
		}
	}

	@Override
	protected void doLocalSave() {

	}
}
