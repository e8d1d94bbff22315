/*
 * Starts loading the previous month of day records when the user pulls from the start of the
 * chart. It advances the page count and points the fragment's calendar one month before the
 * activity's shared calendar.
 */
package com.lornelio.ehome.ui.healthy;

import com.lornelio.ehome.widget.MyhorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Calendar;

class StepInfoDayRefreshListener
	implements PullToRefreshBase.OnRefreshListener<MyhorizontalScrollView>
{
	final StepInfoDayFragment fragment;

	StepInfoDayRefreshListener(StepInfoDayFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<MyhorizontalScrollView> refreshView)
	{
		if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			fragment.pageIndex = fragment.pageIndex + 1;
			fragment.calendar
					.setTimeInMillis(fragment.rideInfosActivity.calendar
							.getTimeInMillis());
			// Example: a shared calendar in April sets calendar to March, and onDayChanged then
			// queries March's start to March's end.
			fragment.calendar.add(Calendar.MONTH, -1);
			fragment.onDayChanged();
		}

	}

};
