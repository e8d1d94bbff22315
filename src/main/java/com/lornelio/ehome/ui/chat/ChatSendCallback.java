package com.lornelio.ehome.ui.chat;

import com.lornelio.ehome.model.TimedRecord;
import com.lornelio.ehome.sdk.callback.ChatEventCallback;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.util.ToastUtil;

class ChatSendCallback extends ChatEventCallback {
    final ChatFragment.SendClickListener listener;

    ChatSendCallback(ChatFragment.SendClickListener listener, TimedRecord timedRecord) {
        super(timedRecord);
        this.listener = listener;
    }

    @Override
    public void onSuccess(int requestCode, AbstractResponse response) {
        super.onSuccess(requestCode, response);
        listener.fragment.refreshMessages();
    }

    @Override
    public void onFailed(int requestCode, int errorCode, AbstractResponse response) {
        super.onFailed(requestCode, errorCode, response);
        listener.fragment.refreshMessages();
        ToastUtil.showToastRes(listener.fragment.getBaseActivity(), errorCode);
    }

    @Override
    public void onComplete(AbstractResponse response) {
        super.onComplete(response);
        listener.fragment.editText.setText("");
    }
}
