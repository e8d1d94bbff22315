package com.lornelio.ehome.ui.remind;

import android.view.View;

import com.lornelio.ehome.widget.title.BackTitleView;

/**
 * The back button is routed to finishPage rather than finish, so that method decides how to leave.
 */
class RemindContactsBackClickListener implements BackTitleView.OnBackClickListener {

	final RemindContactsActivity activity;
	
	RemindContactsBackClickListener( RemindContactsActivity activity ){
		this.activity = activity;
	}
	@Override
	public void onBackClick(View v) {
		activity.finishPage();	
	}

}
