/*
 * Carries no payload fields; both hooks are empty, so an instance holds only what BaseNoticeInfo
 * keeps, such as its head and map.
 */
package com.lornelio.ehome.sdk.protocol.push;

import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.util.HashMap;

public class ForcedLogoutPush extends BaseNoticeInfo {
	
	public ForcedLogoutPush() {
	}

	public ForcedLogoutPush(MsgHead head, HashMap<String, String> map) {
		super(head, map);
	}

	@Override
	public void parseEverySelf() {
	}

	@Override
	protected void doLocalSave() {
	}
}
