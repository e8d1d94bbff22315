package com.lornelio.ehome.ui.chat;

import android.text.TextUtils;

import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.ChatRecordStore;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.PullUnreadResponse;

class FetchUnreadCallback extends EventCallback {

    final ChatFragment fragment;
    final EventCallback eventCallback;
    final boolean needCloseRefresh;

    FetchUnreadCallback(ChatFragment fragment, EventCallback eventCallback, boolean needCloseRefresh) {
        this.fragment = fragment;
        this.eventCallback = eventCallback;
        this.needCloseRefresh = needCloseRefresh;
    }

    @Override
    public void onSuccess(int requestCode, AbstractResponse response) {
        PullUnreadResponse unreadResponse = (PullUnreadResponse) response;
        unreadResponse.parseEverySelf();

        if (unreadResponse.size != 0) {
            // 如果本地保存的最后一条聊天消息id和服务器返回的最后一条消息不一致，才去拉取记录
            String lastMessageId = ChatRecordStore.getLastLinkedMessageId(fragment.chatInfo.chatId, fragment.chatInfo.chatType);
            if (!TextUtils.equals(lastMessageId, unreadResponse.messageId)) {
                int num = unreadResponse.size;
                if (unreadResponse.size > fragment.pageSize) {
                    // 未读消息数大于一页的话，缩减为一页
                    num = fragment.pageSize;
                }
                fragment.requestRecords(unreadResponse.messageId, num, eventCallback);
            }
        }

        if (needCloseRefresh) {
            fragment.stopListRefresh();
        }
    }

    @Override
    public void onFailed(int requestCode, int errorCode, AbstractResponse response) {
        if (needCloseRefresh) {
            fragment.stopListRefresh();
        }
    }
}
