/*
 * Pull-state listener registered on the day chart's pull-to-refresh container; it ignores every
 * state change, so refresh work happens only in the separate refresh listener.
 */
package com.lornelio.ehome.ui.healthy;

import com.lornelio.ehome.widget.MyhorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DayPullEventListener implements PullToRefreshBase.OnPullEventListener<MyhorizontalScrollView> {

    final DaySleepInfoFragment fragment;

    DayPullEventListener( final DaySleepInfoFragment fragment ) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPullEvent( PullToRefreshBase<MyhorizontalScrollView> view , PullToRefreshBase.State state , PullToRefreshBase.Mode direction ) {
    }

}
