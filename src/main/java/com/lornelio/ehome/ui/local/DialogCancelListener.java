/*
 * Click handler for the listen dialog's negative button; it does nothing itself.
 */
package com.lornelio.ehome.ui.local;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {

	final LocalMapFragment owner;

	DialogCancelListener(LocalMapFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// nothing to do
	}

}
