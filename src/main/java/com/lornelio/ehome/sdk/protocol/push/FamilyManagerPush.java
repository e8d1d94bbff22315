/*
 * Parses a family-membership push from the inherited map into member, family and operator fields,
 * then uses the numeric type to build familyInfo. Types 3 and 4 both call
 * FamilyInvite.newWithOTHER_PAALY_WAIT with the member's data, and type 5 calls
 * newWithOTHER_INVITED_WAIT with the operator's name and icon. Type 6 fills familyInfo through
 * setters and reports it to MainBadgePresenter. Any other type leaves familyInfo as the default
 * new FamilyInvite.
 */
package com.lornelio.ehome.sdk.protocol.push;

import com.lornelio.ehome.model.FamilyInvite;
import com.lornelio.ehome.app.badge.MainBadgePresenter;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.util.HashMap;

public class FamilyManagerPush extends BaseNoticeInfo {
	
	private String uid = "";
	private String userName = "";
	private String icon = "";
	private String phone = "";
	private String familyId = "";
	private String familyCode = "";
	private String familyName = "";
	private String oprIcon = "";
	private String oprUid = "";
	private String oprUName = "";
	public long time;
	public int type;
	public boolean isSaveRelation;
	public FamilyInvite familyInfo = new FamilyInvite();
	private boolean isSaveFamilyExit;
	
	public FamilyManagerPush(MsgHead head, HashMap<String, String> map) {
		super(head, map);
	}

	@Override
	protected void doLocalSave() {
		
	}

	@Override
	public void parseEverySelf() {
		// Fields start as empty strings or zero and absent keys keep them, so a missing type stays
		// 0 and matches no case below.
		if (map.containsKey("type")) {
			type = ProtocolUtils.parseInt(map.get("type"));
		}
		if(map.containsKey("icon")){
			icon = map.get("icon");
		}
		if(map.containsKey("userId")){
			uid = map.get("userId");
		}
		if(map.containsKey("userName")){
			userName = map.get("userName");
		}
		if(map.containsKey("phone")){
			phone = map.get("phone");
		}
		if(map.containsKey("familyId")){
			familyId = map.get("familyId");
		}
		if(map.containsKey("familyName")){
			familyName = map.get("familyName");
		}
		if(map.containsKey("familyCode")){
			familyCode = map.get("familyCode");
		}
		if(map.containsKey("operateIcon")){
			oprIcon = map.get("operateIcon");
		}
		if(map.containsKey("operateUserId")){
			oprUid = map.get("operateUserId");
		}
		if(map.containsKey("operateUserName")){
			oprUName = map.get("operateUserName");
		}
		if(map.containsKey("oprTime")){
			time = ProtocolUtils.parseLong(map.get("oprTime"));
		}
		// The switch runs only after every key is read, because each case passes on the fields
		// parsed above.
		switch (type) {
		case 3:
			familyInfo = FamilyInvite.newWithOTHER_PAALY_WAIT(userName, icon, uid, phone, familyCode, familyId, familyName,
					oprUid);
			break;
		case 4:
			familyInfo = FamilyInvite.newWithOTHER_PAALY_WAIT(userName, icon, uid, phone, familyCode, familyId, familyName,
					oprUid);
			break;
		case 5:
			familyInfo = FamilyInvite.newWithOTHER_INVITED_WAIT(oprUName, "", oprIcon, uid, familyCode, familyId, familyName,
					oprUid);
			break;
		case 6:
			familyInfo.setType(-1);
			familyInfo.setUid(uid);
			familyInfo.setuName(userName);
			// The icon set here is the operator's icon, not the member's.
			familyInfo.setIcon(oprIcon);
			familyInfo.setPhone(phone);
			familyInfo.setFamilyId(familyId);
			familyInfo.setFamilyName(familyName);
			familyInfo.setFamilyCode(familyCode);
			familyInfo.setOprUid(oprUid);
			// The flag makes a second parse of the same object skip the badge call, so
			// onMemberExitReceived runs at most once per instance.
			if (!isSaveFamilyExit) {
				MainBadgePresenter.getInstance().onMemberExitReceived(familyInfo);
				isSaveFamilyExit = true;
			}
			break;
		}
	}
}
