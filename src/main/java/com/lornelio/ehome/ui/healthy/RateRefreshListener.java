/*
 * Loads more month data into the week chart when the user pulls either end. The fragment's
 * startCalendar and endCalendar bound the months loaded so far and are moved one month outward on
 * each pull. The callback receives the response.
 */
package com.lornelio.ehome.ui.healthy;

import com.lornelio.ehome.R;
import com.lornelio.ehome.util.DateUtil;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.MyhorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Calendar;

class RateRefreshListener implements PullToRefreshBase.OnRefreshListener<MyhorizontalScrollView>
{
	final StepWeekFragment fragment;

	RateRefreshListener(StepWeekFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<MyhorizontalScrollView> refreshView)
	{
		// Pulling from the end extends forward. Example: endCalendar in March gives ca_l in March,
		// moves endCalendar to April, and requests March's start through April's end.
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			Calendar ca_l = Calendar.getInstance();
			ca_l.setTime(fragment.endCalendar.getTime());
			fragment.endCalendar.add(java.util.Calendar.MONTH, 1);

			long endTime = fragment.endCalendar.getTimeInMillis();
			// If the new month end lies past now, the pull is ended with a hint and no request is
			// made.
			if (endTime > System.currentTimeMillis()) {
				ToastUtil.showToast(fragment.getActivity(), fragment.getString(R.string.get_current_data));
				fragment.weekScrollView.onRefreshComplete();
			}
			else {
				long startTime = DateUtil.getMonthStartOf(ca_l.getTimeInMillis());

				fragment.getConfig().requestMonitorData(3, startTime, DateUtil.getMonthEndOf(endTime),
						fragment.healthType, fragment.deviceId, fragment.new WeekDataCallback());

			}

		}
		else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			// Pulling from the start extends backward by one month. Example: startCalendar in
			// March moves to February, and the request covers February's start through February's
			// end, capped at now.
			Calendar ca_l = Calendar.getInstance();
			ca_l.setTime(fragment.startCalendar.getTime());
			fragment.startCalendar.add(java.util.Calendar.MONTH, -1);

			long endTime = DateUtil.getMonthEndOf(fragment.startCalendar.getTimeInMillis());
			if (endTime > System.currentTimeMillis())
				endTime = System.currentTimeMillis();
			Logger.info(this, "week tarttime==" + DateUtil.formatMinute(DateUtil.getWeekStartOf(fragment.startCalendar
					.getTimeInMillis())));
			Logger.info(this, "week endTime);==" + DateUtil.formatMinute(endTime));
			fragment.getConfig().requestMonitorData(3,
					DateUtil.getMonthStartOf(fragment.startCalendar.getTimeInMillis()), endTime, fragment.healthType,
					fragment.deviceId, fragment.new WeekDataCallback());

		}

	}

};
