package com.lornelio.ehome.ui.chat;

import com.lornelio.ehome.R;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.chat.ChatHelper;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.GetRecordsResponse;
import com.lornelio.ehome.util.ToastUtil;

import java.util.Collections;

class LoadMoreRecordsCallback extends EventCallback {

    final ChatFragment fragment;

    LoadMoreRecordsCallback(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int requestCode, AbstractResponse response) {
        GetRecordsResponse recordsResponse = (GetRecordsResponse) response;
        recordsResponse.doParse();
        ChatHelper.legacyMode = true;

        if (recordsResponse.recordsList.size() > 0) {
            ChatHelper.syncMessages(fragment.messages, fragment.chatInfo.chatId, fragment.chatInfo.chatType,
                    fragment.pageSize);

            Collections.sort(fragment.messages, fragment.messageComparator);

            fragment.refreshMessages();
            fragment.requestMessage(fragment.messages.get(fragment.messages.size() - 1).messageId);
            fragment.onHidden();
        } else {
            ToastUtil.showToastRes(fragment.getBaseActivity(), R.string.not_more_message);
        }
        fragment.stopListRefresh();
    }

    @Override
    public void onFailed(int requestCode, int errorCode, AbstractResponse response) {
        fragment.stopListRefresh();
    }
}
