/*
 * Shows one day's sleep as a timeline of periods, with start, end, total and deep-sleep figures.
 * onViewReady and each day change request hourly sleep data (type 1) for the activity's current
 * day, from its start to its end or to now if that is sooner. HourDataCallback stores the returned
 * record in totalInfo. refreshViews then sorts the record's periods by start time, feeds them to
 * the SleepTimeView and shows the chart's current period. Tapping a period shows its time range
 * and kind through HourItemClickListener.
 */
package com.lornelio.ehome.ui.healthy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelio.ehome.R;
import com.lornelio.ehome.health.model.SportRecord;
import com.lornelio.ehome.health.model.SportSample;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.SleepDataResponse;
import com.lornelio.ehome.ui.base.BaseFragment;
import com.lornelio.ehome.util.DateUtil;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.widget.SleepTimeView;

import java.util.ArrayList;
import java.util.Collections;

public class HourSleepInfoFragment extends BaseFragment implements StepInfosActivity.DayChangeListener {

    private TextView startTimeLabel;

    private TextView endTimeLabel;

    private TextView totalConsumeLabel;

    private TextView startTimeValue;

    private TextView endTimeValue;

    private TextView totalTimeValue;

    private TextView sleepTotalTimeView;

    private TextView deepSleepTimeView;

    private TextView totalSleepNameView;

    private SleepTimeView sleepChart;

    private TextView unitView;

    /**
     * Ids used in every request; they are restored from saved state because the no-argument
     * constructor leaves them null.
     */
    private String deviceId;

    private String userId;

    /**
     * Latest record from the server, replaced on each response; it is package-private so the item
     * click listener can read its periods.
     */
    SportRecord totalInfo;

    private View lineView;

    private SleepInfosActivity activity;

    private int selectedPosition;

    private TextView dayYearView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_per_sleep_info_hour;
    }


    /**
     * Saves the ids for onCreate to restore after the system recreates the fragment.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("deviceId", deviceId);
        outState.putString("userId", userId);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            deviceId = savedInstanceState.getString("deviceId");
            userId = savedInstanceState.getString("userId");
        }
        selectedPosition= -1;
        activity = (SleepInfosActivity) getActivity();
    }

    /**
     * Runs only while attached. It writes the record's start and end as hour:minute, total energy
     * as total sleep and total distance as deep sleep. It then sorts the periods before giving the
     * list to the chart, so chart positions match list indices.
     */
    private void refreshViews() {
        if(isAdded()){
            startTimeValue.setText(DateUtil.formatHourMinute(totalInfo.getStartTime()));
            endTimeValue.setText(DateUtil
                    .formatHourMinute(totalInfo.getEndTime()));
            totalTimeValue.setText(totalInfo.getTotalEnergy() + "");
            sleepTotalTimeView.setText(String.format(getString(R.string.sleep_time),
                                                     totalInfo.getTotalEnergy()));
            deepSleepTimeView.setText(String.format(getString(R.string.deep_sleep_time),
                                                   totalInfo.getTotalDistance()));

            Logger.info(this,"totalInfo.getSleepDetails().size()=="+totalInfo.getSamples().size());
            sortSleepItems(totalInfo.getSamples());
            sleepChart.setData(totalInfo.getSamples());
             sleepChart.setOnSleepItemClick(new HourItemClickListener(this));
            // The chart's current period is shown only if that position exists in the list; for
            // example, position 0 with an empty list shows nothing.
            if(totalInfo.getSamples().size() > sleepChart.getCurrentPosition() ){
                showSleepItem(totalInfo.getSamples().get(sleepChart.getCurrentPosition()));
                dayYearView.setText(DateUtil.formatDay(totalInfo.getSamples().get(sleepChart.getCurrentPosition()).getStartTime()));
            }

        }

    }

    /**
     * Writes the period's hour:minute range followed by deep sleep when its type is 1, and light
     * sleep for any other type.
     */
    void showSleepItem(SportSample period) {
        String type =  period.getType() == 1 ? getString(R.string.deep_sleep) : getString(R.string.light_sleep) ;
        unitView.setText(DateUtil.formatHourMinute(period.getStartTime()) + "-" + DateUtil.formatHourMinute(period.getEndTime()) + type );
    }

    /**
     * Sorting happens in place on the list passed in, which refreshViews then hands to the chart.
     */
    private void sortSleepItems(ArrayList<SportSample> sleepDetails) {
        Collections.sort(sleepDetails, new SleepStartComparator(this));

    }

    /**
     * 查找views
     *
     * @param v container view
     */
    private void findViews(View v) {
        sleepChart = (SleepTimeView) v.findViewById(R.id.stv_chart);
        sleepTotalTimeView = (TextView) v.findViewById(R.id.tv_sleep_total_time);
        deepSleepTimeView = (TextView) v.findViewById(R.id.tv_sleep_deep_time);
        totalSleepNameView = (TextView) v.findViewById(R.id.tv_total_sleep_name);

        unitView = (TextView) v.findViewById(R.id.tv_unit);


        startTimeLabel = (TextView) v.findViewById(R.id.tv_start_time_name);

        endTimeLabel = (TextView) v.findViewById(R.id.tv_end_time_name);

        totalConsumeLabel = (TextView) v.findViewById(R.id.tv_total_consume_name);

        startTimeValue = (TextView) v.findViewById(R.id.tv_start_time_value);

        endTimeValue = (TextView) v.findViewById(R.id.tv_end_time_value);

        totalTimeValue = (TextView) v.findViewById(R.id.tv_total_time_value);

        sleepTotalTimeView = (TextView) v.findViewById(R.id.tv_sleep_total_time);
        deepSleepTimeView = (TextView) v.findViewById(R.id.tv_sleep_deep_time);

        sleepChart = (SleepTimeView) v.findViewById(R.id.stv_chart);
         sleepChart.setVisibility(View.VISIBLE);

        dayYearView = (TextView) v.findViewById(R.id.tv_day_year);


        totalSleepNameView.setText(getString(R.string.day_total_sleep_name));

        lineView = (View) v.findViewById(R.id.v_line);

        lineView.setVisibility(View.VISIBLE);

    }

    /**
     * Loads the current day once the view is ready by reusing the day-change path.
     */
    @Override
    protected void onViewReady() {
        super.onViewReady();
        onDayChanged();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * No-argument constructor for system recreation; the ids are restored in onCreate.
     */
    public HourSleepInfoFragment() {
        this(null, null);
    }

    public HourSleepInfoFragment(String deviceId,String userId) {
        super();
        this.deviceId = deviceId;
        this.userId=userId;
    }

    @Override
    protected void initViews(View v) {
        findViews(v);
    }

    /**
     * Requests hourly data (type 1) for the activity's day, with the end capped at now for today;
     * for example, a call at 14:30 asks from midnight to 14:30. Calls are ignored until onCreate
     * has set activity.
     */
    @Override
    public void onDayChanged() {
        if (activity != null) {
            Logger.info(this, "sleepInfosActivity.currentCalendar==" + DateUtil.formatMinute(activity.calendar.getTimeInMillis()));
            long endTime = DateUtil.getDayEndOf(activity.calendar.getTimeInMillis());
            if (endTime > System.currentTimeMillis()) {
                endTime = System.currentTimeMillis();
            }
            getConfig().requestSleepData(1,
                                                            DateUtil.getDayStartOf(activity.calendar.getTimeInMillis()),
                                                            endTime,
                                                            deviceId,
                    userId,
                                                            new HourDataCallback());
        }
    }

    /**
     * Handles the hourly response: the parsed record replaces totalInfo entirely, unlike the daily
     * callback, which merges.
     */
    private class HourDataCallback extends EventCallback {

        @Override
        public void onPrepareEvent(AbstractRequest request) {
            super.onPrepareEvent(request);
        }

        @Override
        public void onSuccess(int eventCode, AbstractResponse response) {
            Logger.info(this, "onHealthyManangerSuccess");
            SleepDataResponse sleepResponse = (SleepDataResponse) response;
            sleepResponse.parseEverySelf();
            totalInfo = sleepResponse.healthSleepTotalInfo;
            refreshViews();
        }

        @Override
        public void onFailed(int eventCode, int messageId, AbstractResponse response) {
            // The toast uses messageId as a string resource and is skipped once the fragment has
            // no activity.
            if (getActivity() != null) {
                Toast.makeText(getActivity(), messageId, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onComplete(AbstractResponse response) {
            super.onComplete(response);
        }
    }

}
