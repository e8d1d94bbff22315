package com.lornelio.ehome.ui.chat;

import com.lornelio.ehome.R;
import com.lornelio.ehome.model.ChatMessage;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.ChatRecordStore;
import com.lornelio.ehome.sdk.db.chat.ChatHelper;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.GetRecordsResponse;
import com.lornelio.ehome.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;

class RefreshRecordsCallback extends EventCallback {

    final ChatFragment fragment;

    RefreshRecordsCallback(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int requestCode, AbstractResponse response) {
        GetRecordsResponse recordsResponse = (GetRecordsResponse) response;
        recordsResponse.doParse();
        if (recordsResponse.recordsList.size() < 2) {
            if (fragment.recordsResult != null && fragment.recordsResult.chatList != null && fragment.recordsResult.chatList.size() > 0) {
                int index = fragment.recordsResult.chatList.size();
                fragment.messages.addAll(fragment.recordsResult.chatList);
                Collections.sort(fragment.messages, fragment.messageComparator);
                fragment.refreshMessages();
                // ListView刷新后在下拉刷新前的第一条数据显示
                fragment.chatListView.setSelection(index);
            } else {
                fragment.pageIndex = fragment.pageIndex - 1;
                ToastUtil.showToastRes(fragment.getBaseActivity(), R.string.not_more_message);
            }

        } else {
            // 因为当前的messageId会重复的，需要加一条，然后删除掉当前的messageId条目
            ArrayList<ChatMessage> newRecords = ChatRecordStore.loadRecords(fragment.chatInfo.chatId,
                    fragment.chatInfo.chatType, fragment.messages.get(0).messageId,
                    fragment.pageSize + 1);
            ChatHelper.removeSendingMessage(newRecords, fragment.messages.get(0).messageId);
            int index = newRecords.size();

            fragment.messages.addAll(newRecords);
            Collections.sort(fragment.messages, fragment.messageComparator);
            fragment.refreshMessages();
            // ListView刷新后在下拉刷新前的第一条数据显示
            fragment.chatListView.setSelection(index);
        }

        fragment.stopListRefresh();
    }

    @Override
    public void onFailed(int requestCode, int errorCode, AbstractResponse response) {
        fragment.stopListRefresh();
    }
}
