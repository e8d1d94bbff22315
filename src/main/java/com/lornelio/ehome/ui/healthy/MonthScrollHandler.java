/*
 * Handler given to the month chart's scroll content; it holds its fragment and passes every
 * message to the base Handler.
 */
package com.lornelio.ehome.ui.healthy;

import android.os.Handler;
import android.os.Message;

class MonthScrollHandler extends Handler {
	final StepMonthFragment fragment;

	MonthScrollHandler(StepMonthFragment stepMonthFragment) {
		super();
		fragment = stepMonthFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
