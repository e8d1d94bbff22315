/*
 * Handles the reply to the unbind request sent by UnbindConfirmListener.
 */
package com.lornelio.ehome.ui.watch;

import com.lornelio.ehome.R;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.util.ToastUtil;

/**
 * 解绑手表回调事件
 */
class UnbindCallback extends EventCallback {
	final UnbindConfirmListener listener;

	UnbindCallback(UnbindConfirmListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(int code, AbstractResponse response) {
		// On success the toast is shown before finishPage closes WatchSetActivity; on failure only
		// the error toast appears and the page stays open.
		ToastUtil.showToast(listener.activity.activity, listener.activity.getString(R.string.unbind_success));
		listener.activity.finishPage();
	}

	@Override
	public void onFailed(int code, int error, AbstractResponse response) {
		ToastUtil.showToastRes(listener.activity.activity, error);
	}

}
