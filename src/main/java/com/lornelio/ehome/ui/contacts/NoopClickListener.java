/*
 * Gives a View a click listener whose onClick does nothing.
 */
package com.lornelio.ehome.ui.contacts;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
	final GroupDetailActivity activity;

	NoopClickListener(GroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
