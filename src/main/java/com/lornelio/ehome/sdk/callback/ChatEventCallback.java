/*
 * Tracks one outgoing chat message through its send. Before sending, it stores the message and
 * announces it locally as a chat push. On success it records the server's time and message id with
 * status 2. On failure it marks status 3.
 */
package com.lornelio.ehome.sdk.callback;

import com.lornelio.ehome.model.ChatMessage;
import com.lornelio.ehome.model.TimedRecord;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.db.chat.ChatHelper;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.sdk.protocol.push.AbstractPush;
import com.lornelio.ehome.sdk.protocol.push.LocalChatPush;
import com.lornelio.ehome.sdk.protocol.request.AbstractFileRequest;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.SendResponse;
import com.lornelio.ehome.util.Logger;

public class ChatEventCallback extends EventCallback {

	public ChatEventCallback(TimedRecord tr) {
		super.setTag(tr);
	}

	@Override
	public void onPrepareEvent(AbstractRequest request) {
		super.onPrepareEvent(request);
		// Reads the tag back from the shared map, so super.onPrepareEvent must run first; the tag
		// must also be a ChatMessage for the cast below.
		TimedRecord tr = (TimedRecord) getTag();
		ChatHelper.saveChatMessage((ChatMessage) tr);
		LocalChatPush lcPush = new LocalChatPush(tr.chatId,1,tr.content,tr.contentType,tr.length,tr.time,tr.messageId,tr.chatId,tr.chatType);
		NoticePushHandler.dispatch(new AbstractPush(ServerConfig.MessageKind.chat, ServerConfig.PushType.none, lcPush));
	}

	@Override
	public void onSuccess(int command, AbstractResponse response) {
		SendResponse sr = (SendResponse) response;
		sr.parseEverySelf();
		TimedRecord tr = (TimedRecord) getTag();
		if(getRequest() instanceof AbstractFileRequest){
			// For file sends, the stored content becomes the resource id of the request's first
			// file.
			tr.content = ((AbstractFileRequest)getRequest()).get(0).resourceId;
			Logger.error(this, "resourceId is " + tr.content);
		}
		tr.sendStatus = 2;
		// The pre-send local time is kept and passed to saveChatRecord together with the record,
		// which now carries the server time.
		long oldTime = tr.time;
		tr.time = sr.time;
		tr.messageId = sr.mid;
		ChatHelper.saveChatRecord(tr,oldTime);
	}

	@Override
	public void onFailed(int command, int resultCode, AbstractResponse response) {
		TimedRecord tr = (TimedRecord) getTag();
		tr.sendStatus = 3;
		ChatHelper.updateSendStatus(tr);
	}
}
