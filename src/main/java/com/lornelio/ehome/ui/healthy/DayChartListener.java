/*
 * Reacts to bar selection in the daily sleep chart. It records the chosen bar index on the
 * fragment, refreshes the detail text, and moves the activity's shared calendar to that bar's
 * start time. A click also opens the day-detail view.
 */
package com.lornelio.ehome.ui.healthy;

import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.widget.BarChartPanelSleep;

class DayChartListener implements BarChartPanelSleep.OnChartListener {

    final DaySleepInfoFragment fragment;

    DayChartListener( final DaySleepInfoFragment fragment ) {
        super();
        this.fragment = fragment;
    }

    @Override  public void onItemSelected( int position ) {
        Logger.info( "setChartListener" , "onChartpull position==" + position );
        Logger.info( this , "onChartpull" );
        fragment.selectedIndex = position;
        fragment.showSleepDetail( position );
        String[] keys = fragment.seriesData.getKeys();
        fragment.activity.calendar.setTimeInMillis( fragment.seriesData.getEntry( keys[ position ] ).getStartTime() );
    }

    @Override
    public void  onItemChanged(int position) {
        Logger.info( "setChartListener" , "onChartClick position==" + position );
        Logger.info( this , "onChartClick" );
        fragment.selectedIndex = position;
        fragment.showSleepDetail( position );
        String[] keys = fragment.seriesData.getKeys();
        // The index is range-checked before the key is read, so an out-of-range position leaves
        // the calendar unchanged but still navigates.
        if( position >= 0 && position < keys.length ) {

            fragment.activity.calendar.setTimeInMillis( fragment.seriesData.getEntry( keys[ position ] ).getStartTime() );

        }
        fragment.activity.gotoDayDetail();
    }

}
