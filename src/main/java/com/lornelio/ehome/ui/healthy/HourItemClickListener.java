/*
 * Passes a tap on the sleep timeline to the fragment: it looks up the tapped position in the
 * record's sorted period list and shows that period's time range and type.
 */
package com.lornelio.ehome.ui.healthy;

import com.lornelio.ehome.health.model.SportSample;
import com.lornelio.ehome.widget.SleepTimeView;

class HourItemClickListener implements SleepTimeView.OnSleepItemClickListener {

    final HourSleepInfoFragment fragment;

    HourItemClickListener( final HourSleepInfoFragment fragment ) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected( int position ) {
        SportSample period = ( SportSample ) fragment.totalInfo.getSamples().get( position );
        fragment.showSleepItem( period );

    }
}
