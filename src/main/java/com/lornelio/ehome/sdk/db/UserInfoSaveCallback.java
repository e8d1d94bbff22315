/*
 * Handles the reply to a user base info request made for an incoming chat push. On success it
 * records the sender as a known user and writes the last-chat entry with their nick and icon, then
 * passes the push to the listener. On failure it only passes the push on.
 */
package com.lornelio.ehome.sdk.db;

import com.lornelio.ehome.model.UserProfile;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.push.ChatPush;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.GetUserBaseInfoResponse;
import com.lornelio.ehome.ui.chat.LastChatFragment;

final class UserInfoSaveCallback extends EventCallback {
    final String chatId;
    final ChatPush info;
    final LastChatFragment.ChatPushListener callback;

    UserInfoSaveCallback(String chatId, ChatPush info, LastChatFragment.ChatPushListener callback) {
        this.chatId = chatId;
        this.info = info;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int request, AbstractResponse rs) {
        // The cast relies on this callback being used for user base info requests only;
        // parseEverySelf runs before userBaseInfo is read.
        GetUserBaseInfoResponse response = (GetUserBaseInfoResponse) rs;
        response.parseEverySelf();
        UserProfile userProfile = new UserProfile();
        userProfile.signature = response.userBaseInfo.signature;
        // uid comes from chatId rather than the response, so the profile is stored under the id
        // the push arrived with.
        userProfile.uid = chatId;
        userProfile.icon = response.userBaseInfo.icon;
        userProfile.nick = response.userBaseInfo.nick;

        KnownUserStore.saveKnownUser(userProfile);
        // The last argument is 2 when info.chatType is 1 and 1 for any other chat type.
        LastChatDao.saveLastChat(chatId, info.chatType,
                info.sendTime, info.content, info.contentType,
                response.userBaseInfo.nick, 0L, response.userBaseInfo.icon, info.chatType == 1 ? 2 : 1);
        if (callback != null) {
            callback.onChatPush(info);
        }
    }

    @Override
    public void onFailed(int request, int errno, AbstractResponse rs) {
        // Without the sender's info nothing is stored, but the push still reaches the listener.
        if (callback != null) {
            callback.onChatPush(info);
        }
    }
}
