/*
 * Handles the confirm button of the listen dialog on the local map: it closes the dialog and asks
 * the server to have the selected watch call the signed-in user's phone.
 */
package com.lornelio.ehome.ui.local;

import android.app.Dialog;
import android.view.View;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.DeviceLocation;
import com.lornelio.ehome.sdk.EHomeRequestClient;
import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;

class CallConfirmListener implements ConfirmDialogBuilder.ConfirmListener {

	final LocalMapFragment owner;
	final DeviceLocation listItem;

	CallConfirmListener(LocalMapFragment owner, DeviceLocation listItem) {
		super();
		this.owner = owner;
		this.listItem = listItem;
	}

	@Override
	public void onConfirm(View view, Dialog dialog) {
		dialog.dismiss();
		EHomeRequestClient client = new EHomeRequestClient();
		// owner.new binds the callback to the fragment, so its toasts use that fragment's
		// activity.
		client.listen(listItem.owner.uid, listItem.did, UserSession
				.getInstance().getPhone(), owner.new ListenCallback());
	}
}
