package com.lornelio.ehome.sdk.protocol.push;

/**
 * 本地消息推送
 */
public class LocalChatPush extends ChatPush {

	/**
	 * 构造方法初始化本地消息
	 * @param sendUserId
	 *            发送者ID
	 * @param sendUserType
	 *            发送者类型
	 * @param content
	 *            内容
	 * @param contentType
	 *            内容类型
	 * @param contentTime
	 *            时长
	 * @param sendTime
	 *            发送时间
	 * @param messageId
	 *            消息ID
	 * @param chatGroupId
	 *            群聊ID
	 * @param chatType
	 *            聊天类型
	 */
	public LocalChatPush(String sendUserId, int sendUserType, String content,
			int contentType, int contentTime, long sendTime, String messageId,
			String chatGroupId, int chatType) {
		super();
		// Every value goes into the map as text, with numbers joined to "". For example, chatType
		// 2 becomes "2".
		map.put("sendUserId", sendUserId);
		map.put("sendUserType", sendUserType + "");
		map.put("content", content);
		map.put("contentType", contentType+"");
		map.put("contentTime", contentTime+"");
		map.put("sendTime",sendTime+"");
		map.put("messageId", messageId);
		map.put("chatGroupId", chatGroupId);
		map.put("chatType", chatType+"");
		
		// Marks this chat as sent from this device, not received from the server.
		isLocalSend = true;
	}
}
