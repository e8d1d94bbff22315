/*
 * Handles the reply to the factory reset request sent by ResetConfirmListener and shows a toast in
 * either case.
 */
package com.lornelio.ehome.ui.watch;

import com.lornelio.ehome.R;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.util.ToastUtil;

/**
 * 恢复出厂设置回调事件
 */
class ResetCallback extends EventCallback {

	final ResetConfirmListener listener;

	ResetCallback(ResetConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(int code, AbstractResponse response) {
		// The toast context is the WatchSetActivity's activity field, which initViews sets to the
		// activity itself.
		ToastUtil.showToast(listener.activity.activity, listener.activity.getString(R.string.reset_success));
	}

	@Override
	public void onFailed(int code, int error, AbstractResponse response) {
		// The error code is passed on as a string resource id.
		ToastUtil.showToastRes(listener.activity.activity, error);
	}

}
