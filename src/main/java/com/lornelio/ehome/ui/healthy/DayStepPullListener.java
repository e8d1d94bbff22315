/*
 * Pull-event listener for the day chart's refresh layout; it ignores every state and direction, so
 * loading on pull comes only from DayStepRefreshListener's onRefresh.
 */
package com.lornelio.ehome.ui.healthy;

import com.lornelio.ehome.widget.MyhorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class DayStepPullListener implements PullToRefreshBase.OnPullEventListener<MyhorizontalScrollView> {
    final DayStepFragment fragment;

    DayStepPullListener(DayStepFragment dayStepFragment) {
        fragment = dayStepFragment;
    }

    @Override
    public void onPullEvent(
            PullToRefreshBase<MyhorizontalScrollView> refreshView, PullToRefreshBase.State state,
            PullToRefreshBase.Mode direction) {
    }
}
