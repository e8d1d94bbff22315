/*
 * Handles the reply to a group detail request made for an incoming chat push. On success it stores
 * the group and its last-chat entry, then hands the push to the listener; on failure it only hands
 * the push on.
 */
package com.lornelio.ehome.sdk.db;

import com.lornelio.ehome.app.InfoCopier;
import com.lornelio.ehome.model.ChatGroup;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.push.ChatPush;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.GroupDetailResponse;
import com.lornelio.ehome.ui.chat.LastChatFragment;

final class GroupDetailSaveCallback extends EventCallback {
    final String chatId;
    final ChatPush info;
    final LastChatFragment.ChatPushListener callback;

    GroupDetailSaveCallback(String chatId, ChatPush info, LastChatFragment.ChatPushListener callback) {
        this.chatId = chatId;
        this.info = info;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int request, AbstractResponse rs) {
        // The cast relies on this callback being used for group detail requests only;
        // parseEverySelf runs before any response field is read.
        GroupDetailResponse response = (GroupDetailResponse) rs;
        response.parseEverySelf();
        ChatGroup group = new ChatGroup();
        InfoCopier.copyGroupDetail(group, response);
        // gid is set after the copy so the stored group is keyed by the chat id, whatever the copy
        // wrote.
        group.gid = chatId;
        GroupDao.saveGroup(group);
        LastChatDao.saveLastChat(chatId, info.chatType,
                info.sendTime,
                info.content, info.contentType, response.gname,
                0L, response.getIconUrls(), 0);
        // The listener is called only after both saves have returned.
        if (callback != null) {
            callback.onChatPush(info);
        }
    }

    @Override
    public void onFailed(int request, int errno, AbstractResponse rs) {
        // Without group details nothing is stored, but the push still reaches the listener.
        if (callback != null) {
            callback.onChatPush(info);
        }
    }
}
