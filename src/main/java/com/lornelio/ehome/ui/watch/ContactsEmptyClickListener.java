/*
 * Click listener bound to a WatchContactsActivity; its onClick takes no action on any view.
 */
package com.lornelio.ehome.ui.watch;

import android.view.View;

class ContactsEmptyClickListener implements View.OnClickListener {

	final WatchContactsActivity activity;

	ContactsEmptyClickListener(WatchContactsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
	}
}
