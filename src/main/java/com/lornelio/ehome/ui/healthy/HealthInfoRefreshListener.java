/*
 * Handles a pull-to-refresh on the health scroll view by reloading data for the selected member,
 * or by showing a hint when no member is selected.
 */
package com.lornelio.ehome.ui.healthy;

import android.widget.ScrollView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class HealthInfoRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView>
{
	final HealthMainFragment fragment;

	HealthInfoRefreshListener(HealthMainFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView)
	{
		if (null != fragment.selectedMember) {
			fragment.requestHealthData();
		} else {
			ToastUtil.showToastRes(fragment.getBaseActivity(), R.string.health_info_null);
			// No request is made on this branch, so the pull is ended here to stop the indicator
			// from staying in the refreshing state.
			fragment.refreshScrollView.onRefreshComplete();
		}
	}

};
