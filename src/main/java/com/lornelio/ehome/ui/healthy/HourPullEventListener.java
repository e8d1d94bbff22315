/*
 * Logs every pull-state change of the hour chart's pull-to-refresh horizontal scroll view at error
 * level, ignoring the view and the pull direction. StepHourFragment attaches it in initChartViews
 * right after switching pulling off on that view.
 */
package com.lornelio.ehome.ui.healthy;

import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.widget.MyhorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HourPullEventListener implements PullToRefreshBase.OnPullEventListener<MyhorizontalScrollView> {
	final StepHourFragment fragment;

	HourPullEventListener(StepHourFragment stepHourFragment) {
		fragment=stepHourFragment;
	}
	@Override
	public void onPullEvent(PullToRefreshBase<MyhorizontalScrollView> refreshView,
			PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
		Logger.error("onPullEvent", "state==" + state);
	}

}
