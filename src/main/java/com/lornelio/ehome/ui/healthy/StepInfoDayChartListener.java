/*
 * Keeps the day fragment's selected bar, detail text and the activity's shared calendar in step
 * with the chart. The calendar is set to the chosen record's startTime, which refreshChart later
 * reads to restore the selection after more data loads.
 */
package com.lornelio.ehome.ui.healthy;

import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.widget.BarChartPanel;

class StepInfoDayChartListener implements BarChartPanel.ChartListener{
	final StepInfoDayFragment fragment;

	StepInfoDayChartListener(StepInfoDayFragment fragment)
	{
		this.fragment = fragment;
	}

@Override
public void onItemSelected(int idx) {
	Logger.info("setChartListener", "onChartpull position==" + idx);
	fragment.selectedIndex = idx;
	fragment.showItem(idx);
	String[] list = fragment.dataSeries.getKeys();
	fragment.rideInfosActivity.calendar.setTimeInMillis(fragment.dataSeries
			.getRecord(list[idx]).startTime);

}

@Override
public void onItemClicked(int idx) {
	Logger.info("setChartListener", "onChartClick position==" + idx);
	fragment.selectedIndex = idx;
	fragment.showItem(idx);
	String[] list = fragment.dataSeries.getKeys();

	// Only clicks inside the key range move the calendar. Out-of-range indexes still update
	// selectedIndex and showItem.
	if (idx >= 0 && idx < list.length) {
		fragment.rideInfosActivity.calendar.setTimeInMillis(fragment.dataSeries
				.getRecord(list[idx]).startTime);
	}
	
}
	
};
