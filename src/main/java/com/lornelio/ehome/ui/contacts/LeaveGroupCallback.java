/*
 * Handles the server's answer to the leave-group request that LeaveGroupConfirmListener sends: on
 * success GroupDetailActivity clears its chat record, and on failure the error code goes to
 * ToastUtil.
 */
package com.lornelio.ehome.ui.contacts;

import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.util.ToastUtil;

class LeaveGroupCallback extends EventCallback {
	/**
	 * The activity is reached through this listener's activity field.
	 */
	final LeaveGroupConfirmListener confirmListener;

	LeaveGroupCallback(LeaveGroupConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

	@Override
	public void onSuccess(int requestType, AbstractResponse response) {
		confirmListener.activity.clearChatRecord();
	}

	@Override
	public void onFailed(int requestType, int errorCode,
			AbstractResponse response) {
		ToastUtil.showToastUnlessConnectFailed(
				confirmListener.activity.self, errorCode);
	}
}
