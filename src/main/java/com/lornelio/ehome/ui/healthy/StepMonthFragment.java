/*
 * Shows monthly bars over a span of years and the daily averages of the selected month.
 * onViewReady stores the activity calendar's time in startCalendar and endCalendar and requests
 * months from the start of that year to its end, cut at now. MonthDataCallback adds records to the
 * series and calls selectCurrentItem, which picks the bar to highlight. onDayChanged only
 * reselects when the chosen time lies between the stored instants, otherwise it requests from the
 * year before. MonthChartListener uses the package-private fields to write a chosen bar back into
 * the activity calendar.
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

import java.math.BigDecimal;
import java.util.Calendar;

public class StepMonthFragment extends BaseFragment implements StepInfosActivity.DayChangeListener{

	/**
	 * Package-private, like series, currentIndex and activity, so MonthChartListener can reach
	 * them.
	 */
	PullToRefreshHorizontalScrollView scrollView;
	private BarChartPanel chartPanel;
	DateRecordMap series;
	private TextView totalStepView;
	private TextView totalKmView;
	private TextView totalConsumeView;
	private ImageView typeImage;
	private LinearLayout textLayout;
	private MyhorizontalScrollView scrollContent;
	private TextView monthStepView;
	private TextView monthKmView;
	private TextView monthConsumeView;
	private LinearLayout stepShowLayout;
	/**
	 * Hold the raw chosen instants, not the year edges sent in the request; onDayChanged compares
	 * against them.
	 */
	Calendar startCalendar;
	Calendar endCalendar;
	private TextView yearView;
	/**
	 * -1 until the first load selects a bar; selectCurrentItem treats -1 as the first load.
	 */
	int currentIndex;
	StepInfosActivity activity;
	String userId;
	int healthType;
	
	
	public StepMonthFragment(){
		super();
	}
	
	public StepMonthFragment(String userId, int healthType){
		super();
		this.userId=userId;
		this.healthType = healthType;
	}
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_per_stepinfo_month;
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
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
		// Reset on every creation so the first load selects the newest month.
		currentIndex = -1;
		activity = (StepInfosActivity) getActivity();
	}
	// Shows the daily averages of the month bar at the given index
	void showItem(int index){
		// Runs only for a non-empty series and an index below its length.
		String[] keys = series.getKeys();
		if(keys.length>0 && index <keys.length){
			     
				// count is the number of days in the record's month, giving per-day averages.
				float count = DateUtil.getMaxDayOfMonth(series.getRecord(keys[index]).startTime);
				if (monthStepView != null)
				{
					// The step average is truncated: 9300 steps over 31 days gives 300.
					int s = (int) (series.getRecord(keys[index]).steps / count);
					monthStepView.setText(s + "");
				}
				// Distance and calories are rounded half up to one decimal: 100 over 30 days gives
				// 3.3.
				BigDecimal k1 = new BigDecimal(series.getRecord(keys[index]).distance/count);
				BigDecimal k2 = new BigDecimal(series.getRecord(keys[index]).calories/count);
				BigDecimal k_1 = k1.setScale(1, BigDecimal.ROUND_HALF_UP);
				BigDecimal k_2 = k2.setScale(1, BigDecimal.ROUND_HALF_UP);
				monthKmView.setText(k_1 + getString(R.string.km));
				monthConsumeView.setText(k_2 + getString(R.string.kc));
				yearView.setText(DateUtil.formatYear(series.getRecord(keys[index]).startTime));
		}
	}
	@Override
	protected void initViews(View view) {
		monthStepView = (TextView) view.findViewById(R.id.tv_total_step_month);
		monthKmView = (TextView) view.findViewById(R.id.tv_total_km_month);
		monthConsumeView = (TextView) view.findViewById(R.id.tv_total_consume_month);
		yearView = (TextView) view.findViewById(R.id.tv_mouth_year);
		scrollView = (PullToRefreshHorizontalScrollView) view
				.findViewById(R.id.hsv_month);
		chartPanel = (BarChartPanel) view.findViewById(R.id.chart_month);
		totalStepView = (TextView) view.findViewById(R.id.tv_total_step);
		totalKmView = (TextView) view.findViewById(R.id.tv_total_km);
		totalConsumeView = (TextView) view.findViewById(R.id.tv_total_consume);
		typeImage = (ImageView) view.findViewById(R.id.img_type);
		textLayout = (LinearLayout) view.findViewById(R.id.ll_text);
		stepShowLayout = (LinearLayout) view.findViewById(R.id.ll_step_show);
		// Run mode swaps the banner image and background, hides the step layout and recolours the
		// distance and calorie totals.
		if(healthType == 2){
			typeImage.setImageResource(R.drawable.run_bg);
			textLayout.setBackgroundColor(getResources().getColor(R.color.health_run));
			stepShowLayout.setVisibility(View.GONE);
			totalKmView.setTextColor(getResources().getColor(R.color.health_run_text));
			totalConsumeView.setTextColor(getResources().getColor(R.color.health_run_text));
		}
		chartPanel.setHealthType(healthType);
		// The chart starts with an empty series that MonthDataCallback fills.
		series = new DateRecordMap();
		chartPanel.setSeries(series);
		chartPanel.requestLayout();
		scrollContent = scrollView.getRefreshableView();
		chartPanel.setHorizontalScrollView(scrollContent);
		scrollContent.setHandler(new MonthScrollHandler(this));
		chartPanel.setChartListener(new MonthChartListener(this));
		scrollView.setOnRefreshListener(new DatePullListener(this));
		scrollView.setOnPullEventListener(new StepMonthPullEventListener(this));
	}
	
	@Override
	protected void onViewReady() {
		super.onViewReady();
		// Both calendars take the activity's chosen instant, so the first range check in
		// onDayChanged passes only for that same instant.
		startCalendar = Calendar.getInstance();
		endCalendar = Calendar.getInstance();
		startCalendar.setTimeInMillis(activity.calendar.getTimeInMillis());
		endCalendar.setTimeInMillis(activity.calendar.getTimeInMillis());
		// Requests months from the start of the chosen year to its end, cut at the current time
		// when that year is the present one.
		long endTime = DateUtil.getYearEndOf(endCalendar.getTimeInMillis());
		endTime = endTime > System.currentTimeMillis() ? System.currentTimeMillis():endTime;
		getConfig().requestMonitorData(
				4,
				DateUtil.getYearStartOf(startCalendar.getTimeInMillis()),
				endTime,  healthType, userId,
				new MonthDataCallback());
	}
	
	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}
	
	class MonthDataCallback extends EventCallback {
		@Override
		public void onPrepareEvent(AbstractRequest request) {
			super.onPrepareEvent(request);

		}

		@Override
		public void onSuccess(int cmd, AbstractResponse response) {
			Logger.info(this, "onHealthyManangerSuccess");
			MonitorDataResponse rsp = (MonitorDataResponse) response;
			rsp.parseEverySelf();
			// The series is not cleared here, so months from earlier requests stay alongside the
			// new ones.
			for (int i = 0; i < rsp.datas.size(); i++) {
				series.putRecord(rsp.datas.get(i).startTime + "", rsp.datas.get(i));
			}
			Logger.info("DataCallback", "柱子数==" + series.size());
			// Records are stored even when detached; the chart and selection update only while
			// added.
			if (isAdded()) {
				scrollView.onRefreshComplete();
				chartPanel.setSeries(series);
				selectCurrentItem();

			}
		}

		@Override
		public void onFailed(int errcode, int failureId,
				AbstractResponse response) {
			if (getActivity() != null) {
				Toast.makeText(getActivity(), failureId, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onComplete(AbstractResponse response) {
			super.onComplete(response);
			// onRefreshComplete runs here as well as in onSuccess.
			scrollView.onRefreshComplete();
		}

	}
	private void selectCurrentItem(){
		// First load: the newest month becomes the selection, or -1 if the series is empty.
		if(currentIndex == -1){
			currentIndex = series.size() - 1;
		}else{
			String[] keys = series.getKeys();
			// Picks the last bar whose start to end span holds the activity calendar time; with no
			// match the previous index is kept.
			for(int j = 0; j < keys.length; j++){
				ChartItem item = series.getRecord(keys[j]);
				if(activity.calendar.getTimeInMillis() >= item.startTime && activity.calendar.getTimeInMillis() <= item.endTime){
					currentIndex = j;
				}
			}
		}
		 // The chart highlight and the text averages always use the same index.
		 chartPanel.setCrurentItem(currentIndex);
		 showItem(currentIndex);
	}
	@Override
	public void onDayChanged() {
		if (activity != null) {
			Logger.info("month requestData", "当前选择时间==" + DateUtil.formatMinute(activity.calendar.getTimeInMillis()));
			// Inside the stored span the months are already loaded, so only the selection moves.
			if(activity.calendar.getTimeInMillis() >= startCalendar.getTimeInMillis() && activity.calendar.getTimeInMillis() <= endCalendar.getTimeInMillis()){
				selectCurrentItem();
			}else{
				startCalendar.setTimeInMillis(activity.calendar.getTimeInMillis());
				endCalendar.setTimeInMillis(activity.calendar.getTimeInMillis());
				// The new span runs from a year before the chosen time to that time; if the chosen
				// time is in year Y, months of Y-1 and Y are requested.
				startCalendar.add(Calendar.YEAR, -1);
				long endTime = DateUtil.getYearEndOf(endCalendar.getTimeInMillis());
				// The end is cut at the current time so no future months are requested.
				endTime = endTime > System.currentTimeMillis() ? System.currentTimeMillis():endTime;
				getConfig().requestMonitorData(
						4,
						DateUtil.getYearStartOf(startCalendar.getTimeInMillis()),
						endTime,
						healthType, userId,
						new MonthDataCallback());
			}
		}
	}
}
