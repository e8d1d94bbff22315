/*
 * Handler attached to the day chart's scroll view; every message goes to Handler's default
 * handleMessage, which does nothing with it.
 */
package com.lornelio.ehome.ui.healthy;

import android.os.Handler;
import android.os.Message;

class DayStepHandler extends Handler {
    final DayStepFragment fragment;

    DayStepHandler(DayStepFragment dayStepFragment) {
        fragment = dayStepFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
