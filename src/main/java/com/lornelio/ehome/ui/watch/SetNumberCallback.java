/*
 * Handles the reply to setting the watch's phone number on ServiceTimeActivity. The number is
 * captured when the request is made and is applied to the screen only on success.
 */
package com.lornelio.ehome.ui.watch;

import com.lornelio.ehome.R;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.util.ToastUtil;

class SetNumberCallback extends EventCallback {

	final ServiceTimeActivity activity;
	final String number;

	SetNumberCallback(ServiceTimeActivity activity, String number) {
		this.activity = activity;
		this.number = number;
	}

	@Override
	public void onSuccess(int fromId, AbstractResponse response) {
		ToastUtil.showToastRes(activity.self, R.string.set_watch_number_ok);
		// The number is stored on the activity before the label is rebuilt from it with the
		// my_number format, so the field and the text stay in step.
		activity.phone = number;
		activity.phoneNumberView.setText(String.format(
				activity.getString(R.string.my_number), activity.phone));
	}

	@Override
	public void onFailed(int fromId, int error, AbstractResponse response) {
		ToastUtil.showToastRes(activity.self, error);
	}
}
