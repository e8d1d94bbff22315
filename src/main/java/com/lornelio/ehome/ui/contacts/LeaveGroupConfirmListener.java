/*
 * On confirm, closes the dialog first and then sends the leave-group request for the current group
 * through the activity's config, with LeaveGroupCallback handling the result.
 */
package com.lornelio.ehome.ui.contacts;

import android.app.Dialog;
import android.view.View;

import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;

class LeaveGroupConfirmListener implements ConfirmDialogBuilder.ConfirmListener {
	final GroupDetailActivity activity;

	LeaveGroupConfirmListener(GroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(View view, Dialog dialog) {
		dialog.dismiss();
		activity.getConfig().leaveGroup("0", 3,
				activity.groupInfo.gid, "0",
				4, new LeaveGroupCallback(this));
	}
}
