/*
 * Handler given to the month chart's scroll view; it keeps the fragment but passes each message to
 * the base Handler without acting on it.
 */
package com.lornelio.ehome.ui.healthy;

import android.os.Handler;
import android.os.Message;

class HorizontalScrollHandler extends Handler {

	final MonthSleepFragment fragment;

	HorizontalScrollHandler(
			MonthSleepFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}

}
