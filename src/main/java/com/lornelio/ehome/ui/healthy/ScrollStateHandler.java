/*
 * Handler given to StepWeekFragment's inner scroll view. handleMessage only calls the base
 * Handler, so messages cause nothing here.
 */
package com.lornelio.ehome.ui.healthy;

import android.os.Handler;
import android.os.Message;

class ScrollStateHandler extends Handler {
    final StepWeekFragment fragment;

    ScrollStateHandler(StepWeekFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
