/*
 * Handler given to the hour chart's scroll content; it holds its fragment and passes every message
 * to the base Handler.
 */
package com.lornelio.ehome.ui.healthy;

import android.os.Handler;
import android.os.Message;

class HourScrollHandler extends Handler {
	final StepHourFragment fragment;


	HourScrollHandler(StepHourFragment stepHourFragment) {
		super();
		fragment = stepHourFragment;

	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
