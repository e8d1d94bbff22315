/*
 * Reports the result of the shut-down request from ShutDownConfirmListener as a toast; the page
 * stays open in both cases.
 */
package com.lornelio.ehome.ui.watch;

import com.lornelio.ehome.R;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.util.ToastUtil;

/**
 * 关机回调事件
 */
class ShutDownCallback extends EventCallback {
	final ShutDownConfirmListener listener;

	ShutDownCallback(ShutDownConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(int code, AbstractResponse response) {
		ToastUtil.showToastRes(listener.activity.activity, R.string.shut_down_already);
	}

	@Override
	public void onFailed(int code, int error, AbstractResponse response) {
		// On failure the error code is shown as a string resource on the WatchSetActivity.
		ToastUtil.showToastRes(listener.activity.activity, error);
	}
}
