/*
 * Ends the HealthSetActivity it was built with by calling finish when the title bar's back button
 * is clicked.
 */
package com.lornelio.ehome.ui.healthy;

import android.view.View;

import com.lornelio.ehome.widget.title.BackTitleView;

class HealthSetBackListener implements BackTitleView.OnBackClickListener{

	final HealthSetActivity activity;

	HealthSetBackListener(HealthSetActivity activity){
		this.activity= activity;
	}

	@Override
	public void onBackClick(View v) {
		activity.finish();
	}	
}
