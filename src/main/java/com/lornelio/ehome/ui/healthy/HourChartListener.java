/*
 * Listens to the hourly bar chart set up by StepHourFragment; selecting or clicking a bar only
 * logs its position and leaves the fragment and the activity calendar unchanged.
 */
package com.lornelio.ehome.ui.healthy;

import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.widget.BarChartPanel;

class HourChartListener implements BarChartPanel.ChartListener {
	final StepHourFragment fragment;

	HourChartListener(StepHourFragment activity) {
		fragment = activity;
	}

	@Override
	public void onItemSelected(int position) {
		Logger.info("setChartListener", "onChartpull position==" + position);

	}

	@Override
	public void onItemClicked(int position) {
		Logger.info("setChartListener", "onChartClick position==" + position);

	}

}
