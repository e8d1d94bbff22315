/*
 * Handles the server reply to a fence modify request from the fence activity. Success marks the
 * fence off, shows the on/off switch, leaves edit mode and relabels the confirm button; failure
 * shows the error toast and keeps the fence marked on.
 */
package com.lornelio.ehome.ui.local;

import android.view.View;

import com.lornelio.ehome.R;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.util.ToastUtil;

class FenceModifyCallback extends EventCallback {

	final MapFenceActivity owner;

	FenceModifyCallback(MapFenceActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onSuccess(int actionType, AbstractResponse response) {
		owner.fenceEnabled = false;
		owner.onOffView.setVisibility(View.VISIBLE);
		owner.setEditMode(false);
		owner.sureButton.setText(R.string.modify);
	}

	@Override
	public void onFailed(int actionType, int errorMessageResId,
			AbstractResponse response) {
		ToastUtil.showToastRes(owner.activity, errorMessageResId);
		owner.fenceEnabled = true;
	}

	@Override
	public void onComplete(AbstractResponse response) {
		// The title bar's right button is re-enabled from onComplete, after the superclass
		// handling, rather than from either outcome handler.
		super.onComplete(response);
		owner.titleView.setRightEnable(true);
	}

}
