/*
 * Back-button listener for the StepInfosActivity title bar; a click finishes the activity and
 * closes the screen.
 */
package com.lornelio.ehome.ui.healthy;

import android.view.View;

import com.lornelio.ehome.widget.title.BackTitleView;

class StepInfosBackListener implements BackTitleView.OnBackClickListener {
	final StepInfosActivity activity;

	StepInfosBackListener(StepInfosActivity stepInfosActivity) {
		activity = stepInfosActivity;
	}

	@Override
	public void onBackClick(View view) {
		activity.finish();
	}
}
