/*
 * Copies the ids, names and icons of three users (initiative, passive and operating), plus a
 * device code, operation type and time, from the inherited map; doLocalSave does nothing.
 */
package com.lornelio.ehome.sdk.protocol.push;

import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.util.HashMap;

/**
 * 设置推送
 *
 */
public class UpdateWatchPush extends BaseNoticeInfo {
	
	public String initiativeUserId;
	public String initiativeUserName;
	public String initiativeUserIcon;
	public String passiveUserId;
	public String passiveUserName;
	public String passiveUserIcon;
	public String oprUserId;
	public String oprUserName;
	public String oprUserIcon = "";
	public String deviceCode;
	public int oprType;
	public long oprTime;
	public boolean isSaveUnread;
	
	
	public UpdateWatchPush(MsgHead head, HashMap<String, String> map) {
		super(head, map);
	}

	@Override
	public void parseEverySelf() {
		// There are no containsKey checks here, so HashMap.get returns null for any absent key,
		// replacing even oprUserIcon's "" default.
		initiativeUserId = map.get("initiativeUserId");
		// The map keys initiativeName and passiveName feed the fields initiativeUserName and
		// passiveUserName.
		initiativeUserName = map.get("initiativeName");
		initiativeUserIcon = map.get("initiativeUserIcon");
		passiveUserId = map.get("passiveUserId");
		passiveUserName = map.get("passiveName");
		passiveUserIcon = map.get("passiveUserIcon");
		oprUserId = map.get("oprUserId");
		oprUserName = map.get("oprUserName");
		oprUserIcon = map.get("oprUserIcon");
		deviceCode = map.get("deviceCode");
		oprType = ProtocolUtils.parseInt(map.get("oprType"));
		if (map.containsKey("oprType")) {
			oprTime = ProtocolUtils.parseLong(map.get("oprTime"));
		}
	}

	@Override
	protected void doLocalSave() {

	}
}
