/*
 * Back-button listener for the audio remind screen; a tap finishes the RemindAudioShowActivity it
 * was built with.
 */
package com.lornelio.ehome.ui.remind;

import android.view.View;

import com.lornelio.ehome.widget.title.BackTitleView;

class RemindAudioBackClickListener implements BackTitleView.OnBackClickListener {

	final RemindAudioShowActivity activity;
	
	RemindAudioBackClickListener( RemindAudioShowActivity activity ){
		this.activity = activity;
	}
	
	@Override
	public void onBackClick(View v) {
		activity.finish();
	}
}
