/*
 * Copies a family's id, code and name from the inherited string map into public fields, keeping
 * the empty-string defaults for absent keys; doLocalSave does nothing.
 */
package com.lornelio.ehome.sdk.protocol.push;

import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.util.HashMap;

/**
 * 家庭信息推送
 *
 */
public class FamilyInfoPush extends BaseNoticeInfo {

	
	public String familyId = "";
	public String familyCode = "";
	public String familyName = "";
	public boolean isSave;
	
	public FamilyInfoPush(MsgHead head, HashMap<String, String> map) {
		super(head, map);
	}

	@Override
	public void parseEverySelf() {
		// Each key is checked first, so parsing again with a map lacking a key keeps the earlier
		// value.
		if(map.containsKey("familyId")){
			familyId = map.get("familyId");
		}
		if(map.containsKey("familyCode")){
			familyCode = map.get("familyCode");
		}
		if(map.containsKey("familyName")){
			familyName = map.get("familyName");
		}
	}
	@Override
	protected void doLocalSave() {
		
	}
	
	
	
}
