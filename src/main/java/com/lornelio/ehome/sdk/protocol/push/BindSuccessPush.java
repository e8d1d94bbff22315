/*
 * Wraps a bind-success push; parsing reads only deviceUserName and leaves it "" when the key is
 * absent, while oprType and the two save flags are not filled from the map here.
 */
package com.lornelio.ehome.sdk.protocol.push;

import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.util.HashMap;

public class BindSuccessPush extends BaseNoticeInfo {

	private static final long serialVersionUID = 541251600367293854L;
	public String deviceUserName = "";

	public int oprType; // 操作
	public boolean isSaveLastChat; // 是否保存最近聊天记录
	public boolean isSaveUnread; // 是否保存未读

	public BindSuccessPush(MsgHead head, HashMap<String, String> map) {
		super(head, map);
	}

	@Override
	public void parseEverySelf() {

		if (map.containsKey("deviceUserName")) {
			deviceUserName = map.get("deviceUserName");
		}

	}

	@Override
	protected void doLocalSave() {

	}

}
