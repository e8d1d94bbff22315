/*
 * Sleep chart listener for WeekSleepFragment. Both callbacks store the bar index, refresh the
 * sleep detail text and set the activity calendar to that sample's start time; neither opens
 * another view.
 */
package com.lornelio.ehome.ui.healthy;

import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.widget.BarChartPanelSleep;

class WeekSleepChartListener implements BarChartPanelSleep.OnChartListener {
	final WeekSleepFragment fragment;

	WeekSleepChartListener(WeekSleepFragment weekSleepFragment) {
		fragment = weekSleepFragment;
	}

	@Override
	public void onItemSelected(int position) {
		Logger.info("setChartListener", "onChartpull position==" + position);
		Logger.info(this, "onChartpull");
		fragment.selectedIndex = position;
		fragment.showSleepDetail(position);
		String[] keys = fragment.sleepSeries.getKeys();
		fragment.sleepActivity.calendar.setTimeInMillis(fragment.sleepSeries
				.getEntry(keys[position]).getStartTime());
	}

	@Override
	public void onItemChanged(int position) {
		Logger.info("setChartListener", "onChartClick position==" + position);
		Logger.info(this, "onChartClick");
		fragment.selectedIndex = position;
		fragment.showSleepDetail(position);
		String[] keys = fragment.sleepSeries.getKeys();
		// Here the calendar moves only when position is a valid key index.
		if (position >= 0 && position < keys.length)
			fragment.sleepActivity.calendar.setTimeInMillis(fragment.sleepSeries
				.getEntry(keys[position]).getStartTime());

	}
}
