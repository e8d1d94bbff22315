/*
 * Finishes handleChatPush when the sender was not cached. Both outcomes store the push with send
 * type 2, choosing the insert by ChatHelper.legacyMode just as handleChatPush does, then pass the
 * push and the stored message to the UICallback if there is one. Only success first caches the
 * sender's signature, icon and nick through KnownUserStore.
 */
package com.lornelio.ehome.sdk.db.chat;

import com.lornelio.ehome.model.ChatMessage;
import com.lornelio.ehome.model.UserProfile;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.callback.UICallback;
import com.lornelio.ehome.sdk.db.ChatRecordStore;
import com.lornelio.ehome.sdk.db.KnownUserStore;
import com.lornelio.ehome.sdk.protocol.push.ChatPush;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.GetUserBaseInfoResponse;

final class UserInfoCallback extends EventCallback {

    final String chatId;
    final ChatPush info;
    final int isReaded;
    /**
     * May be null; both outcomes check it before notifying.
     */
    final UICallback callback;

    UserInfoCallback(String chatId, ChatPush info, int isReaded, UICallback callback) {
        this.chatId = chatId;
        this.info = info;
        this.isReaded = isReaded;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int requestCode, AbstractResponse response) {
        // This local shares its name with the callback field, which is why the field is reached as
        // this.callback below.
        GetUserBaseInfoResponse callback = (GetUserBaseInfoResponse) response;
        callback.parseEverySelf();
        // Matches the choice in handleChatPush, so a record has the same form whichever path
        // stored it.
        ChatMessage msg = !ChatHelper.legacyMode ?
                ChatRecordStore.insertRecordWithPreId(chatId, info.chatType, info.sendUid, info.content, info.contentType, info.sendTime, isReaded, info.contentTime, 2, info.messageId, info.preMessageId)
                : ChatRecordStore.insertRecord(chatId, info.chatType, info.sendUid, info.content, info.contentType, info.sendTime, isReaded, info.contentTime, 2, info.messageId);
        UserProfile profile = new UserProfile();
        profile.signature = callback.userBaseInfo.signature;
        // The cached profile uses the sender uid as its uid, so group chats cache the sender.
        profile.uid = info.sendUid;
        profile.icon = callback.userBaseInfo.icon;
        profile.nick = callback.userBaseInfo.nick;
        KnownUserStore.saveKnownUser(profile);
        // The UI is notified only after the record and the profile have both been saved.
        if (this.callback != null) {
            this.callback.onChatCallback(info, msg);
        }
    }

    /**
     * On failure the push is still stored and the UI notified, but the sender is not cached.
     */
    @Override
    public void onFailed(int requestCode, int errCode, AbstractResponse response) {
        // No profile is parsed or cached here; only the record is stored, with the same legacyMode
        // choice as on success.
        ChatMessage msg = !ChatHelper.legacyMode ?
                ChatRecordStore.insertRecordWithPreId(chatId, info.chatType, info.sendUid, info.content, info.contentType, info.sendTime, isReaded, info.contentTime, 2, info.messageId, info.preMessageId)
                : ChatRecordStore.insertRecord(chatId, info.chatType, info.sendUid, info.content, info.contentType, info.sendTime, isReaded, info.contentTime, 2, info.messageId);
        if (this.callback != null) {
            this.callback.onChatCallback(info, msg);
        }
    }
}
