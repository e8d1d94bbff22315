/*
 * Handles the result of sending a picked image. The base callback runs first with the pending
 * record it was given. The chat list is then redrawn, and a failure also shows the failure code as
 * a string-resource toast.
 */
package com.lornelio.ehome.ui.chat;

import com.lornelio.ehome.model.TimedRecord;
import com.lornelio.ehome.sdk.callback.ChatEventCallback;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.util.ToastUtil;

class ImageSendCallback extends ChatEventCallback {

    final ChatFragment chatFragment;

    ImageSendCallback(ChatFragment chatFragment, TimedRecord timedRecord) {
        super(timedRecord);
        this.chatFragment = chatFragment;
    }

    @Override
    public void onSuccess(int action, AbstractResponse response) {
        super.onSuccess(action, response);
        // Redraw only after the base class has handled the record, so its new state is shown.
        chatFragment.refreshMessages();
    }

    @Override
    public void onFailed(int action, int code, AbstractResponse response) {
        super.onFailed(action, code, response);
        chatFragment.refreshMessages();
        ToastUtil.showToastRes(chatFragment.getBaseActivity(), code);
    }
}
