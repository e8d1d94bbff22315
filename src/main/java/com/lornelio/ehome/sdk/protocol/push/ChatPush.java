/*
 * Chat message payload that can be filled from two sources with different key names.
 * parseEverySelf reads the push map (sendUserId, chatGroupId), while parse reads a JSONObject
 * (chatRoomId, receiveUserId, preMessageId, status, noReadMessageCount). A field keeps its current
 * value when its key is absent. The no-arg constructor gives a new header and an empty map, for
 * messages built on the client.
 */
package com.lornelio.ehome.sdk.protocol.push;

import android.text.TextUtils;

import com.lornelio.ehome.sdk.protocol.MsgHead;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatPush extends BaseNoticeInfo {

	private static final long serialVersionUID = -8740991234142659981L;

	public String sendUid = "";
	public String receiveUid = "";
	public int contentTime;
	public int contentType;
	public String content = "";
	public String messageId = "";
	public String preMessageId = "0"; // 之前的消息id
	public long sendTime;
	public String gid = "";
	public int noRead; // 未读消息
	public int status; // 消息状态
	public int chatType;
	public String name = "";

	// client 字段
	public boolean isLocalSend;
	public boolean isSaveChat; // 是否保存聊天记录
	public boolean isSaveLastChat; // 是否保存最近聊天记录
	
	public int needTip;

	/**
	 * Sets a new header so that head is not null for messages created without a push.
	 */
	public ChatPush() {
		this.head = new MsgHead();
	}

	public ChatPush(MsgHead head, HashMap<String, String> map) {
		super(head, map);
	}

	@Override
	public void parseEverySelf() {

		if (map.containsKey("sendUserId")) {
			sendUid = map.get("sendUserId");
		}

		if (map.containsKey("contentType")) {
			// This uses ProtocolUtils.parseInt, like the other numeric fields.
			contentType = ProtocolUtils.parseInt(map.get("contentType"));
		}

		// contentType is read before content because it decides the decoding: for types 2 and 4
		// the text goes through ProtocolUtils.passThroughText, and other types keep it as
		// received; a map with contentType "4", for example, takes the passThroughText branch.
		if (map.containsKey("content")) {
			if (contentType == 2 || contentType == 4) {
				content = ProtocolUtils.passThroughText(map.get("content"));
			} else {
				content = map.get("content");
			}
		}

		if (map.containsKey("contentTime")) {
			contentTime = ProtocolUtils.parseInt(map.get("contentTime"));
		}

		if (map.containsKey("sendTime")) {
			sendTime = ProtocolUtils.parseLong(map.get("sendTime"));
		}

		if (map.containsKey("messageId")) {
			messageId = map.get("messageId");
		}

		if (map.containsKey("chatGroupId")) {
			gid = map.get("chatGroupId");
		}

		if (map.containsKey("chatType")) {
			chatType = ProtocolUtils.parseInt(map.get("chatType"));
		}
	}

	@Override
	protected void doLocalSave() {

	}

	public void parse(JSONObject jsonObj) {
		// A JSONException from any getter ends parsing at that key: fields read before it are
		// already updated, and the ones after it keep their earlier values.
		try {

			// messageId //消息id
			if (jsonObj.has("messageId")) {
				messageId = jsonObj.getString("messageId");
			}

			// preMessageId //上次消息 id
			if (jsonObj.has("preMessageId")) {
				preMessageId = jsonObj.getString("preMessageId");
				// An empty string or the literal "null" becomes "0", the same as the field's
				// default, so later code sees a single value for no previous message.
				if (TextUtils.isEmpty(preMessageId) || "null".equals(preMessageId)) {
					preMessageId = "0";
				}
			}

			// sendUserId //发送者 id
			if (jsonObj.has("sendUserId")) {
				sendUid = jsonObj.getString("sendUserId");
			}

			// receiveUserId //接收者 id
			if (jsonObj.has("receiveUserId")) {
				receiveUid = jsonObj.getString("receiveUserId");
			}

			// sendTime //消息时间
			if (jsonObj.has("sendTime")) {
				sendTime = jsonObj.getLong("sendTime");
			}

			// content //消息内容
			if (jsonObj.has("content")) {
				content = jsonObj.getString("content");
			}

			// contentType //消息类型
			if (jsonObj.has("contentType")) {
				contentType = jsonObj.getInt("contentType");
			}

			// contentTime //内容时长
			if (jsonObj.has("contentTime")) {
				contentTime = jsonObj.getInt("contentTime");
			}

			// chatType //聊天类型
			if (jsonObj.has("chatType")) {
				chatType = jsonObj.getInt("chatType");
			}

			// chatRoomId //群id
			if (jsonObj.has("chatRoomId")) {
				gid = jsonObj.getString("chatRoomId");
			}

			// status //消息阅读状态
			if (jsonObj.has("status")) {
				status = jsonObj.getInt("status");
			}

			// noReadMessageCount //未读消息数量
			if (jsonObj.has("noReadMessageCount")) {
				noRead = jsonObj.getInt("noReadMessageCount");
			}

		} catch (JSONException e) {
		}

	}

}
