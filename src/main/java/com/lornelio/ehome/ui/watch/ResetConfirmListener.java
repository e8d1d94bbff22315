/*
 * Confirm handler for the factory reset dialog opened in WatchSetActivity. It closes the dialog,
 * then sends one request for the shown watch's did under the session fid with value "1", and
 * ResetCallback handles the reply.
 */
package com.lornelio.ehome.ui.watch;

import android.app.Dialog;
import android.view.View;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;

/**
 * 恢复出厂设置确认
 */
class ResetConfirmListener implements ConfirmDialogBuilder.ConfirmListener {
	final WatchSetActivity activity;

	ResetConfirmListener(WatchSetActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onConfirm(View view, Dialog dialog) {
		dialog.dismiss();
		activity.getConfig().sendRequest(
				UserSession.getInstance().getFid(),
				activity.watchInfo.did,
				100011, "1", 1,
				new ResetCallback(this));
		
	}
}
