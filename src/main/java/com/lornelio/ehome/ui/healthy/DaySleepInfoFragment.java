/*
 * Shows sleep totals per day as a horizontally scrolling bar chart, with the selected day's deep,
 * light and total times in text views. The fragment keeps a date range from startCalendar to
 * endCalendar around the activity's shared calendar. onViewReady and onDayChanged request daily
 * sleep data (type 2) for that range, and pull-to-refresh widens it a week at a time. Each
 * response's samples are merged into seriesData, then updateChart picks the bar matching the
 * activity calendar. Package-private fields are shared with the chart, refresh and pull listeners.
 */
package com.lornelio.ehome.ui.healthy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelio.ehome.R;
import com.lornelio.ehome.health.model.SportSample;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.SleepDataResponse;
import com.lornelio.ehome.ui.base.BaseFragment;
import com.lornelio.ehome.util.DateUtil;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.widget.BarChartPanelSleep;
import com.lornelio.ehome.widget.DateEntryMap;
import com.lornelio.ehome.widget.MyhorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshHorizontalScrollView;

import java.util.Calendar;

public class DaySleepInfoFragment extends BaseFragment implements StepInfosActivity.DayChangeListener {

    private TextView startTimeLabel;

    private TextView endTimeLabel;

    private TextView totalConsumeLabel;

    private TextView startTimeValue;

    private TextView endTimeValue;

    private TextView totalTimeValue;

    private TextView sleepTotalTimeView;

    private TextView deepSleepTimeView;

    private TextView totalSleepNameView;

    /**
     * deviceId and userId go into every sleep-data request; they come from the constructor and are
     * restored from saved state after recreation, because the no-argument constructor sets them to
     * null.
     */
    String deviceId;

    String userId;

    /**
     * Host activity, cast in onCreate; its calendar is the day shared between this fragment and
     * the chart listeners.
     */
    SleepInfosActivity activity;

    private TextView dayYearView;

    private LinearLayout contentLayout;

    /**
     * startCalendar and endCalendar bound the loaded range: onDayChanged reloads when the
     * activity's day falls outside them, and pull-to-refresh moves them a week at a time.
     */
    Calendar startCalendar;

    Calendar endCalendar;

    PullToRefreshHorizontalScrollView scrollContainer;

    /**
     * Chart entries keyed by each sample's start time written as a string; it is created once in
     * findViews and shared with the bar chart and the listeners.
     */
    DateEntryMap seriesData;

    private MyhorizontalScrollView horizontalScrollView;

    private BarChartPanelSleep barChart;

    /**
     * Index of the selected bar, or -1 until the first load, which makes updateChart select the
     * last entry.
     */
    int selectedIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_per_day_sleep_info;
    }


    /**
     * Saves the ids so onCreate can restore them when the system recreates the fragment through
     * the no-argument constructor.
     */
    @Override
    public void onSaveInstanceState( final Bundle outState ) {
        super.onSaveInstanceState( outState );
        outState.putString( "deviceId" , deviceId );
        outState.putString( "userId" , userId );
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        if( savedInstanceState != null ) {
            deviceId = savedInstanceState.getString( "deviceId" );
            userId = savedInstanceState.getString( "userId" );
        }
        activity = ( SleepInfosActivity ) getActivity();
        selectedIndex = -1;
    }

    /**
     * 查找views
     *
     * @param v container view
     */
    private void findViews( View v ) {
        sleepTotalTimeView = ( TextView ) v.findViewById( R.id.tv_sleep_total_time );
        deepSleepTimeView = ( TextView ) v.findViewById( R.id.tv_sleep_deep_time );
        startTimeLabel = ( TextView ) v.findViewById( R.id.tv_start_time_name );

        endTimeLabel = ( TextView ) v.findViewById( R.id.tv_end_time_name );

        totalConsumeLabel = ( TextView ) v.findViewById( R.id.tv_total_consume_name );
        totalSleepNameView = ( TextView ) v.findViewById( R.id.tv_total_sleep_name );
        startTimeValue = ( TextView ) v.findViewById( R.id.tv_start_time_value );

        endTimeValue = ( TextView ) v.findViewById( R.id.tv_end_time_value );

        totalTimeValue = ( TextView ) v.findViewById( R.id.tv_total_time_value );

        sleepTotalTimeView = ( TextView ) v.findViewById( R.id.tv_sleep_total_time );
        deepSleepTimeView = ( TextView ) v.findViewById( R.id.tv_sleep_deep_time );

        dayYearView = ( TextView ) v.findViewById( R.id.tv_day_year );
        totalConsumeLabel = ( TextView ) v.findViewById( R.id.tv_total_consume );
        // Labels are set in code: the start-time label shows deep sleep and the end-time label
        // light sleep, matching the values showSleepDetail writes.
        totalSleepNameView.setText( getString( R.string.day_total_sleep_name ) );
        startTimeLabel.setText( getString( R.string.deep_sleep ) );
        endTimeLabel.setText( getString( R.string.light_sleep ) );
        contentLayout = ( LinearLayout ) v.findViewById( R.id.ll_content );
        contentLayout.setVisibility( View.VISIBLE );

        scrollContainer = ( PullToRefreshHorizontalScrollView ) v.findViewById( R.id.hsv_day );
        barChart = ( BarChartPanelSleep ) v.findViewById( R.id.chart_day );
        // An empty series is attached before any data arrives; the callbacks later fill this same
        // object.
        seriesData = new DateEntryMap();
        barChart.setSeries( seriesData );
        barChart.requestLayout();
        horizontalScrollView = ( MyhorizontalScrollView ) scrollContainer.getRefreshableView();
        barChart.setHorizontalScrollView( horizontalScrollView );

        horizontalScrollView.setHandler( new DayChartHandler( this ) );

        barChart.setChartListener( new DayChartListener( this ) );

        scrollContainer.setOnRefreshListener( new DayPullRefreshListener( this ) );

        scrollContainer.setOnPullEventListener( new DayPullEventListener( this ) );
    }

    /**
     * Fills the text views from the entry at selectedIndex in key order. The sample's distance is
     * shown as deep sleep, its energy as light sleep and its total as total sleep, each formatted
     * with a sleep-time string. Nothing changes when the series is empty or the index is past the
     * end.
     */
    void showSleepDetail( int selectedIndex ) {
        String[] keys = seriesData.getKeys();
        if( keys.length > 0 && selectedIndex < keys.length ) {
            SportSample sleepData = ( SportSample ) seriesData.getEntry( keys[ selectedIndex ] );
            dayYearView.setText( DateUtil.formatYear( sleepData.getStartTime() ) );
            startTimeValue.setText( String.format( getString( R.string.sleep_time ) , sleepData.getDistance() ) );
            endTimeValue.setText( String.format( getString( R.string.sleep_time ) , sleepData.getEnergy() ) );
            totalTimeValue.setText( String.format( getString( R.string.sleep_time ) , sleepData.getTotal() ) );
            sleepTotalTimeView.setText( String.format( getString( R.string.sleep_time ) , sleepData.getTotal() ) );
            deepSleepTimeView.setText( String.format( getString( R.string.deep_sleep_time ) , sleepData.getDistance() ) );
        }

    }

    /**
     * Sets both calendars to the activity's day, moves the start back one week, then requests data
     * from the start of that earlier week to the end of the day's week, capped at now. For
     * example, a day in the current week loads the previous week and the current week up to this
     * moment.
     */
    @Override
    protected void onViewReady() {
        super.onViewReady();
        endCalendar.setTimeInMillis( activity.calendar.getTimeInMillis() );
        startCalendar.setTimeInMillis( activity.calendar.getTimeInMillis() );
        startCalendar.add( Calendar.WEEK_OF_YEAR , -1 );
        long endTime = DateUtil.getWeekEndOf( endCalendar.getTimeInMillis() );
        if( endTime > System.currentTimeMillis() ) {
            endTime = System.currentTimeMillis();
        }
        getConfig().requestSleepData( 2 ,
                       DateUtil.getWeekStartOf( startCalendar.getTimeInMillis() ) ,
                       endTime ,deviceId , userId,new DayDataCallback() );
    }

    @Override
    public void onViewStateRestored( @Nullable Bundle savedInstanceState ) {
        super.onViewStateRestored( savedInstanceState );
    }

    /**
     * No-argument constructor for system recreation; the ids stay null until onCreate restores
     * them.
     */
    public DaySleepInfoFragment() {
        this( null , null );
    }

    public DaySleepInfoFragment( String deviceId , String userId ) {
        super();
        this.deviceId = deviceId;
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        this.userId = userId;
    }

    @Override
    protected void initViews( View v ) {
        findViews( v );
    }

    /**
     * Receives daily sleep data for every range request, both initial loads and pull-to-refresh;
     * as an inner class it writes straight into the fragment's series and views.
     */
    class DayDataCallback extends EventCallback {

        @Override
        public void onPrepareEvent( AbstractRequest request ) {
            super.onPrepareEvent( request );
        }

        @Override
        public void onSuccess( int eventCode , AbstractResponse response ) {
            Logger.info( this , "onHealthyManangerSuccess" );
            SleepDataResponse sleepResponse = ( SleepDataResponse ) response;
            sleepResponse.parseEverySelf();
            // Each sample is stored under its start time, so weeks loaded at different times
            // collect in one series; the key order is what bar positions and showSleepDetail index
            // into.
            for( int i = 0 ; i < sleepResponse.healthSleepTotalInfo.getSamples().size() ; i++ ) {
                seriesData.putEntry( "" + sleepResponse.healthSleepTotalInfo.getSamples().get( i ).getStartTime() ,
                                     sleepResponse.healthSleepTotalInfo.getSamples().get( i ) );
            }
            Logger
                    .info( this ,
                           "response.healthSleepTotalInfo.getSleepDetails().size()=="+sleepResponse.healthSleepTotalInfo.getSamples().size() );
            // The chart is touched only while the fragment is attached, since the response may
            // arrive after it has been removed.
            if( isAdded() ) {
                barChart.setSeries( seriesData );
                updateChart();
                scrollContainer.onRefreshComplete();
            }
        }


        @Override
        public void onFailed( int eventCode , int messageId , AbstractResponse response ) {
            // messageId is used as a string resource for the toast; no toast is shown once the
            // fragment has no activity.
            if( getActivity() != null ) {
                Toast.makeText( getActivity() , messageId , Toast.LENGTH_SHORT ).show();
            }
        }

        @Override
        public void onComplete( AbstractResponse response ) {
            super.onComplete( response );
            scrollContainer.onRefreshComplete();
        }
    }

    /**
     * Chooses the bar to highlight. On the first load it takes the last entry; otherwise it takes
     * the entry whose start-to-end span contains the activity's time. The loop keeps the last
     * match, and if nothing matches the previous index remains. Example: with three entries and
     * selectedIndex -1, it selects index 2.
     */
    private void updateChart() {
        if( selectedIndex == -1 ) {
            selectedIndex = seriesData.size() - 1;
        } else {
            String[] keys = seriesData.getKeys();
            for( int i = 0 ; i < keys.length ; i++ ) {
                SportSample sd = ( SportSample ) seriesData.getEntry( keys[ i ] );
                if( activity.calendar.getTimeInMillis() >= sd.getStartTime() ) {
                    if( activity.calendar.getTimeInMillis() <= sd.getEndTime() ) {
                        selectedIndex = i;
                    }
                }
            }
        }
        barChart.setCrurentItem( selectedIndex );
        showSleepDetail( selectedIndex );
    }

    /**
     * Called when the activity's day changes. A day inside the loaded range only reselects a bar.
     * A day outside resets the range to run from one week before that day to the end of its week,
     * capped at now, and reloads.
     */
    @Override
    public void onDayChanged() {

        // activity is null before onCreate runs, so earlier calls are ignored.
        if( activity != null ) {
            if( activity.calendar.getTimeInMillis() >= startCalendar.getTimeInMillis() && activity.calendar
                    .getTimeInMillis() <= endCalendar.getTimeInMillis() ) {
                updateChart();
            } else {
                startCalendar.setTimeInMillis( activity.calendar.getTimeInMillis() );
                endCalendar.setTimeInMillis( activity.calendar.getTimeInMillis() );
                startCalendar.add( Calendar.WEEK_OF_YEAR , -1 );
                long endTime = DateUtil.getWeekEndOf( endCalendar.getTimeInMillis() );
                if( endTime > System.currentTimeMillis() ) {
                    endTime = System.currentTimeMillis();
                }
                getConfig().requestSleepData( 2 ,
                               DateUtil.getWeekStartOf( startCalendar.getTimeInMillis() ) ,
                               endTime ,deviceId , userId,new DayDataCallback() );
            }
        }
    }
}
