/*
 * Handles a successful reply passed on from the newer-records request made in onViewReady. It
 * parses the response and turns on ChatHelper.legacyMode. When any records came back, it refills
 * the fragment's list through ChatHelper.syncMessages with pageSize as the count, sorts and
 * redraws it, then requests the one record after the newest row. Failures are ignored.
 */
package com.lornelio.ehome.ui.chat;

import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.chat.ChatHelper;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.GetRecordsResponse;

import java.util.Collections;

class ChatRecordsCallback extends EventCallback {

    final ChatFragment chatFragment;

    ChatRecordsCallback(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }
    
    @Override
    public void onSuccess(int action, AbstractResponse response) {
        GetRecordsResponse r = (GetRecordsResponse) response;
        r.doParse();

        // Set on every successful reply, even an empty one; once it is on, onViewReady requests
        // newer records only when there are unread messages.
        ChatHelper.legacyMode = true;
        if (r.recordsList.size() != 0) {
            chatFragment.messages.clear();
            ChatHelper.syncMessages(chatFragment.messages,
                    chatFragment.chatInfo.chatId, chatFragment.chatInfo.chatType, chatFragment.pageSize);
            Collections.sort(chatFragment.messages, chatFragment.messageComparator);
            chatFragment.refreshMessages();
            if (!chatFragment.messages.isEmpty()) {
                chatFragment.requestMessage(chatFragment.messages.get(chatFragment.messages.size() - 1).messageId);
            }
            chatFragment.onHidden();
        }
    }

    @Override
    public void onFailed(int action, int code, AbstractResponse response) {
    }
}
