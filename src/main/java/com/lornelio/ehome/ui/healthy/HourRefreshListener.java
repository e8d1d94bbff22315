/*
 * Refresh listener for the hour chart's pull-to-refresh scroll view; it reads the view's current
 * mode and branches on a pull from the end versus a pull from the start. StepHourFragment
 * registers it after disabling pulling on that view.
 */
package com.lornelio.ehome.ui.healthy;

import com.lornelio.ehome.widget.MyhorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HourRefreshListener implements PullToRefreshBase.OnRefreshListener<MyhorizontalScrollView> {
	final StepHourFragment fragment;

	HourRefreshListener(StepHourFragment activity) {
		fragment = activity;
	}

	@Override
	public void onRefresh(
			PullToRefreshBase<MyhorizontalScrollView> refreshView) {
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {

		}else{
			if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				
			}
		}

	}

}
