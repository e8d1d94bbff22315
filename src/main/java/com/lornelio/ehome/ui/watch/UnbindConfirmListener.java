/*
 * Confirm handler for the unbind dialog in WatchSetActivity. It dismisses the dialog, then sends
 * the request for the current watch with UnbindCallback, which closes the page on success.
 */
package com.lornelio.ehome.ui.watch;

import android.app.Dialog;
import android.view.View;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;

/**
 * 解绑手表
 */
class UnbindConfirmListener implements ConfirmDialogBuilder.ConfirmListener {

	final WatchSetActivity activity;

	UnbindConfirmListener(WatchSetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onConfirm(View view, Dialog dialog) {
		dialog.dismiss();
		activity.getConfig().sendRequest(
				UserSession.getInstance().getFid(),
				activity.watchInfo.did,
				100016, "1", 1,
				new UnbindCallback(this));
		
	}
	
}
