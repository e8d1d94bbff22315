/*
 * Builds a user-info push locally by writing a UserInfo's fields into the inherited map under keys
 * such as nickName and userId, with sex and userType stored as decimal strings, e.g. 1 becomes
 * "1".
 */
package com.lornelio.ehome.sdk.protocol.push;

import com.lornelio.ehome.model.UserInfo;

/**
 * 
 * 用户信息推送
 */
public class LocalUserInfoPush extends UserInfoPush{
	
	public LocalUserInfoPush(UserInfo userInfo) {
		map.put("icon", userInfo.icon);
		map.put("sex", userInfo.sex+"");
		map.put("nickName", userInfo.nick);
		map.put("userId", userInfo.uid);
		map.put("signature", userInfo.signature);
		map.put("userType", userInfo.userType+"");
	}
}
