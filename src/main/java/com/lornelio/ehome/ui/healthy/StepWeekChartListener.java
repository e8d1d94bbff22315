/*
 * Keeps the week fragment's current position, detail display and the step activity's shared
 * calendar in step with the bar the user picks. The calendar is set to that record's startTime.
 */
package com.lornelio.ehome.ui.healthy;

import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.widget.BarChartPanel;

class StepWeekChartListener implements BarChartPanel.ChartListener{
	final StepWeekFragment fragment;

	StepWeekChartListener(StepWeekFragment fragment)
	{
		this.fragment = fragment;
	}

@Override
public void onItemSelected(int idx) {
	Logger.info("setChartListener", "onChartpull position==" + idx);
	fragment.currentPosition = idx;
	fragment.showWeekAt(idx);
	String[] list = fragment.chartSeries.getKeys();
	fragment.stepActivity.calendar.setTimeInMillis(fragment.chartSeries.getRecord(list[idx]).startTime);
}

@Override
public void onItemClicked(int idx) {
	Logger.info("setChartListener", "onChartClick position==" + idx);
	fragment.currentPosition = idx;
	fragment.showWeekAt(idx);
	String[] list = fragment.chartSeries.getKeys();

	// Only clicks inside the key range move the calendar. currentPosition and showWeekAt are
	// updated before the check.
	if (idx >= 0 && idx < list.length) {
		fragment.stepActivity.calendar.setTimeInMillis(fragment.chartSeries.getRecord(list[idx]).startTime);
	}

}

};
