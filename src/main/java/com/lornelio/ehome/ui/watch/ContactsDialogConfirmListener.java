/*
 * Confirm handler with the same behaviour as the delete listener: it dismisses the dialog, then
 * finishes the WatchContactsActivity it holds, so the page closes once the user confirms.
 */
package com.lornelio.ehome.ui.watch;

import android.app.Dialog;
import android.view.View;

import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;

class ContactsDialogConfirmListener implements ConfirmDialogBuilder.ConfirmListener {

	final WatchContactsActivity activity;

	ContactsDialogConfirmListener(WatchContactsActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onConfirm(View view, Dialog dialog) {
		dialog.dismiss();
		activity.finishPage();
	}

}
