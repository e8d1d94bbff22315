/*
 * Reminder filled from server JSON in three ways: parse reads the list fields, parseDetail reads
 * the full detail including content and sender, and parsePushDetail reads the few fields a push
 * carries. Each method uses required getters, so a missing key throws JSONException, which is
 * caught and printed. Fields read before that key keep their new values, and later ones keep their
 * old ones.
 */
package com.lornelio.ehome.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.util.Logger;

public class Reminder extends BaseModel implements JsonParsable, Serializable  {

	private static final long serialVersionUID = 6331486872832143203L;
	public String rid = "";// 提醒id
    public String remindTitle = "";// 提醒标题
	public String remindContent = ""; // 提醒内容
	public long remindTime;// 提醒时间
	public int contentType; // 提醒内容类型
	public long deliverDeadTime;// 任务结束时间
	public long time;
	public int isReaded;// 是否已读
	public String deliverUserId;
	public int recordTime;
	public int contentDuration; // 语音内容时长
	public int deliverMethod; // 发送渠道
	public int isSend; // 是否补发
	public int remindRepeatType; // 重复类型
	public String headImg;
	public String remarkName;
	public int objUserTyep;
	public int remindSendType;
	public String deliverUserName;
	public FriendInfo friendsInfo;

	public Reminder() {
		super();
	}

	public Reminder(String remindTitle) {
		super();
		this.remindTitle = remindTitle;
	}

	/**
	 * Maps remindState to isReaded, sendStatus to isSend and type to remindSendType.
	 */
	@Override
	public void parse(JSONObject json) {
		try {
			this.rid = json.getString("remindId");
			this.remindTitle = json.getString("remindName");
			contentType = json.getInt("remindType");
			isReaded = json.getInt("remindState");
			isSend = json.getInt("sendStatus");
			deliverDeadTime = json.getLong("deliverDeadTime");
			time = json.getLong("time");
			remindSendType = json.getInt("type");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void parseDetail(JSONObject json) {
        try {
        	this.rid = json.getString("remindId");
        	this.remindTitle = json.getString("remindName");
			contentType = json.getInt("remindType");
			remindContent = json.getString("remindContent");
			deliverUserId = json.getString("deliverUserId");
			remindTime = json.getLong("deliverTime");// 提醒时间
			deliverDeadTime = json.getLong("deliverDeadTime");
			remindRepeatType = json.getInt("remindRepeatType");
			deliverUserName = json.getString("deliverUserName");
			contentDuration = json.getInt("durationTime");
			// Content type 3 keeps remindContent as received; every other type passes through
			// ProtocolUtils.passThroughText.
			if (contentType != 3) {
                remindContent  = ProtocolUtils.passThroughText(remindContent);
            }
			// headImg passes through ProtocolUtils.normalizeText before it is stored.
			headImg = ProtocolUtils.normalizeText(json.getString("headImg"));
			remarkName = json.getString("remarkName");
			// userType is optional; when it is absent, objUserTyep keeps its previous value, which
			// is 0 on a new object.
			if (json.has("userType")) {
                objUserTyep = json.getInt("userType");
            }
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Stores the push's userId and userName in the deliverUser fields and logs each value with rid
	 * as the tag.
	 */
	public void parsePushDetail(JSONObject json) {
        try {
        	rid = json.getString("remindId");
        	remindTitle = json.getString("remindName");
			deliverUserId = json.getString("userId");
			deliverUserName = json.getString("userName");
			Logger.info(rid, "rid=="+rid);
			Logger.info(rid, "remindTitle=="+remindTitle);
			Logger.info(rid, "deliverUserId=="+deliverUserId);
			Logger.info(rid, "deliverUserId=="+deliverUserId);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
