/*
 * Chart listener for DayStepFragment: it copies the chosen bar index into the fragment, refreshes
 * the fragment's detail text and moves the shared activity calendar to that bar's start time, so
 * later day changes and reloads stay lined up with the selection.
 */
package com.lornelio.ehome.ui.healthy;

import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.widget.BarChartPanel;

/**
 * Syncs the selection and the activity date with the chosen bar. A click also tells the activity
 * through gotoDayDetail, which switches it to the hour view.
 */
class DayStepChartListener implements BarChartPanel.ChartListener {
    final DayStepFragment fragment;

    DayStepChartListener(DayStepFragment dayStepFragment) {
        fragment = dayStepFragment;
    }

    @Override
    public void onItemSelected(int position) {
        Logger.info("setChartListener", "onChartpull position==" + position);
        Logger.info(this, "onChartpull");
        fragment.selectedIndex = position;
        fragment.showDayDetail(position);
        String[] keys = fragment.stepSeries.getKeys();
        // The activity calendar is the date that onDayChanged and selectCurrentItem compare
        // against, so this keeps them pointed at the selected bar.
        fragment.stepActivity.calendar.setTimeInMillis(fragment.stepSeries
                .getRecord(keys[position]).startTime);
    }

    @Override
    public void onItemClicked(int position) {
        Logger.info("setChartListener", "onChartClick position==" + position);
        Logger.info(this, "onChartClick");
        fragment.selectedIndex = position;
        fragment.showDayDetail(position);
        String[] keys = fragment.stepSeries.getKeys();
        // Here the calendar moves only when position is a valid key index, and gotoDayDetail runs
        // afterwards in either case.
        if (position >= 0 && position < keys.length)
            fragment.stepActivity.calendar.setTimeInMillis(fragment.stepSeries
                    .getRecord(keys[position]).startTime);
        fragment.stepActivity.gotoDayDetail();
    }
}
