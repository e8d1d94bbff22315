/*
 * Completes a new user chat's recent-chat entry after a base-info request. It stores the reply's
 * nick, icon and signature as a known user, then upserts the lastchat row with the message. It
 * updates the badge and tells the UI to show the chat. Failures are ignored, so nothing is saved.
 */
package com.lornelio.ehome.sdk.db;

import com.lornelio.ehome.model.UserProfile;
import com.lornelio.ehome.app.badge.MainBadgePresenter;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.callback.UICallback;
import com.lornelio.ehome.sdk.protocol.push.ChatPush;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.GetUserBaseInfoResponse;

final class LastChatUserCallback extends EventCallback {
    final String chatId;
    final ChatPush info;
    final UICallback callback;

    LastChatUserCallback(String chatId, ChatPush info, UICallback callback) {
        this.chatId = chatId;
        this.info = info;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int requestId, AbstractResponse response) {
        GetUserBaseInfoResponse res = (GetUserBaseInfoResponse) response;
        res.parseEverySelf();
        UserProfile user = new UserProfile();
        user.signature = res.userBaseInfo.signature;
        // The uid comes from the requested chat id rather than from the reply.
        user.uid = chatId;
        user.icon = res.userBaseInfo.icon;
        user.nick = res.userBaseInfo.nick;

        KnownUserStore.saveKnownUser(user);
        // The utype value depends on chat type: 2 for chat type 1 and 1 for any other, so a direct
        // chat (type 2) stores 1.
        LastChatDao.saveLastChat(chatId, info.chatType, info.sendTime, info.content, info.contentType,
                res.userBaseInfo.nick, 0, res.userBaseInfo.icon,
                info.chatType == 1 ? 2
                        : 1);
        MainBadgePresenter.getInstance().onChatMessageReceived(chatId, info.chatType, res.userBaseInfo.nick);
        if (callback != null) {
            callback.onLastChatCallback(info, true);
        }

    }

    @Override
    public void onFailed(int requestId, int errorId, AbstractResponse response) {

    }
}
