/*
 * Family invite or application push: parseEverySelf copies the user, family, operator and time
 * values from the map, then builds memberInfo from type and the current UserSession. Type 7 gives
 * an invite record. Type 1 gives an own-application-accepted record when the sender is the
 * logged-in user, or an other-member-accepted record when familyId matches the session's family.
 * In every other case the existing FamilyInvite gets type -1. The first matching branch wins, so a
 * type 1 push about the current user never reaches the family check.
 */
package com.lornelio.ehome.sdk.protocol.push;

import android.text.TextUtils;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.FamilyInvite;
import com.lornelio.ehome.sdk.protocol.MsgHead;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;

import java.util.HashMap;

/**
 * 
 * 家族邀请、加入、申请通知
 * 
 * @see FamilyManagerPush
 */
public class FamilyAcceptPush extends BaseNoticeInfo {

	public long time;
	
	/**
	 * Picks how memberInfo is built: 7 and 1 are handled below, and any other value gives
	 * memberInfo type -1.
	 */
	public int type;
	
	// 发起者
	private String uid = "";
	private String userName = "";
	private String icon = "";
	private String phone = "";

	// 家族
	private String familyId = "";
	private String familyCode = "";
	private String familyName = "";

	// 操作对象
	private String oprIcon = "";
	private String oprUid = "";
	private String oprUName = "";
	
	
	public FamilyInvite memberInfo = new FamilyInvite();

	// ===============================META功能区================================
	
	public boolean isSaveRelation; // 是否保存关系
	

	// ===============================META功能区================================

	public FamilyAcceptPush(MsgHead head, HashMap<String, String> map) {
		super(head, map);
	}

	@Override
	public void parseEverySelf() {
		if (map.containsKey("type")) {
			type = ProtocolUtils.parseInt(map.get("type"));
		}
		
		// 用户icon
		if (map.containsKey("icon")) {
			icon = map.get("icon");
		}

		// 用户信息
		if (map.containsKey("userId")) {
			uid = map.get("userId");
		}
		if (map.containsKey("userName")) {
			userName = map.get("userName");
		}
		if (map.containsKey("phone")) {
			phone = map.get("phone");
		}

		// 家族信息
		if (map.containsKey("familyId")) {
			familyId = map.get("familyId");
		}

		if (map.containsKey("familyName")) {
			familyName = map.get("familyName");
		}

		if (map.containsKey("familyCode")) {
			familyCode = map.get("familyCode");
		}

		// 操作对象信息
		if (map.containsKey("operateIcon")) {
			oprIcon = map.get("operateIcon");
		}

		if (map.containsKey("operateUserId")) {
			oprUid = map.get("operateUserId");
		}

		if (map.containsKey("operateUserName")) {
			oprUName = map.get("operateUserName");
		}

		// 时间信息
		if (map.containsKey("oprTime")) {
			// The time is parsed as a long; when the key is absent it keeps its default of 0.
			time = ProtocolUtils.parseLong(map.get("oprTime"));
		}

		// type is the value read at the start of this method; without a "type" key it stays 0 and
		// ends in the else branch.
		if (type == 7) {
			// 邀请
			memberInfo = FamilyInvite.newWithINVITED_AGREE(icon, userName, phone, uid, familyName, familyId, familyCode, oprUid);

		} else if (type == 1 && TextUtils.equals(UserSession.getInstance().getUid(), uid)) {
			// 自己申请成功
			memberInfo = FamilyInvite.newWithAPPLY_SUCESS(uid, userName, phone, icon, familyCode, familyName, familyId, oprUid);
		} else if (type == 1 && TextUtils.equals(familyId, UserSession.getInstance().getFid())) {
			// 他人申请通过
			memberInfo = FamilyInvite.newWithOTHER_APPLY_SUCESS(uid, userName, phone, icon, familyCode, familyName, familyId, oprUid);
		} else {
			 // -1 marks a push that matches none of the cases handled here; memberInfo stays the
			 // same object and only its type changes.
			 memberInfo.setType(-1);
		}
	}

	@Override
	protected void doLocalSave() {

	}
}
