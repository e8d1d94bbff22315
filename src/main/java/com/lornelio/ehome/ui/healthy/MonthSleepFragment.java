/*
 * Shows sleep records as bars in a horizontally scrolling chart, with text rows for the selected
 * bar. Data is requested over a window held in startCalendar and endCalendar, which is first built
 * from the host activity's date. SleepDataCallback merges each reply into the one DateEntryMap
 * behind the chart and then picks a bar. ChartPanelListener and RefreshListener read and write the
 * package-visible fields, so the selection, the window and the shared date stay in step. bindViews
 * must run before any reply arrives, because the callback uses the chart and refresh views.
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

public class MonthSleepFragment extends BaseFragment implements StepInfosActivity.DayChangeListener {

	private TextView tvDayYear;
	private BarChartPanelSleep chartPanel;
	private TextView tvStartTimeName;
	private TextView tvEndTimeName;
	private TextView tvTotalConsumeName;
	private TextView tvTotalSleepName;
	private TextView tvStartTimeValue;
	private TextView tvEndTimeValue;
	private TextView tvTotalTimeValue;
	private TextView tvSleepTotalTime;
	private TextView tvSleepDeepTime;
	PullToRefreshHorizontalScrollView refreshLayout;
	/**
	 * Keyed by each record's start time as a decimal string, so a record that comes back in a
	 * later reply lands under the same key.
	 */
	DateEntryMap series;
	SleepInfosActivity sleepActivity;
	/**
	 * Position in series.getKeys() of the selected bar; it stays -1 until the first data arrives,
	 * which makes updateChartSelection pick the last bar.
	 */
	int currentIndex;
	private MyhorizontalScrollView scrollView;
	String sendUid;
	/**
	 * Lower bound of the loaded window. onDayChanged compares the activity date with it and with
	 * endCalendar, and RefreshListener moves it back a year on each pull.
	 */
	Calendar startCalendar;
	Calendar endCalendar;
	String deviceId;
	private LinearLayout llContent;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_per_mouth_sleep_info;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A fragment recreated through the no-argument constructor starts with null ids, so
		// onCreate reads them back from here.
		outState.putString("sendUid", sendUid);
		outState.putString("deviceId", deviceId);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			sendUid = savedInstanceState.getString("sendUid");
			deviceId = savedInstanceState.getString("deviceId");
		}
		// This cast ties the fragment to SleepInfosActivity as its host; any other host throws
		// ClassCastException here.
		sleepActivity = (SleepInfosActivity) getActivity();
		currentIndex = -1;

	}

	/**
	 * Fills the text rows from the record at position among the map's keys. An empty map, or a
	 * position at or past the key count, leaves the rows unchanged; position must not be negative.
	 */
	void showSeries(int position) {

		String[] keys = series.getKeys();
		if (keys.length > 0 && position < keys.length) {
			SportSample entry = series.getEntry(keys[position]);
			tvDayYear.setText(DateUtil.formatYear(entry.getStartTime()));
			// bindViews labels the start row deep sleep and the end row light sleep, so distance
			// fills the deep-sleep value and energy fills the light-sleep value.
			tvStartTimeValue.setText(String.format(getString(R.string.sleep_time), entry.getDistance()));
			tvEndTimeValue.setText(String.format(getString(R.string.sleep_time), entry.getEnergy()));
			tvTotalTimeValue.setText(String.format(getString(R.string.sleep_time), entry.getTotal()));
			tvSleepTotalTime.setText(String.format(getString(R.string.sleep_time), entry.getTotal()));
			tvSleepDeepTime.setText(String.format(getString(R.string.deep_sleep_time), entry.getDistance()));
		}
	}

	private void bindViews(View view) {
		tvSleepTotalTime = (TextView) view.findViewById(R.id.tv_sleep_total_time);
		tvSleepDeepTime = (TextView) view.findViewById(R.id.tv_sleep_deep_time);
		tvStartTimeName = (TextView) view.findViewById(R.id.tv_start_time_name);
		tvEndTimeName = (TextView) view
				.findViewById(R.id.tv_end_time_name);
		tvTotalConsumeName = (TextView) view
				.findViewById(R.id.tv_total_consume_name);
		tvTotalSleepName = (TextView) view
				.findViewById(R.id.tv_total_sleep_name);
		tvStartTimeValue = (TextView) view
				.findViewById(R.id.tv_start_time_value);
		tvEndTimeValue = (TextView) view.findViewById(R.id.tv_end_time_value);
		tvTotalTimeValue = (TextView) view
				.findViewById(R.id.tv_total_time_value);
		tvSleepTotalTime = (TextView) view
				.findViewById(R.id.tv_sleep_total_time);
		tvSleepDeepTime = (TextView) view
				.findViewById(R.id.tv_sleep_deep_time);
		tvDayYear = (TextView) view.findViewById(R.id.tv_day_year);
		tvTotalConsumeName = (TextView) view
				.findViewById(R.id.tv_total_consume);
		tvTotalSleepName.setText(getString(R.string.day_total_sleep_name));
		tvStartTimeName.setText(getString(R.string.deep_sleep));
		tvEndTimeName.setText(getString(R.string.light_sleep));
		llContent = (LinearLayout) view.findViewById(R.id.ll_content);
		llContent.setVisibility(View.VISIBLE);
		refreshLayout = (PullToRefreshHorizontalScrollView) view.findViewById(R.id.hsv_month);
		chartPanel = (BarChartPanelSleep) view.findViewById(R.id.chart_month);

		// There is a single map per view, later filled by SleepDataCallback and read by both
		// listeners; the chart shows it empty until data arrives.
		series = new DateEntryMap();

		chartPanel.setSeries(series);
		chartPanel.requestLayout();
		scrollView = (MyhorizontalScrollView) refreshLayout.getRefreshableView();
		chartPanel.setHorizontalScrollView(scrollView);
		scrollView.setHandler(new HorizontalScrollHandler(this));
		chartPanel.setChartListener(new ChartPanelListener(this));
		refreshLayout.setOnRefreshListener(new RefreshListener(this));
		refreshLayout.setOnPullEventListener(new PullEventListener(this));
	}

	@Override
	protected void onViewReady() {
		super.onViewReady();
		// If the activity date is day D of year Y, startCalendar becomes day D of Y-1 and
		// endCalendar stays at day D of Y. The request then runs from getYearStartOf the former to
		// getYearEndOf the latter.
		startCalendar.setTimeInMillis(sleepActivity.calendar.getTimeInMillis());
		endCalendar.setTimeInMillis(sleepActivity.calendar.getTimeInMillis());
		startCalendar.add(Calendar.YEAR, -1);
		long endTime = DateUtil.getYearEndOf(endCalendar.getTimeInMillis());
		// The end is capped at now, so the request never reaches past the current time.
		if (endTime > System.currentTimeMillis()) {
			endTime = System.currentTimeMillis();
		}
		getConfig().requestSleepData(4,
				DateUtil.getYearStartOf(startCalendar.getTimeInMillis()),
				endTime, sendUid, deviceId, new SleepDataCallback());
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	/**
	 * The framework recreates fragments through a public no-argument constructor; the ids then
	 * come back from saved state in onCreate.
	 */
	public MonthSleepFragment() {
		this(null, null);
	}

	public MonthSleepFragment(String sendUid, String deviceId) {
		this.sendUid = sendUid;
		startCalendar = Calendar.getInstance();
		endCalendar = Calendar.getInstance();
		this.deviceId = deviceId;
	}

	@Override
	protected void initViews(View view) {
		bindViews(view);

	}

	/**
	 * On the first data it picks the last bar, size minus one, which is -1 when the map is empty
	 * and is then ignored by showSeries. After that it picks the last bar whose start-to-end range
	 * contains the activity date, and keeps the old index when none does. The chart and text then
	 * move to that bar.
	 */
	private void updateChartSelection() {
		if (currentIndex == -1) {
			currentIndex = series.size() - 1;
		} else {
			String[] keys = series.getKeys();
			for (int i = 0; i < keys.length; i++) {
				SportSample entry = series.getEntry(keys[i]);
				if (sleepActivity.calendar.getTimeInMillis() >= entry.getStartTime()
						&& sleepActivity.calendar.getTimeInMillis() <= entry
								.getEndTime()) {
					currentIndex = i;
				}
			}
		}
		chartPanel.setCrurentItem(currentIndex);
		showSeries(currentIndex);
	}

	@Override
	public void onDayChanged() {
		// sleepActivity is set in onCreate, and the host can call this before that has run, so a
		// null host means there is nothing to do yet.
		if (sleepActivity != null) {
			// A date inside the loaded window only reselects a bar. A date outside it rebuilds the
			// window around that date, as onViewReady does, and requests the data again.
			if ((sleepActivity.calendar.getTimeInMillis() >= startCalendar
					.getTimeInMillis() && sleepActivity.calendar.getTimeInMillis() <= endCalendar
					.getTimeInMillis())) {
				updateChartSelection();
			} else {
				startCalendar.setTimeInMillis(sleepActivity.calendar
						.getTimeInMillis());
				endCalendar.setTimeInMillis(sleepActivity.calendar.getTimeInMillis());
				startCalendar.add(Calendar.YEAR, -1);
				long endTime = DateUtil.getYearEndOf(endCalendar.getTimeInMillis()); 
				if (endTime > System.currentTimeMillis()) {
					endTime = System.currentTimeMillis();
				}
				getConfig().requestSleepData(4,
						DateUtil.getYearStartOf(startCalendar.getTimeInMillis()),
						endTime, sendUid, deviceId,
						new SleepDataCallback());
			}
		}
	}

	class SleepDataCallback extends EventCallback {

		@Override
		public void onPrepareEvent(AbstractRequest request) {
			super.onPrepareEvent(request);
		}

		@Override
		public void onSuccess(int requestCode, AbstractResponse baseResponse) {
			Logger.info(this, "onHealthyManangerSuccess");
			SleepDataResponse response = (SleepDataResponse) baseResponse;
			response.parseEverySelf();
			// Records are added to the existing map instead of replacing it, so years loaded by
			// earlier pulls stay on the chart.
			for (int i = 0; i < response.healthSleepTotalInfo.getSleepDetails().size(); i++) {
				series.putEntry("" + response.healthSleepTotalInfo.getSleepDetails().get(i).getStartTime(), response.healthSleepTotalInfo.getSleepDetails().get(i));
			}
			Logger.info(this, "response.healthSleepTotalInfo.getSleepDetails().size()=="+response.healthSleepTotalInfo.getSleepDetails().size());
			// The reply can arrive after the fragment is detached. The map is filled either way,
			// but the views are touched only while the fragment is added.
			if (isAdded()) {
				chartPanel.setSeries(series);
				updateChartSelection();
				refreshLayout.onRefreshComplete();
			}
		}

		@Override
		public void onComplete(AbstractResponse response) {
			super.onComplete(response);
			refreshLayout.onRefreshComplete();
		}

		@Override
		public void onFailed(int requestCode, int errorCode,
				AbstractResponse baseResponse) {

			if (getActivity() != null) {
				// errorCode goes to the int overload of makeText, which treats it as a string
				// resource id.
				Toast.makeText(getActivity(), errorCode, Toast.LENGTH_SHORT).show();
			}
		}

	}

}
