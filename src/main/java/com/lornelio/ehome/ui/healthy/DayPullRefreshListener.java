/*
 * Extends the loaded range of the daily sleep chart by one week when the user pulls the horizontal
 * chart past either edge. Pulling from the end advances the fragment's end calendar, and pulling
 * from the start moves its start calendar back. Both then request daily sleep data (type 2) for
 * the new range. The results go to the fragment's DayDataCallback, which merges them into the
 * chart series.
 */
package com.lornelio.ehome.ui.healthy;

import com.lornelio.ehome.R;
import com.lornelio.ehome.util.DateUtil;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.MyhorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Calendar;

class DayPullRefreshListener implements PullToRefreshBase.OnRefreshListener<MyhorizontalScrollView> {

    final DaySleepInfoFragment fragment;

    DayPullRefreshListener( final DaySleepInfoFragment fragment ) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onRefresh( PullToRefreshBase<MyhorizontalScrollView> view ) {
        if( view.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END ) {
            // The old end is copied before it is advanced, so the request runs from the start of
            // the old end's week to the end of the new end's week: two weeks in all.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime( fragment.endCalendar.getTime() );
            fragment.endCalendar.add( Calendar.WEEK_OF_YEAR , 1 );
            // If the advanced end lies in the future, a toast is shown and the pull indicator is
            // released without sending a request.
            if( fragment.endCalendar.getTimeInMillis() > System.currentTimeMillis() ) {
                ToastUtil.showToast( fragment.getActivity() , fragment.getString( R.string.get_current_data ) );
                fragment.scrollContainer.onRefreshComplete();
            } else {
                fragment.getConfig()
                        .requestSleepData( 2 ,
                                                                 DateUtil.getWeekStartOf( calendar.getTimeInMillis() ) ,
                                                                 DateUtil.getWeekEndOf( fragment.endCalendar.getTimeInMillis() ) ,
                            fragment.deviceId,fragment.userId,
                                                                 fragment.new DayDataCallback() );
            }

        } else if( view.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START ) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime( fragment.startCalendar.getTime() );
            fragment.startCalendar.add( Calendar.WEEK_OF_YEAR , -1 );
            // Only the newly added earlier week is requested, with its end capped at the current
            // time.
            long endTime = DateUtil.getWeekEndOf( fragment.startCalendar.getTimeInMillis() );
            if( endTime > System.currentTimeMillis() ) {
                endTime = System.currentTimeMillis();
            }
            fragment.getConfig()
                    .requestSleepData( 2 , DateUtil
                                                         .getWeekStartOf( fragment.startCalendar.getTimeInMillis() ) ,
                        endTime, fragment.deviceId,fragment.userId,
                                                                 fragment.new DayDataCallback() );

        }
    }
}
