/*
 * Shows one day's step or run records as hourly bars, with day totals. initViews finds the views
 * and wires the chart to an empty series and to its listeners. onViewReady requests today's
 * records, and onDayChanged requests the day held in the host activity's shared calendar. Each
 * request gets a new HourDataCallback, which clears the series, refills it, sums the totals and
 * selects the last bar. A healthType of 2 switches to the run layout and colours.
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

/**
 * 显示小时的记步数据
 */
public class StepHourFragment extends BaseFragment implements StepInfosActivity.DayChangeListener {
	private String userId;
	/**
	 * Selects the run layout and colours when 2, and is passed to the chart and to every data
	 * request.
	 */
	private int healthType;
	private PullToRefreshHorizontalScrollView scrollView;
	private BarChartPanel chartPanel;
	private DateRecordMap series;
	private TextView totalStepView;
	private TextView totalKmView;
	private TextView totalConsumeView;
	private ImageView typeImage;
	private LinearLayout textLayout;
	private MyhorizontalScrollView scrollContent;
	private TextView hourStepView;
	private LinearLayout stepShowLayout;
	private TextView hourKmView;
	private TextView hourConsumeView;
	/**
	 * Set to the last bar index after each successful load; -1 when the response has no records.
	 */
	private int currentIndex;
	/**
	 * Cast from the host in onCreate; its calendar supplies the day for onDayChanged.
	 */
	private StepInfosActivity activity;
	/**
	 * The three totals are reset and summed over the series on each successful load.
	 */
	private int totalSteps;
	private int totalKm;
	private int totalKcal;

	/**
	 * Takes its arguments directly instead of through a Bundle; onSaveInstanceState keeps them for
	 * a recreated instance.
	 */
	public StepHourFragment() {
		this(null, 0);
	}

	public StepHourFragment(String userId, int healthType) {
		this.userId = userId;
		this.healthType = healthType;
	}

	@Override
	protected int getLayoutId() {
		// healthType 2 picks the run layout; any other value, including the default 0, picks the
		// step layout.
		if (healthType == 2)
			return R.layout.fragment_per_runinfo_hour;
		return R.layout.fragment_per_stepinfo_hour;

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
		// A bundle exists only when the fragment is recreated; the values written by
		// onSaveInstanceState then replace the null and 0 set by the no-argument constructor.
		if (savedInstanceState != null) {
			userId = savedInstanceState.getString("userId");
			healthType = savedInstanceState.getInt("healthType");
		}
		// The host must be a StepInfosActivity, otherwise the cast throws ClassCastException.
		activity = (StepInfosActivity) getActivity();
	}

	@Override
	protected void initViews(View view) {

		hourStepView = (TextView) view.findViewById(R.id.tv_total_step_hour);
		hourKmView = (TextView) view.findViewById(R.id.tv_total_km_hour);
		hourConsumeView = (TextView) view
				.findViewById(R.id.tv_total_consume_hour);
		initChartViews(view);

	}

	private void initChartViews(View view) {
		scrollView = (PullToRefreshHorizontalScrollView) view
				.findViewById(R.id.hsv_hour);
		// Pull gestures are turned off here; the refresh listeners are still attached at the end
		// of this method.
		scrollView.setPullToRefreshEnabled(false);
		chartPanel = (BarChartPanel) view.findViewById(R.id.chart_hour);
		totalStepView = (TextView) view.findViewById(R.id.tv_total_step);
		totalKmView = (TextView) view.findViewById(R.id.tv_total_km);
		totalConsumeView = (TextView) view.findViewById(R.id.tv_total_consume);
		typeImage = (ImageView) view.findViewById(R.id.img_type);
		textLayout = (LinearLayout) view.findViewById(R.id.ll_text);
		stepShowLayout = (LinearLayout) view.findViewById(R.id.ll_step_show);
		// Run mode swaps the banner image and background, hides the step layout and recolours the
		// distance and calorie totals.
		if (healthType == 2) {
			typeImage.setImageResource(R.drawable.run_bg);
			textLayout.setBackgroundColor(getResources().getColor(
					R.color.health_run));
			stepShowLayout.setVisibility(View.GONE);
			totalKmView.setTextColor(getResources().getColor(
					R.color.health_run_text));
			totalConsumeView.setTextColor(getResources().getColor(
					R.color.health_run_text));
		}
		chartPanel.setHealthType(healthType);
		// The chart starts with an empty series; HourDataCallback later clears and refills this
		// same instance.
		series = new DateRecordMap();
		chartPanel.setSeries(series);
		chartPanel.requestLayout();
		scrollContent = scrollView.getRefreshableView();
		chartPanel.setHorizontalScrollView(scrollContent);
		scrollContent.setHandler(new HourScrollHandler(this));
		chartPanel.setChartListener(new HourChartListener(this));
		scrollView.setOnRefreshListener(new HourRefreshListener(this));
		scrollView.setOnPullEventListener(new HourPullEventListener(this));
	}

	private void refreshTotals() {
		if (hourStepView != null)
			hourStepView.setText(totalSteps + "");
		// Units come from string resources; totalKm 3 with the km string gives "3" followed by
		// that string.
		hourKmView.setText(totalKm + getString(R.string.km));
		hourConsumeView.setText(totalKcal + getString(R.string.kc));
	}

	@Override
	protected void onViewReady() {
		super.onViewReady();
		// Range is today's start to today's end, cut at the current time: at 14:30 the request
		// ends at 14:30, not at midnight.
		Calendar start = Calendar.getInstance();
		long endTime = DateUtil.getDayEndOf(start.getTimeInMillis());
		endTime = endTime > System.currentTimeMillis() ? System
				.currentTimeMillis() : endTime;
		getConfig().requestMonitorData(1,
				DateUtil.getDayStartOf(start.getTimeInMillis()), endTime, healthType,
				userId, new HourDataCallback());
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onDayChanged() {
		// Does nothing until onCreate has set activity.
		if (activity != null) {
			// A past day is requested in full; for today the end is cut back to the current time
			// as in onViewReady.
			long endTime = DateUtil.getDayEndOf(activity.calendar.getTimeInMillis());
			endTime = endTime > System.currentTimeMillis() ? System
					.currentTimeMillis() : endTime;
			getConfig().requestMonitorData(
					1,
					DateUtil.getDayStartOf(activity.calendar
							.getTimeInMillis()),
					endTime,
					healthType, userId, new HourDataCallback());
		}
	}

	/**
	 * Each request gets a new instance; results go into the fragment's shared series and total
	 * fields.
	 */
	private class HourDataCallback extends EventCallback {

		@Override
		public void onPrepareEvent(AbstractRequest request) {
			super.onPrepareEvent(request);

		}

		@Override
		public void onFailed(int errcode, int failureId,
				AbstractResponse response) {
			if (getActivity() != null) {
				Toast.makeText(getActivity(), failureId, Toast.LENGTH_SHORT)
						.show();
			}
			// Ends any refresh indicator after a failure as well.
			scrollView.onRefreshComplete();
		}

		@Override
		public void onSuccess(int cmd, AbstractResponse response) {
			Logger.info(this, "onHealthyManangerSuccess");
			MonitorDataResponse rsp = (MonitorDataResponse) response;
			rsp.parseEverySelf();
			// Clearing first keeps bars of a previously shown day out of the new chart; records
			// are keyed by their start time as text.
			series.clearRecords();
			totalSteps = 0;
			totalKm = 0;
			totalKcal = 0;
			for (int i = 0; i < rsp.datas.size(); i++) {
				series.putRecord(rsp.datas.get(i).startTime + "", rsp.datas.get(i));
			}
			// The series is refilled even when detached, but totals, selection and views change
			// only while the fragment is added, so totals stay 0 otherwise.
			if (StepHourFragment.this.isAdded()) {
				chartPanel.setSeries(series);
				scrollView.onRefreshComplete();
				String[] keys = series.getKeys();
				// Sums steps, distance and calories over every record of the day.
				for (int i = 0; i < keys.length; i++) {
					totalSteps += series.getRecord(keys[i]).steps;
					totalKm += series.getRecord(keys[i]).distance;
					totalKcal += series.getRecord(keys[i]).calories;
				}
				// Selects the newest hour; an empty series gives -1.
				currentIndex = series.size() - 1;
				refreshTotals();
				chartPanel.setCrurentItem(currentIndex);
			}
		}

	}
}
