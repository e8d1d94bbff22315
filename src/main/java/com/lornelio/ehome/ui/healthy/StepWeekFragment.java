/*
 * Shows a weekly bar chart for one health type and device, plus per-day averages for the chosen
 * week. When the view is ready, it requests type-3 monitor data from the start of the month before
 * the activity's chosen date to the end of that date's month, capped at now. WeekDataCallback puts
 * each returned week into chartSeries, refreshes the chart and moves to the week that holds the
 * chosen date. StepInfosActivity reports date changes through onDayChanged, which reuses loaded
 * data when the date is inside the saved range and requests again otherwise. deviceId and
 * healthType go through saved state because the framework recreates the fragment with the empty
 * constructor.
 */
package com.lornelio.ehome.ui.healthy;

import android.annotation.SuppressLint;
import android.os.Bundle;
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

import java.math.BigDecimal;
import java.util.Calendar;

public class StepWeekFragment extends BaseFragment implements StepInfosActivity.DayChangeListener {

    private TextView stepTotalView, kmTotalView,consumeTotalView,totalStepView,totalKmView,totalConsumeView;
    private ImageView typeIcon;
    private LinearLayout textLayout,stepShowLayout;

    private BarChartPanel weekChartPanel;
    
    /**
     * Package-visible so the refresh and pull listeners built in bindViews can reach it.
     */
    PullToRefreshHorizontalScrollView weekScrollView;
    private MyhorizontalScrollView innerScrollView;
    /**
     * Week records keyed by the start time as a string. The same instance is given to
     * weekChartPanel, so the callback's updates reach the chart.
     */
    DateRecordMap chartSeries;

    /**
     * After a load, startCalendar is the chosen date minus one month and endCalendar is the chosen
     * date itself.
     */
    Calendar startCalendar,endCalendar;

    /**
     * -1 means no week has been chosen yet, and scrollToCurrentWeek then uses the last week.
     */
    int currentPosition;

    private TextView yearLabelView;
    StepInfosActivity stepActivity;
    String deviceId;
    int healthType;
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        
        super.onSaveInstanceState(savedInstanceState);
        // These two values are read back in onCreate when the fragment is recreated.
        savedInstanceState.putString("deviceId", deviceId);
        savedInstanceState.putInt("healthType", healthType);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            deviceId = savedInstanceState.getString("deviceId");
            healthType = savedInstanceState.getInt("healthType");
        }

        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();

        currentPosition = -1;

        // The host must be a StepInfosActivity; its calendar is the chosen date used for every
        // request.
        stepActivity = (StepInfosActivity) getActivity();
        
        
    }

    /**
     * Shows per-day averages for the week at position. Steps are divided by 7 and truncated, for
     * example 7000 becomes 1000. Distance and calories are divided by 7 and rounded half-up to one
     * decimal, for example 10 becomes 1.428…, shown as 1.4. An empty series shows nothing, which
     * also covers position -1.
     */
    void showWeekAt(int position) {
        String[] keys = chartSeries.getKeys();
        if (keys.length > 0 && position < keys.length) {
            
            if (stepTotalView != null) {
                int temp = (int) (chartSeries.getRecord(keys[position]).steps / 7.0f);
                stepTotalView.setText("" + temp);
            }
            
           
            Logger.info(this, "week 总公里 =="+chartSeries.getRecord(keys[position]).distance);
            Logger.info(this, "week 总卡路里 =="+chartSeries.getRecord(keys[position]).calories);
            BigDecimal bigDecimal = new BigDecimal(chartSeries.getRecord(keys[position]).distance/7.0f);
            BigDecimal bigDecimal2 = new BigDecimal(chartSeries.getRecord(keys[position]).calories/7.0f);
            BigDecimal mileScale = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            BigDecimal calScale = bigDecimal2.setScale(1, BigDecimal.ROUND_HALF_UP);
            kmTotalView.setText(mileScale +getString(R.string.km));
            consumeTotalView.setText(calScale + getString(R.string.kc));
            
          //星期初始时间
            yearLabelView.setText(DateUtil.formatYear(chartSeries.getRecord(keys[position]).startTime));
        }
    }

    private void bindViews(View view) {
        yearLabelView = (TextView)view.findViewById(R.id.tv_week_year);
        weekScrollView = (PullToRefreshHorizontalScrollView) view
                .findViewById(R.id.hsv_week);
        
        weekChartPanel = (BarChartPanel) view.findViewById(R.id.chart_week);
        totalStepView = (TextView)view.findViewById(R.id.tv_total_step);
        totalKmView = (TextView)view.findViewById(R.id.tv_total_km);
        totalConsumeView = (TextView)view.findViewById(R.id.tv_total_consume);
        typeIcon = (ImageView) view.findViewById(R.id.img_type);
        textLayout = (LinearLayout) view.findViewById(R.id.ll_text);
        stepShowLayout = (LinearLayout)view.findViewById(R.id.ll_step_show);
        // Type 2 changes the icon and colours and hides the step row; other types keep the layout
        // defaults.
        if(healthType == 2){
            typeIcon.setImageResource(R.drawable.run_bg);
            textLayout.setBackgroundColor(getResources().getColor(R.color.health_run));
            stepShowLayout.setVisibility(View.GONE);
            totalKmView.setTextColor(getResources().getColor(R.color.health_run_text));
            totalConsumeView.setTextColor(getResources().getColor(R.color.health_run_text));
        }
        weekChartPanel.setHealthType(healthType);
        chartSeries = new DateRecordMap();
        weekChartPanel.setSeries(chartSeries);
        weekChartPanel.requestLayout();
        
        innerScrollView = (MyhorizontalScrollView) weekScrollView
                .getRefreshableView();
        // The chart is linked to the inner scroll view so it can move to the current item. The
        // chart listener, refresh listener and pull listener are all built with this fragment.
        weekChartPanel.setHorizontalScrollView(innerScrollView);
        innerScrollView
                .setHandler(new ScrollStateHandler(this));
        weekChartPanel.setChartListener(new StepWeekChartListener(this));
        
        weekScrollView.setOnRefreshListener(new RateRefreshListener(this));

        weekScrollView.setOnPullEventListener(new RatePullEventListener(this));
        
    
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // Both calendars start from the activity's chosen date, which onDayChanged later checks
        // against. Example: a date in month M requests from the first day of M−1 to the last day
        // of M, or to now if M is the current month.
        startCalendar.setTimeInMillis(stepActivity.calendar.getTimeInMillis());
        endCalendar.setTimeInMillis(stepActivity.calendar.getTimeInMillis());
       
        startCalendar.add(Calendar.MONTH, -1);

        long endTime =  DateUtil.getMonthEndOf(endCalendar.getTimeInMillis());
        long currenttime = System.currentTimeMillis();
        if(endTime>currenttime){
            endTime = currenttime;
            
        }
        getConfig().requestMonitorData(3,
                        DateUtil.getMonthStartOf(startCalendar.getTimeInMillis()),
                        endTime, healthType, deviceId, new WeekDataCallback());

       
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_per_stepinfo_week;
    }
    
    /**
     * Fragment with a non-default constructor: on recreation from saved state the empty one is
     * used and onCreate restores the values.
     */
    public StepWeekFragment() {
        this(null, 0);
    }

    public StepWeekFragment(String deviceId, int type) {
        this.deviceId = deviceId;
        this.healthType = type;
    }
    
    @Override
    protected void initViews(View view) {
        // The week total views are looked up before bindViews, which already uses other views from
        // the same layout.
        stepTotalView = (TextView) view.findViewById(R.id.tv_total_step_week);
        kmTotalView = (TextView) view.findViewById(R.id.tv_total_km_week);
        consumeTotalView = (TextView) view.findViewById(R.id.tv_total_consume_week);
        bindViews(view);
    }

    
    /**
     * On the first call the last week is chosen. After that the chosen date is matched against
     * each week's start and end times, ends included. If weeks overlap the last match wins, and
     * with no match the previous position is kept.
     */
    private void scrollToCurrentWeek() {
        if (currentPosition == -1) {
            currentPosition = chartSeries.size() - 1;
        } else {
            String[] keys = chartSeries.getKeys();
            for(int i=0;i<keys.length;i++){
                ChartItem item = chartSeries.getRecord(keys[i]);
                //stepActivity.calendar.getTimeInMillis()大于这个星期的起始时间   小于 这个星期的结束时间
                if(stepActivity.calendar.getTimeInMillis()>=item.startTime&&stepActivity.calendar.getTimeInMillis()<=item.endTime){
                    currentPosition = i;
                }
            }
        }
        Logger.info(this, "initPositionView currentPosition=="+currentPosition);
        Logger.info(this, "StepInfosActivity.currentCalendar.getTimeInMillis()n=="+stepActivity.calendar.getTimeInMillis());
        
        weekChartPanel.setCrurentItem(currentPosition);
        showWeekAt(currentPosition);
    }


    @Override
    public void onDayChanged() {
      
        // Without a host activity a date change is ignored.
        if(stepActivity == null){
        }else{
        Logger.info("week requestData", "当前选择时间=="+DateUtil.formatMinute(stepActivity.calendar.getTimeInMillis()));
        // The test uses the exact stored instants, a month before and at the previous chosen date,
        // not the month bounds used in the request.
        if(stepActivity.calendar.getTimeInMillis()>=startCalendar.getTimeInMillis()&&stepActivity.calendar.getTimeInMillis()<=endCalendar.getTimeInMillis()){
            //无需重新请求数据
            scrollToCurrentWeek();
        }else{//重新加载本月的weeks 数据 
            startCalendar.setTimeInMillis(stepActivity.calendar.getTimeInMillis());
            endCalendar.setTimeInMillis(stepActivity.calendar.getTimeInMillis());
           
            startCalendar.add(Calendar.MONTH, -1);
            long endTime = DateUtil.getMonthEndOf(endCalendar.getTimeInMillis());
            long currenttime = System.currentTimeMillis();
            if(endTime>currenttime){
                endTime = currenttime;
                
            }
            getConfig().requestMonitorData(3,
                            DateUtil.getMonthStartOf(startCalendar.getTimeInMillis()),
                            endTime, healthType, deviceId, new WeekDataCallback());
        }
       
        }
            
    }
    
    
    
    
/**
 * Inner class that writes into the fragment's chartSeries. Records are added to the existing
 * series without clearing it first.
 */
class WeekDataCallback extends EventCallback {
        
        @Override
        public void onPrepareEvent(AbstractRequest event) {
            super.onPrepareEvent(event);
            
        }
        
        @Override
        public void onSuccess(int type, AbstractResponse response) {
            
            Logger.info(this,"onHealthyManangerSuccess");
         
            MonitorDataResponse res = (MonitorDataResponse) response;
            res.parseEverySelf();
            for(int i=0;i<res.datas.size();i++){
                chartSeries.putRecord(res.datas.get(i).startTime+"", res.datas.get(i));
            }
            // Views are touched only while the fragment is still attached; otherwise the data is
            // kept in chartSeries only.
            if(StepWeekFragment.this.isAdded()){
                weekChartPanel.setSeries(chartSeries);
                weekScrollView.onRefreshComplete();
                scrollToCurrentWeek();
            }
            
        }
        
        @Override
        public void onComplete(AbstractResponse response) {
            super.onComplete(response);
            // The refresh indicator is closed here as well as in onSuccess and onFailed, so a pull
            // never stays open after a reply.
            weekScrollView.onRefreshComplete();
        }
        
        @Override
        public void onFailed(int type, int errCode, AbstractResponse response) {
            // The toast is shown only while an activity is attached, because it needs a context.
            if (getActivity() != null) {
                Toast.makeText(getActivity(), errCode, Toast.LENGTH_SHORT).show();
            }
            weekScrollView.onRefreshComplete();
        }
        
    }



}
