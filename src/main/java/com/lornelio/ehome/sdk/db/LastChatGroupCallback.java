/*
 * Completes a new group chat's recent-chat entry after a group-detail request. It copies the reply
 * into a ChatGroup, saves it through GroupDao, and upserts the lastchat row with the message, the
 * reply's name and its icons. It then updates the badge and tells the UI whether the group
 * notifies. Failures are ignored, so no row is saved.
 */
package com.lornelio.ehome.sdk.db;

import com.lornelio.ehome.model.ChatGroup;
import com.lornelio.ehome.app.InfoCopier;
import com.lornelio.ehome.app.badge.MainBadgePresenter;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.callback.UICallback;
import com.lornelio.ehome.sdk.protocol.ServerConfig.InvertedBoolIntConverter;
import com.lornelio.ehome.sdk.protocol.push.ChatPush;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.GroupDetailResponse;

final class LastChatGroupCallback extends EventCallback {
    final String chatId;
    final ChatPush info;
    final UICallback callback;

    LastChatGroupCallback(String chatId, ChatPush info, UICallback callback) {
        this.chatId = chatId;
        this.info = info;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int requestId, AbstractResponse response) {
        GroupDetailResponse res = (GroupDetailResponse) response;
        res.parseEverySelf();
        ChatGroup bean = new ChatGroup();
        InfoCopier.copyGroupDetail(bean, res);
        // The group id comes from the requested chat id, not from the reply.
        bean.gid = chatId;

        GroupDao.saveGroup(bean);
        // The row's name comes from res.gname, while the badge uses the copied bean.groupName. The
        // pin time is now when the copied group is pinned, otherwise 0.
        LastChatDao.saveLastChat(chatId, info.chatType, info.sendTime, info.content, info.contentType,
                res.gname, bean.isTop ? System.currentTimeMillis() : 0, res.getIconUrls(),
                0);

        MainBadgePresenter.getInstance().onChatMessageReceived(chatId, info.chatType, bean.groupName);
        if (callback != null) {
            // needNotify passes through the inverted converter before it reaches the UI.
            callback.onLastChatCallback(info, InvertedBoolIntConverter.toBoolean(res.needNotify));
        }

    }

    @Override
    public void onFailed(int requestId, int errorId, AbstractResponse response) {

    }
}
