/*
 * Handles the server reply to a fence save request from the fence activity: success marks the
 * fence on and hides the on/off switch, while failure shows the error toast and marks it off.
 */
package com.lornelio.ehome.ui.local;

import android.view.View;

import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.util.ToastUtil;

class FenceSaveCallback extends EventCallback {

	final MapFenceActivity owner;

	FenceSaveCallback(MapFenceActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onSuccess(int actionType, AbstractResponse response) {
		owner.fenceEnabled = true;
		owner.onOffView.setVisibility(View.GONE);
	}

	@Override
	public void onFailed(int actionType, int errorMessageResId,
			AbstractResponse response) {
		ToastUtil.showToastRes(owner.activity, errorMessageResId);
		owner.fenceEnabled = false;
	}

	@Override
	public void onComplete(AbstractResponse response) {
		// As in the modify callback, the right title button is re-enabled from onComplete.
		super.onComplete(response);
		owner.titleView.setRightEnable(true);
	}

}
