/*
 * Pull-state listener on the month chart's pull-to-refresh layout; it keeps the fragment but
 * ignores every pull event, so new data loads only through RefreshListener.
 */
package com.lornelio.ehome.ui.healthy;

import com.lornelio.ehome.widget.MyhorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullEventListener implements 
		PullToRefreshBase.OnPullEventListener<MyhorizontalScrollView> {

	final MonthSleepFragment fragment;

	PullEventListener(MonthSleepFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPullEvent(
			PullToRefreshBase<MyhorizontalScrollView> refreshView,
			PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
	}

}
