/*
 * A message sent by the current user. It takes the session uid at construction, is marked read and
 * has sendType 1, so ChatMessage picks a ME layout. After logout the session uid is empty, and so
 * is this message's uid.
 */
package com.lornelio.ehome.model;

import com.lornelio.ehome.account.UserSession;

/**
 * 自己发出的某条聊天消息.
 * 
 */
public class SelfChatMessage extends ChatMessage {

	public SelfChatMessage(String chatId, int chatType, String content, int contentType, long time, int length, int sendStatus, String messageId, String preMessageId) {
		super(chatId, chatType, UserSession.getInstance().getUid(), content, contentType, time, true, length, 1, sendStatus, messageId, preMessageId);
	}
}
