/*
 * Wraps a bind-failure push; both hooks are empty, so its data stays only in the inherited map and
 * the isRePush flag.
 */
package com.lornelio.ehome.sdk.protocol.push;

import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.util.HashMap;

public class BindFailPush extends BaseNoticeInfo {
	
	public BindFailPush(MsgHead head, HashMap<String, String> map) {
		super(head, map);
	}

	@Override
	public void parseEverySelf() {
		
		
	}

	@Override
	protected void doLocalSave() {
		
		
	}

}
