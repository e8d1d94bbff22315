/*
 * Pull-event listener for the sleep chart's refresh layout; it ignores every state and direction,
 * so loading on pull comes only from WeekSleepRefreshListener.
 */
package com.lornelio.ehome.ui.healthy;

import com.lornelio.ehome.widget.MyhorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class WeekSleepPullListener implements PullToRefreshBase.OnPullEventListener<MyhorizontalScrollView> {
	final WeekSleepFragment fragment;

	WeekSleepPullListener(WeekSleepFragment weekSleepFragment) {
		fragment = weekSleepFragment;
	}

	@Override
	public void onPullEvent(
			PullToRefreshBase<MyhorizontalScrollView> refreshView, PullToRefreshBase.State state,
			PullToRefreshBase.Mode direction) {
	}
}
