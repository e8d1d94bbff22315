/*
 * Logs every pull-state change of the week chart's scroll view at error level and changes no
 * state.
 */
package com.lornelio.ehome.ui.healthy;

import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.widget.MyhorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RatePullEventListener implements PullToRefreshBase.OnPullEventListener<MyhorizontalScrollView> {
	final StepWeekFragment fragment;

	RatePullEventListener(StepWeekFragment fragment)
	{
		this.fragment = fragment;
	}

@Override
public void onPullEvent(PullToRefreshBase<MyhorizontalScrollView> arg0,
		PullToRefreshBase.State state, PullToRefreshBase.Mode direction)
{
	Logger.error("onPullEvent", "state==" + state);
}
	
};
