/*
 * Shows sleep totals for a range of days as a scrolling bar chart, with a detail panel for the
 * selected entry, loading data a month at a time through requestSleepData. WeekSleepDataCallback
 * adds each returned SportSample to sleepSeries, redraws the chart and reselects the bar whose
 * time span holds the activity calendar. startCalendar and endCalendar bound the dates already
 * requested; onDayChanged refetches only outside them, and WeekSleepRefreshListener widens them by
 * one month per pull.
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

public class WeekSleepFragment extends BaseFragment implements StepInfosActivity.DayChangeListener {
	private TextView totalSleepView;
	private TextView deepSleepView;
	private TextView labelStartTime;
	private TextView labelEndTime;
	private TextView totalConsumeView;
	private TextView totalSleepLabel;
	private TextView startTimeView;
	private TextView endTimeView;
	private TextView totalTimeView;
	private BarChartPanelSleep chartPanel;
	PullToRefreshHorizontalScrollView refreshLayout;
	; private MyhorizontalScrollView scrollView;
	private TextView dateView;
	private LinearLayout contentLayout;
	/**
	 * Samples are keyed by the decimal string of their start time. The map is created once per
	 * view in bindViews, and this class only adds entries to it.
	 */
	DateEntryMap sleepSeries;
	/**
	 * The value -1 holds until something is chosen, which makes the first load select the last
	 * entry.
	 */
	int selectedIndex;
	SleepInfosActivity sleepActivity;
	String userId;
	String deviceId;
	/**
	 * These are raw activity dates rather than month bounds: startCalendar is one month before the
	 * loaded date and endCalendar is the date itself.
	 */
	Calendar startCalendar;
	Calendar endCalendar;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_per_week_sleep_info;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// userId and deviceId are saved so onCreate can restore them after recreation through the
		// no-argument constructor, which sets both to null.
		outState.putString("userId", userId);
		outState.putString("deviceId", deviceId);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			userId = savedInstanceState.getString("userId");
			deviceId = savedInstanceState.getString("deviceId");
		}
		// The host must be a SleepInfosActivity or this cast throws. Its calendar drives every
		// window and selection in this class.
		sleepActivity = (SleepInfosActivity) getActivity();
		selectedIndex = -1;
	}

	void showSleepDetail(int selectedIndex) {
		String[] keys = sleepSeries.getKeys();
		// Nothing is written for an empty series or for an index at or past the end.
		if (keys.length > 0 && selectedIndex < keys.length) {
			SportSample entry = sleepSeries.getEntry(keys[selectedIndex]);
			dateView.setText(DateUtil.formatYear(entry.getStartTime()));
			// bindViews labels these rows deep sleep and light sleep, so getDistance is shown as
			// deep sleep and getEnergy as light sleep. getTotal fills both total views.
			startTimeView.setText(String.format(getString(R.string.sleep_time), entry.getDistance()));
			endTimeView.setText(String.format(getString(R.string.sleep_time), entry.getEnergy()));
			totalTimeView.setText(String.format(getString(R.string.sleep_time), entry.getTotal()));
			totalSleepView.setText(String.format(getString(R.string.sleep_time), entry.getTotal()));
			deepSleepView.setText(String.format(getString(R.string.deep_sleep_time), entry.getDistance()));
		}

	}

	private void bindViews(View view) {
		totalSleepView = (TextView) view.findViewById(R.id.tv_sleep_total_time);
		deepSleepView = (TextView) view.findViewById(R.id.tv_sleep_deep_time);
		labelStartTime = (TextView) view.findViewById(R.id.tv_start_time_name);
		labelEndTime = (TextView) view.findViewById(R.id.tv_end_time_name);
		totalConsumeView = (TextView) view.findViewById(R.id.tv_total_consume_name);
		totalSleepLabel = (TextView) view.findViewById(R.id.tv_total_sleep_name);
		startTimeView = (TextView) view.findViewById(R.id.tv_start_time_value);
		endTimeView = (TextView) view.findViewById(R.id.tv_end_time_value);
		totalTimeView = (TextView) view.findViewById(R.id.tv_total_time_value);
		totalSleepView = (TextView) view.findViewById(R.id.tv_sleep_total_time);
		deepSleepView = (TextView) view.findViewById(R.id.tv_sleep_deep_time);
		dateView = (TextView) view.findViewById(R.id.tv_day_year);
		// This second lookup replaces the first one, so totalConsumeView ends up on
		// tv_total_consume.
		totalConsumeView = (TextView) view.findViewById(R.id.tv_total_consume);
		// The shared layout's labels are renamed to sleep terms, and the content block is made
		// visible.
		totalSleepLabel.setText(getString(R.string.day_total_sleep_name));
		labelStartTime.setText(getString(R.string.deep_sleep));
		labelEndTime.setText(getString(R.string.light_sleep));
		contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
		contentLayout.setVisibility(View.VISIBLE);
		refreshLayout = (PullToRefreshHorizontalScrollView) view.findViewById(R.id.hsv_week);
		chartPanel = (BarChartPanelSleep) view.findViewById(R.id.chart_week);
		// The chart gets the empty map now and is handed it again after each load, so it shows
		// nothing until the first response.
		sleepSeries = new DateEntryMap();
		chartPanel.setSeries(sleepSeries);
		chartPanel.requestLayout();
		scrollView = (MyhorizontalScrollView) refreshLayout.getRefreshableView();
		chartPanel.setHorizontalScrollView(scrollView);
		scrollView.setHandler(new WeekSleepHandler(this));
		chartPanel.setChartListener(new WeekSleepChartListener(this));
		refreshLayout.setOnRefreshListener(new WeekSleepRefreshListener(this));
		refreshLayout.setOnPullEventListener(new WeekSleepPullListener(this));
	}

	@Override
	protected void onViewReady() {
		super.onViewReady();
		startCalendar.setTimeInMillis(sleepActivity.calendar.getTimeInMillis());
		endCalendar.setTimeInMillis(sleepActivity.calendar.getTimeInMillis());
		// Example: an activity date on the 15th sets startCalendar to the 15th of the previous
		// month. The request runs from DateUtil.getMonthStartOf of that date to
		// DateUtil.getMonthEndOf of the activity date, cut back to the current time if that end
		// lies ahead.
		startCalendar.add(Calendar.MONTH, -1);
		long end = DateUtil.getMonthEndOf(endCalendar
				.getTimeInMillis());
		end = end > System.currentTimeMillis() ? System
				.currentTimeMillis() : end;
		getConfig()
				.requestSleepData(3,
						DateUtil.getMonthStartOf(startCalendar.getTimeInMillis()),
						end, userId, deviceId,
						new WeekSleepDataCallback());
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}


	public WeekSleepFragment() {
		this(null, null);
	}

	public WeekSleepFragment(String userId, String device) {
		this.userId = userId;
		startCalendar = Calendar.getInstance();
		endCalendar = Calendar.getInstance();
		this.deviceId = device;

	}

	@Override
	protected void initViews(View view) {
		bindViews(view);

	}

	/**
	 * This is a non-static inner class so it can reach the fragment's fields;
	 * WeekSleepRefreshListener creates instances with fragment.new.
	 */
	class WeekSleepDataCallback extends EventCallback {
		@Override
		public void onPrepareEvent(AbstractRequest req) {
			super.onPrepareEvent(req);

		}

		@Override
		public void onSuccess(int cmd, AbstractResponse resp) {
			Logger.info(this, "onHealthyManangerSuccess");
			SleepDataResponse response = (SleepDataResponse) resp;
			response.parseEverySelf();
			for (int i = 0; i < response.healthSleepTotalInfo.getSleepDetails().size(); i++) {
				// Each sleep detail is cast to SportSample and keyed by its start time; an element
				// of any other type makes the cast throw.
				sleepSeries.putEntry(((SportSample) response.healthSleepTotalInfo.getSleepDetails().get(i)).getStartTime() + "", (SportSample) response.healthSleepTotalInfo.getSleepDetails().get(i));
			}
			Logger.info(this, "response.healthSleepTotalInfo.getSleepDetails().size()==" + response.healthSleepTotalInfo.getSleepDetails().size());

			// Views are touched only while the fragment is attached, because the response can
			// arrive after it has left its activity.
			if (isAdded()) {
				chartPanel.setSeries(sleepSeries);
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
	 * Picks the bar to highlight: the last entry on the first load, otherwise the entry whose
	 * start to end span contains the activity calendar. If several match, the last one wins; if
	 * none match, the previous index stays. An empty series gives -1, for which showSleepDetail
	 * writes nothing.
	 */
	private void selectCurrentItem() {
		if (selectedIndex == -1) {
			selectedIndex = sleepSeries.size() - 1;
		} else {
			String[] keys = sleepSeries.getKeys();
			for (int i = 0; i < keys.length; i++) {
				SportSample sample = sleepSeries.getEntry(keys[i]);
				if (sleepActivity.calendar.getTimeInMillis() >= sample.getStartTime()
						&& sleepActivity.calendar.getTimeInMillis() <= sample
						.getEndTime()) {
					selectedIndex = i;

				}
			}
		}
		chartPanel.setCrurentItem(selectedIndex);
		showSleepDetail(selectedIndex);
	}

	@Override
	public void onDayChanged() {
		if (sleepActivity != null) {

			if (sleepActivity.calendar.getTimeInMillis() >= startCalendar
					.getTimeInMillis()
					&& sleepActivity.calendar.getTimeInMillis() <= endCalendar
					.getTimeInMillis()) {
				selectCurrentItem();
			} else {
				startCalendar.setTimeInMillis(sleepActivity.calendar
						.getTimeInMillis());
				endCalendar.setTimeInMillis(sleepActivity.calendar
						.getTimeInMillis());
				startCalendar.add(Calendar.MONTH, -1);
				long end = DateUtil.getMonthEndOf(endCalendar
						.getTimeInMillis());
				end = end > System.currentTimeMillis() ? System
						.currentTimeMillis() : end;
				getConfig()
						.requestSleepData(
								3,
								DateUtil.getMonthStartOf(startCalendar
										.getTimeInMillis()),
								end,
								userId, deviceId, new WeekSleepDataCallback());
			}
		}
	}
}
