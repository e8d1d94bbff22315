/*
 * Confirm handler for the shut-down dialog of WatchSetActivity. It dismisses the dialog, then
 * sends one request for watchInfo.did under the session's fid with value "1", and ShutDownCallback
 * answers it.
 */
package com.lornelio.ehome.ui.watch;

import android.app.Dialog;
import android.view.View;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;

class ShutDownConfirmListener implements ConfirmDialogBuilder.ConfirmListener {

	final WatchSetActivity activity;

	ShutDownConfirmListener(WatchSetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onConfirm(View view, Dialog dialog) {
		dialog.dismiss();
		activity.getConfig().sendRequest(
				UserSession.getInstance().getFid(),
				activity.watchInfo.did,
				100013, "1", 1,
				new ShutDownCallback(this));
	}
	
}
