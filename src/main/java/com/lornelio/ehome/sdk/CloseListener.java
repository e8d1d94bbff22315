/*
 * Confirm-button handler for a dialog raised while handling a push event; confirming only closes
 * that dialog and starts nothing else.
 */
package com.lornelio.ehome.sdk;

import android.app.Dialog;
import android.view.View;

import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;

class CloseListener implements ConfirmDialogBuilder.ConfirmListener {
	final EApplication.PushEventHandler owner;
	CloseListener(EApplication.PushEventHandler owner) {
		this.owner = owner;
	}	
	@Override
	public void onConfirm(View v, Dialog dialog) {
		dialog.dismiss();
	}
}
