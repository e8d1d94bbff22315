/*
 * Orders sleep periods by ascending start time for the hourly fragment's sort. It casts both
 * arguments to SportSample, and its result is the start-time difference cast to int.
 */
package com.lornelio.ehome.ui.healthy;

import com.lornelio.ehome.health.model.SportSample;

import java.util.Comparator;

class SleepStartComparator implements Comparator {

    final HourSleepInfoFragment fragment;

    SleepStartComparator( final HourSleepInfoFragment fragment ) {
        super();
        this.fragment = fragment;
    }

    @Override
    public int compare( Object obj0 , Object obj1 ) {
        return compareStartTime( ( SportSample ) obj0 , ( SportSample ) obj1 );
    }

    public int compareStartTime( SportSample info0 , SportSample info1 ) {
        return ( int ) ( info0.getStartTime() - info1.getStartTime() );
    }

}
