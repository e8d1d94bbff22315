package com.lornelio.ehome.ui.local;

import com.lornelio.ehome.R;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.util.ToastUtil;

class FenceSetCallback extends EventCallback {

	final MapFenceActivity owner;

	FenceSetCallback(MapFenceActivity owner) {
		super();
		this.owner = owner;
	}

	/**
	 * On success edit mode ends and the switch shows the saved fence as on. On failure only a
	 * toast is shown.
	 */
	@Override
	public void onSuccess(int actionType, AbstractResponse response) {
		owner.setEditMode(false);
		ToastUtil.showToastRes(owner.activity, R.string.set_fence_success);
		owner.refreshFenceState();
	}

	@Override
	public void onFailed(int actionType, int errorMessageResId,
			AbstractResponse response) {
		ToastUtil.showToastRes(owner.activity, errorMessageResId);
	}

	/**
	 * Enables the title's right button again, whatever the result.
	 */
	@Override
	public void onComplete(AbstractResponse response) {
		super.onComplete(response);
		owner.titleView.setRightEnable(true);
	}
}
