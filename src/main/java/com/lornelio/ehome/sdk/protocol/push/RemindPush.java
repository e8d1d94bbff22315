/*
 * Wraps a Reminder whose details arrive as a JSON object string under the "remind" key. Both
 * constructors create the Reminder, and the no-argument one also creates the MsgHead that
 * JInfoPush.toRemindPush needs.
 */
package com.lornelio.ehome.sdk.protocol.push;

import com.lornelio.ehome.model.Reminder;
import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 提醒推送类
 *
 */
public class RemindPush extends BaseNoticeInfo{
	
	public Reminder remindInfo ;
	public boolean isSaved;
	private static final long serialVersionUID = 6868217493312804428L;
	

	public RemindPush(MsgHead head, HashMap<String, String> map) {
		super(head, map);
		remindInfo = new Reminder();
	}
	
	public RemindPush() {
		super();
		head =  new MsgHead();
		remindInfo = new Reminder();
	}
	
	@Override
	protected void doLocalSave() {

	}

	/**
	 * 解析 "remind" 字段中的 JSON 提醒详情
	 */
	@Override
	public void parseEverySelf() {
		if (map.containsKey("remind")) {
			String remind = map.get("remind");
			JSONTokener jsonParser = new JSONTokener(remind);
			JSONObject jsonObject = null;
			try {
				// If nextValue throws, jsonObject stays null and is still passed to
				// parsePushDetail.
				jsonObject = (JSONObject) jsonParser.nextValue();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			remindInfo.parsePushDetail(jsonObject);
		}
	}

}
