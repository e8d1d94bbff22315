/*
 * Handler given to the day chart's scroll view; it stores the fragment but passes every message
 * unchanged to the base Handler.
 */
package com.lornelio.ehome.ui.healthy;

import android.os.Handler;
import android.os.Message;

class DayChartHandler extends Handler {

    final DaySleepInfoFragment fragment;

    DayChartHandler( final DaySleepInfoFragment fragment ) {
        super();
        this.fragment = fragment;
    }

    @Override  public void handleMessage( Message msg ) {
        super.handleMessage( msg );
    }
}
