/*
 * Widens the month chart's data window by a year each time the user pulls past an end of the
 * scroll view. Pulling from the end moves endCalendar forward, and pulling from the start moves
 * startCalendar back. Each reply goes to a new SleepDataCallback, which merges it into the
 * fragment's series.
 */
package com.lornelio.ehome.ui.healthy;

import com.lornelio.ehome.R;
import com.lornelio.ehome.util.DateUtil;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.MyhorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Calendar;

class RefreshListener implements
		PullToRefreshBase.OnRefreshListener<MyhorizontalScrollView> {

	final MonthSleepFragment fragment;

	RefreshListener(MonthSleepFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(
			PullToRefreshBase<MyhorizontalScrollView> refreshView) {
		Calendar temp = Calendar.getInstance();
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			// temp keeps the old end, so the request runs from getYearStartOf the old end to
			// getYearEndOf the new end.
			temp.setTime(fragment.endCalendar.getTime());
			fragment.endCalendar.add(Calendar.YEAR, 1);
			// When the advanced end passes now, no request is sent and the spinner stops, but
			// endCalendar keeps the added year.
			if (fragment.endCalendar.getTimeInMillis() > System
					.currentTimeMillis()) {
				ToastUtil.showToast(fragment.getActivity(),
						fragment.getString(R.string.get_current_data));
				fragment.refreshLayout.onRefreshComplete();
			} else {
				fragment.getConfig().requestSleepData(4,
						DateUtil.getYearStartOf(temp.getTimeInMillis()),
						DateUtil.getYearEndOf(fragment.endCalendar.getTimeInMillis()),
						fragment.sendUid, fragment.deviceId,
						fragment.new SleepDataCallback());
			}

		} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			temp.setTime(fragment.startCalendar.getTime());
			fragment.startCalendar.add(Calendar.YEAR, -1);
			long timeInMillis = DateUtil.getYearEndOf(fragment.startCalendar
					.getTimeInMillis());
			// Capped at now, as in the fragment's own requests.
			if (timeInMillis > System.currentTimeMillis()) {
				timeInMillis = System.currentTimeMillis();
			}
			fragment.getConfig().requestSleepData(4,
					DateUtil.getYearStartOf(fragment.startCalendar.getTimeInMillis()),
					timeInMillis,
					fragment.sendUid, fragment.deviceId,
					fragment.new SleepDataCallback());
		}
	}
}
