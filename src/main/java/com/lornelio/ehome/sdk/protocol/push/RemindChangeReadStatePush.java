/*
 * Reads a reminder's id and time from the inherited map, each only when its key is present, so
 * absent keys keep "" and 0; doLocalSave does nothing.
 */
package com.lornelio.ehome.sdk.protocol.push;

import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.util.HashMap;

public class RemindChangeReadStatePush extends BaseNoticeInfo{

	
	public  long remindTime;
	public String remindId = "";
	/**
	 * Explicit version ID for Java serialization of this class.
	 */
	private static final long serialVersionUID = -3573969620836148474L;
	public boolean isSaveState;

	@Override
	public void parseEverySelf() {
		if (map.containsKey("remindId")) {
			remindId = map.get("remindId");
		}
		if (map.containsKey("remindTime")) {
			remindTime = ProtocolUtils.parseLong(map.get("remindTime"));
		}
	}

	public RemindChangeReadStatePush(MsgHead head,
			HashMap<String, String> map) {
		super(head, map);
	}

	@Override
	protected void doLocalSave() {
	
	}
}
