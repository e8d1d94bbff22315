/*
 * Relays bar selection from the sleep chart to the MonthSleepFragment it was built with. Both
 * callbacks store the bar index in currentIndex, redraw the detail text through showSeries, and
 * set the host activity's calendar to that bar's start time, so the other period views follow the
 * chosen bar.
 */
package com.lornelio.ehome.ui.healthy;

import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.widget.BarChartPanelSleep;

class ChartPanelListener implements BarChartPanelSleep.OnChartListener {
	
	final MonthSleepFragment fragment;

	ChartPanelListener(
			MonthSleepFragment fragment
	) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(int position) {
		Logger.info("setChartListener", "onChartpull position=="+position);
		Logger.info(this, "onChartpull");
		fragment.currentIndex = position;
		fragment.showSeries(position);
		String[] keys = fragment.series.getKeys();
		fragment.sleepActivity.calendar.setTimeInMillis(fragment.series.getEntry(keys[position]).getStartTime());
		
	}

	@Override
	public void onItemChanged(int position) {
		Logger.info("setChartListener", "onChartClick position=="+position);
		Logger.info(this, "onChartClick");
		fragment.currentIndex = position;
		fragment.showSeries(position);
		String[] keys = fragment.series.getKeys();
		// A position outside the loaded keys still updates currentIndex but leaves the calendar
		// where it was.
		if(position>=0&&position<keys.length){
			fragment.sleepActivity.calendar.setTimeInMillis(fragment.series.getEntry(keys[position]).getStartTime());
		}
	}

}
