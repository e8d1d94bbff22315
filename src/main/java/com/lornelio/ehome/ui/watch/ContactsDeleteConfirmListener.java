/*
 * Confirm handler for a dialog on the watch contacts page. On confirm it dismisses the dialog
 * first, then calls finishPage on the WatchContactsActivity it was built with.
 */
package com.lornelio.ehome.ui.watch;

import android.app.Dialog;
import android.view.View;

import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;

/**
 * Closes the dialog, then leaves the contacts page without saving.
 */
class ContactsDeleteConfirmListener implements ConfirmDialogBuilder.ConfirmListener {

	final WatchContactsActivity activity;

	ContactsDeleteConfirmListener(WatchContactsActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onConfirm(View view, Dialog dialog) {
		dialog.dismiss();
		activity.finishPage();
	}

}
