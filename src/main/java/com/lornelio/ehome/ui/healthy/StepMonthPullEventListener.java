/*
 * Pull-event listener built with a StepMonthFragment. Its onPullEvent body is empty, so changes in
 * pull state and direction cause no action from this class.
 */
package com.lornelio.ehome.ui.healthy;

import com.lornelio.ehome.widget.MyhorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class StepMonthPullEventListener implements PullToRefreshBase.OnPullEventListener<MyhorizontalScrollView> {
    final StepMonthFragment fragment;

    StepMonthPullEventListener(StepMonthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullEvent(PullToRefreshBase<MyhorizontalScrollView> refreshView, PullToRefreshBase.State event,
            PullToRefreshBase.Mode direction) {
    }
}
