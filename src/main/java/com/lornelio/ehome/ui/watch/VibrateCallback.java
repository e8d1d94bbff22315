package com.lornelio.ehome.ui.watch;

import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.util.ToastUtil;

/**
 * 震动设置回调事件
 */
class VibrateCallback extends EventCallback {
	/**
	 * Finishes or reverts the vibrate switch animation, depending on the server result.
	 */
	final WatchSetActivity activity;

	VibrateCallback(WatchSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int code, AbstractResponse response) {
		activity.vibrateItem.completeTransition();
	}

	@Override
	public void onFailed(int code, int error, AbstractResponse response) {
		// Connection failures show no toast, but the switch still reverts.
		ToastUtil.showToastUnlessConnectFailed(activity.activity, error);
		activity.vibrateItem.cancelTransition();
	}

}
