/*
 * Shows step or run data for a range of days as a horizontally scrolling bar chart, with a detail
 * panel for one selected day. Data arrives through DayStepDataCallback, which adds records to
 * stepSeries, redraws the chart and reselects the bar that matches the activity calendar.
 * startCalendar and endCalendar hold the dates whose weeks have been requested; onDayChanged
 * refetches only when the activity date falls outside them, and DayStepRefreshListener widens them
 * one week per pull. selectedIndex, stepSeries and stepActivity are package-visible and are read
 * and written directly by the chart and refresh listeners.
 */
package com.lornelio.ehome.ui.healthy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lornelio.ehome.R;
import com.lornelio.ehome.health.model.ChartItem;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.MonitorDataResponse;
import com.lornelio.ehome.ui.base.BaseFragment;
import com.lornelio.ehome.util.DateUtil;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.widget.BarChartPanel;
import com.lornelio.ehome.widget.DateRecordMap;
import com.lornelio.ehome.widget.MyhorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshHorizontalScrollView;

import java.util.Calendar;

public class DayStepFragment extends BaseFragment implements StepInfosActivity.DayChangeListener {
    private ImageView typeImage;
    private LinearLayout stepShowLayout;
    private TextView totalStepView;
    private TextView totalKmView;
    private TextView totalConsumeView;
    private TextView totalStepDayView;
    private TextView totalKmDayView;
    private TextView totalConsumeDayView;
    private TextView unitView;
    private BarChartPanel chartPanel;
    PullToRefreshHorizontalScrollView refreshLayout;
    ;
    private MyhorizontalScrollView scrollView;
    private TextView dateView;
    /**
     * Records are keyed by the decimal string of each record's startTime. The map is created once
     * per view in bindViews, and this class only puts records into it, so weeks loaded by
     * refreshes stay in the chart.
     */
    DateRecordMap stepSeries;
    /**
     * Index into stepSeries.getKeys(). The value -1 means nothing has been chosen yet, which makes
     * the first load select the last record.
     */
    int selectedIndex;
    StepInfosActivity stepActivity;
    String userId;
    /**
     * These are raw activity dates, not week bounds: startCalendar is one week before the loaded
     * date and endCalendar is the date itself. onDayChanged tests the activity date against this
     * span.
     */
    Calendar startCalendar;
    Calendar endCalendar;
    private LinearLayout textLayout;
    /**
     * Type 1 fills the steps line in the detail panel; type 2 switches to the run colours and
     * hides the step block.
     */
    int healthType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_per_stepinfo_day;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving userId and healthType lets onCreate restore them when the system recreates the
        // fragment through the no-argument constructor, which sets them to null and 0.
        outState.putString("userId", userId);
        outState.putInt("healthType", healthType);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            userId = savedInstanceState.getString("userId");
            healthType = savedInstanceState.getInt("healthType");
        }
        // The host must be a StepInfosActivity or this cast throws. Its calendar is the date that
        // every window and selection in this class is built from.
        stepActivity = (StepInfosActivity) getActivity();
        selectedIndex = -1;
    }

    void showDayDetail(int selectedIndex) {
        String[] keys = stepSeries.getKeys();
        // With no records nothing is written. Only the steps line sits under the healthType check;
        // distance, calories and date are set for every type.
        if (keys.length > 0 && selectedIndex < keys.length) {
            if (healthType == 1)
                totalStepDayView.setText(stepSeries.getRecord(keys[selectedIndex]).steps + "");
            totalKmDayView.setText(stepSeries.getRecord(keys[selectedIndex]).distance + getString(R.string.km));
            totalConsumeDayView.setText(stepSeries.getRecord(keys[selectedIndex]).calories + getString(R.string.kc));
            dateView.setText(DateUtil.formatYear(stepSeries.getRecord(keys[selectedIndex]).startTime));
        }

    }

    private void bindViews(View view) {
        unitView = (TextView) view.findViewById(R.id.tv_unit);
        unitView.setVisibility(View.GONE);
        totalStepDayView = (TextView) view.findViewById(R.id.tv_total_step_day);
        totalKmDayView = (TextView) view.findViewById(R.id.tv_total_km_day);
        totalConsumeDayView = (TextView) view.findViewById(R.id.tv_total_consume_day);
        dateView = (TextView) view.findViewById(R.id.tv_day_year);
        refreshLayout = (PullToRefreshHorizontalScrollView) view.findViewById(R.id.hsv_day);
        chartPanel = (BarChartPanel) view.findViewById(R.id.chart_day);
        totalStepView = (TextView) view.findViewById(R.id.tv_total_step);
        totalKmView = (TextView) view.findViewById(R.id.tv_total_km);
        totalConsumeView = (TextView) view.findViewById(R.id.tv_total_consume);
        typeImage = (ImageView) view.findViewById(R.id.img_type);
        textLayout = (LinearLayout) view.findViewById(R.id.ll_text);
        stepShowLayout = (LinearLayout) view.findViewById(R.id.ll_step_show);
        // Type 2 restyles the panel for running and hides the step block, matching showDayDetail,
        // which writes steps only for type 1.
        if (healthType == 2) {
            typeImage.setImageResource(R.drawable.run_bg);
            textLayout.setBackgroundColor(getResources().getColor(R.color.health_run));
            stepShowLayout.setVisibility(View.GONE);
            totalKmView.setTextColor(getResources().getColor(R.color.health_run_text));
            totalConsumeView.setTextColor(getResources().getColor(R.color.health_run_text));

        }
        chartPanel.setHealthType(healthType);
        // The chart gets the empty map now and is handed it again after each load, so it draws
        // nothing until the first response.
        stepSeries = new DateRecordMap();
        chartPanel.setSeries(stepSeries);
        chartPanel.requestLayout();
        scrollView = (MyhorizontalScrollView) refreshLayout.getRefreshableView();
        chartPanel.setHorizontalScrollView(scrollView);
        scrollView.setHandler(new DayStepHandler(this));
        chartPanel.setChartListener(new DayStepChartListener(this));
        refreshLayout.setOnRefreshListener(new DayStepRefreshListener(this));
        refreshLayout.setOnPullEventListener(new DayStepPullListener(this));
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // Example: an activity date on the 10th sets startCalendar to the 3rd. The request then
        // runs from DateUtil.getWeekStartOf of the 3rd to DateUtil.getWeekEndOf of the 10th, cut
        // back to the current time if that end lies in the future.
        startCalendar.setTimeInMillis(stepActivity.calendar.getTimeInMillis());
        endCalendar.setTimeInMillis(stepActivity.calendar.getTimeInMillis());
        startCalendar.add(Calendar.WEEK_OF_YEAR, -1);
        long end = DateUtil.getWeekEndOf(endCalendar
                .getTimeInMillis());
        end = end > System.currentTimeMillis() ? System
                .currentTimeMillis() : end;
        getConfig()
                .requestMonitorData(2,
                        DateUtil.getWeekStartOf(startCalendar.getTimeInMillis()),
                        end, healthType, userId, new DayStepDataCallback());

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }


    public DayStepFragment() {
        this(null, 0);
    }

    public DayStepFragment(String userId, int healthType) {
        this.userId = userId;
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        this.healthType = healthType;
    }

    @Override
    protected void initViews(View view) {
        bindViews(view);

    }

    /**
     * This is a non-static inner class, so each instance reaches this fragment's fields.
     * DayStepRefreshListener creates instances with fragment.new.
     */
    class DayStepDataCallback extends EventCallback {
        @Override
        public void onPrepareEvent(AbstractRequest req) {
            super.onPrepareEvent(req);

        }

        @Override
        public void onSuccess(int cmd, AbstractResponse resp) {
            Logger.info(this, "onHealthyManangerSuccess");
            MonitorDataResponse response = (MonitorDataResponse) resp;
            response.parseEverySelf();
            for (int i = 0; i < response.datas.size(); i++) {
                stepSeries.putRecord(response.datas.get(i).startTime + "", response.datas.get(i));
            }

            // The series is filled even when the fragment is detached, but views are touched only
            // while isAdded() is true, because the response can arrive after the fragment has left
            // its activity.
            if (isAdded()) {
                chartPanel.setSeries(stepSeries);
                selectCurrentItem();
                refreshLayout.onRefreshComplete();
            }
        }

        @Override
        public void onComplete(AbstractResponse resp) {
            super.onComplete(resp);
            refreshLayout.onRefreshComplete();

        }

        @Override
        public void onFailed(int cmd, int code, AbstractResponse resp) {

            if (getActivity() != null) {
                Toast.makeText(getActivity(), code, Toast.LENGTH_SHORT).show();
            }

        }


    }

    /**
     * Picks the bar to highlight. On the first load it takes the last record; otherwise it takes
     * the record whose startTime to endTime span contains the activity calendar. If several
     * records match, the last one wins; if none match, the previous index stays. Example: three
     * records with selectedIndex -1 give index 2, and an empty series gives -1, for which
     * showDayDetail writes nothing.
     */
    private void selectCurrentItem() {
        if (selectedIndex == -1) {
            selectedIndex = stepSeries.size() - 1;
        } else {
            String[] keys = stepSeries.getKeys();
            for (int i = 0; i < keys.length; i++) {
                ChartItem item = stepSeries.getRecord(keys[i]);
                if (stepActivity.calendar.getTimeInMillis() >= item.startTime
                        && stepActivity.calendar.getTimeInMillis() <= item.endTime) {
                    selectedIndex = i;

                }
            }
        }
        chartPanel.setCrurentItem(selectedIndex);
        showDayDetail(selectedIndex);
    }

    @Override
    public void onDayChanged() {
        if (stepActivity != null) {

            if (stepActivity.calendar.getTimeInMillis() >= startCalendar
                    .getTimeInMillis()
                    && stepActivity.calendar.getTimeInMillis() <= endCalendar
                    .getTimeInMillis()) {
                selectCurrentItem();
            } else {
                startCalendar.setTimeInMillis(stepActivity.calendar
                        .getTimeInMillis());
                endCalendar.setTimeInMillis(stepActivity.calendar
                        .getTimeInMillis());
                startCalendar.add(Calendar.WEEK_OF_YEAR, -1);
                long end = DateUtil.getWeekEndOf(endCalendar
                        .getTimeInMillis());
                end = end > System.currentTimeMillis() ? System
                        .currentTimeMillis() : end;
                getConfig()
                        .requestMonitorData(
                                2,
                                DateUtil.getWeekStartOf(startCalendar
                                        .getTimeInMillis()),
                                end, healthType,
                                userId, new DayStepDataCallback());
            }
        }
    }
}
