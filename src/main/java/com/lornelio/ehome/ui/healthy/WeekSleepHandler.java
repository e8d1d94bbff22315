/*
 * Handler attached to the sleep chart's scroll view; messages fall through to Handler's default
 * handleMessage, which ignores them.
 */
package com.lornelio.ehome.ui.healthy;

import android.os.Handler;
import android.os.Message;

class WeekSleepHandler extends Handler {
	final WeekSleepFragment fragment;

	WeekSleepHandler(WeekSleepFragment weekSleepFragment) {
		fragment = weekSleepFragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
