package com.lornelio.ehome.ui.chat;

import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.chat.ChatHelper;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.GetRecordsResponse;

import java.util.Collections;

class LoadLatestCallback extends EventCallback {
    final ChatFragment.ChatPushHandler handler;

    LoadLatestCallback(ChatFragment.ChatPushHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(int requestCode, AbstractResponse response) {
        GetRecordsResponse recordsResponse = (GetRecordsResponse) response;
        recordsResponse.doParse();
        ChatHelper.legacyMode = true;

        if (recordsResponse.recordsList.size() > 0) {
            int index = handler.fragment.messages.size();
            handler.fragment.messages.clear();
            ChatHelper.syncMessages(handler.fragment.messages, handler.fragment.chatInfo.chatId, handler.fragment.chatInfo.chatType, handler.fragment.pageSize * handler.fragment.pageIndex);
            Collections.sort(handler.fragment.messages, handler.fragment.messageComparator);

            handler.fragment.refreshMessages();
            handler.fragment.chatListView.setSelection(index);
            handler.fragment.requestMessage(handler.fragment.messages.get(handler.fragment.messages.size() - 1).messageId);
            handler.fragment.onHidden();
        }
    }

    @Override
    public void onFailed(int requestCode, int errorCode, AbstractResponse response) {

    }
}
