/*
 * Loads more months when the sleep chart is pulled past either end. It moves the fragment's
 * startCalendar back or its endCalendar forward by one month, then requests the new range through
 * a fresh WeekSleepDataCallback, which merges the samples into the chart.
 */
package com.lornelio.ehome.ui.healthy;

import com.lornelio.ehome.R;
import com.lornelio.ehome.util.DateUtil;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.MyhorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Calendar;

class WeekSleepRefreshListener implements PullToRefreshBase.OnRefreshListener<MyhorizontalScrollView> {
	final WeekSleepFragment fragment;

	WeekSleepRefreshListener(WeekSleepFragment weekSleepFragment) {
		fragment = weekSleepFragment;
	}

	@Override
	public void onRefresh(
			PullToRefreshBase<MyhorizontalScrollView> refreshView) {
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {

			Calendar temp = Calendar.getInstance();
			// temp keeps the old end date, so the request starts at the month that was already the
			// last one loaded.
			temp.setTime(fragment.endCalendar.getTime());
			fragment.endCalendar.add(Calendar.MONTH, 1);
			// A new end past the current time means there is no later data, so the user is told
			// and the spinner is stopped with no request. endCalendar keeps the added month on
			// this path.
			if (fragment.endCalendar.getTimeInMillis() > System.currentTimeMillis()) {
				ToastUtil.showToast(fragment.getActivity(),
						fragment.getString(R.string.get_current_data));
				fragment.refreshLayout.onRefreshComplete();
			} else {
				fragment.getConfig()
						.requestSleepData(
								3,
								DateUtil.getMonthStartOf(temp.getTimeInMillis()),
								DateUtil.getMonthEndOf(fragment.endCalendar
										.getTimeInMillis()), fragment.userId, fragment.deviceId,
								fragment.new WeekSleepDataCallback());
			}
		} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			Calendar temp = Calendar.getInstance();
			temp.setTime(fragment.startCalendar.getTime());
			// Example: startCalendar on the 15th moves to the 15th of the month before. Only that
			// month is requested, with its end cut back to the current time if needed.
			fragment.startCalendar.add(Calendar.MONTH, -1);
			long end = DateUtil.getMonthEndOf(fragment.startCalendar
					.getTimeInMillis());
			end = end > System.currentTimeMillis() ? System
					.currentTimeMillis() : end;
			fragment.getConfig()
					.requestSleepData(
							3,
							DateUtil.getMonthStartOf(fragment.startCalendar
									.getTimeInMillis()),
							end, fragment.userId, fragment.deviceId, fragment.new WeekSleepDataCallback());
		}
	}
}
