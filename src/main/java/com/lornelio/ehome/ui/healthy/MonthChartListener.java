/*
 * Reacts to the month chart's bar selection and click. Each stores the bar index in the fragment's
 * currentIndex, shows that month's daily averages through showItem, and moves the host activity's
 * shared calendar to the start time of the month's record, found by the same index in the series
 * keys.
 */
package com.lornelio.ehome.ui.healthy;

import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.widget.BarChartPanel;

class MonthChartListener implements BarChartPanel.ChartListener {
	final StepMonthFragment fragment;

	MonthChartListener(StepMonthFragment stepMonthFragment) {
		fragment = stepMonthFragment;
	}

	@Override
	public void onItemSelected(int position) {
		Logger.info("setChartListener", "onChartpull position==" + position);
		fragment.currentIndex = position;
		fragment.showItem(position);
		String[] keys = fragment.series.getKeys();
		fragment.activity.calendar.setTimeInMillis(fragment.series.getRecord(keys[position]).startTime);

	}

	@Override
	public void onItemClicked(int position) {
		Logger.info("setChartListener", "onChartClick position==" + position);

		fragment.currentIndex = position;
		fragment.showItem(position);
		String[] keys = fragment.series.getKeys();
		// A click moves the calendar only for an index inside the key array.
		if(position>=0 && position<keys.length)
		    fragment.activity.calendar.setTimeInMillis(fragment.series.getRecord(keys[position]).startTime);

	}

}
