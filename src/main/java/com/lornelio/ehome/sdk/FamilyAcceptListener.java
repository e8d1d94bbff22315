/*
 * Confirm handler for a family-accept push: it closes the dialog, then switches the app to the
 * family named in the push.
 */
package com.lornelio.ehome.sdk;

import android.app.Dialog;
import android.view.View;

import com.lornelio.ehome.sdk.protocol.push.FamilyAcceptPush;
import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;

class FamilyAcceptListener implements ConfirmDialogBuilder.ConfirmListener {
	final EApplication.PushEventHandler owner;
	final FamilyAcceptPush push;
	FamilyAcceptListener(EApplication.PushEventHandler owner, FamilyAcceptPush push) {
		this.owner = owner;
		this.push = push;
	}	
	@Override
	public void onConfirm(View v, Dialog dialog) {
		dialog.dismiss();
		// The switch runs against the handler's application's top activity, and the family id is
		// read from the push's member info.
		EApplication.getInstance().switchFamily(owner.application.getTopActivity(), push.memberInfo.getFamilyId());
	}
}
