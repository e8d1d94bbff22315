package com.lornelio.ehome.ui.chat;

import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;

/**
 * 无回调接口
 */
class NoopCallback extends EventCallback {
    final ChatFragment fragment;

    NoopCallback(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int requestCode, AbstractResponse response) {

    }

    @Override
    public void onFailed(int requestCode, int errorCode, AbstractResponse response) {

    }
}
