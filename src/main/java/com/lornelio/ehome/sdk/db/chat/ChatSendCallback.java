/*
 * Finishes handlePushForSend once the sender's profile lookup returns. Either way the push is
 * stored with its preMessageId and the send type given by the caller. Only a successful lookup
 * also caches the sender's signature, icon and nick through KnownUserStore.
 */
package com.lornelio.ehome.sdk.db.chat;

import com.lornelio.ehome.model.UserProfile;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.ChatRecordStore;
import com.lornelio.ehome.sdk.db.KnownUserStore;
import com.lornelio.ehome.sdk.protocol.push.ChatPush;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.GetUserBaseInfoResponse;

/**
 * The fields hold the push and its storage arguments from the time of the request until the lookup
 * answers.
 */
final class ChatSendCallback extends EventCallback {

    final String chatId;
    final ChatPush info;
    final int isReaded;
    final int sendType;

    ChatSendCallback(String chatId, ChatPush info, int isReaded, int sendType) {
        this.chatId = chatId;
        this.info = info;
        this.isReaded = isReaded;
        this.sendType = sendType;
    }

    @Override
    public void onSuccess(int requestCode, AbstractResponse response) {
        GetUserBaseInfoResponse callback = (GetUserBaseInfoResponse) response;
        // The response is parsed before its userBaseInfo fields are read below.
        callback.parseEverySelf();
        // The record is stored before the profile, and legacyMode is not checked here, unlike in
        // UserInfoCallback.
        ChatRecordStore.insertRecordWithPreId(chatId, info.chatType, info.sendUid, info.content, info.contentType, info.sendTime, isReaded, info.contentTime, sendType, info.messageId, info.preMessageId);
        UserProfile profile = new UserProfile();
        profile.signature = callback.userBaseInfo.signature;
        // The profile uses the sender uid, as in UserInfoCallback.
        profile.uid = info.sendUid;
        profile.icon = callback.userBaseInfo.icon;
        profile.nick = callback.userBaseInfo.nick;
        KnownUserStore.saveKnownUser(profile);
    }

    /**
     * A failed lookup still stores the push, without saving the sender's profile.
     */
    @Override
    public void onFailed(int requestCode, int errCode, AbstractResponse response) {
        ChatRecordStore.insertRecordWithPreId(chatId, info.chatType, info.sendUid, info.content, info.contentType, info.sendTime, isReaded, info.contentTime, sendType, info.messageId, info.preMessageId);
    }
}
