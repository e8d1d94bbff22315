/*
 * Completes a group setting request sent by TopChatSwitchListener: success stores 1 as the group's
 * top flag in GroupDao and refreshes the owner's chat list.
 */
package com.lornelio.ehome.ui.chat;

import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.GroupDao;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;

class TopChatOnCallback extends EventCallback {
    final TopChatSwitchListener listener;

    TopChatOnCallback(TopChatSwitchListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onSuccess(int sequence, AbstractResponse response) {
        GroupDao.setTop(listener.chat.chatId, 1);
        listener.owner.refreshChatList(false);
    }

    /**
     * Failure is ignored, leaving the local top time the listener wrote before sending.
     */
    @Override
    public void onFailed(int sequence, int status, AbstractResponse response) {
    }
}
