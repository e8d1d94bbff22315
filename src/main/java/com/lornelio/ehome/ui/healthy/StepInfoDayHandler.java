/*
 * Message handler attached to the day chart's scroll view. It passes every message to the base
 * Handler without acting on it.
 */
package com.lornelio.ehome.ui.healthy;

import android.os.Handler;
import android.os.Message;

class StepInfoDayHandler extends Handler {
	final StepInfoDayFragment fragment;

	StepInfoDayHandler(StepInfoDayFragment fragment_)
	{
		fragment = fragment_;
	}

@Override
public void handleMessage(Message msg) {
	super.handleMessage(msg);
}
	
};
