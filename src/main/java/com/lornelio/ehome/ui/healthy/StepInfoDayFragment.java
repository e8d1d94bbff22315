/*
 * Shows a month-paged bar chart of health records for one device and user, with start time, end
 * time and calories for the selected bar. onCreate restores the arguments, and onViewReady
 * triggers the first query for the month in calendar. Each successful response steps the
 * activity's shared calendar back one month and merges the records into dataSeries. A pull from
 * the start asks for the month before that shared calendar, so the chart grows backward one month
 * per pull. The activity calendar is shared with the chart listener, which sets it to the picked
 * record's start so the selection survives reloads.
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
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.BarChartPanel;
import com.lornelio.ehome.widget.DateRecordMap;
import com.lornelio.ehome.widget.MyhorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHorizontalScrollView;

import java.util.Calendar;

@SuppressWarnings({"deprecation", "unchecked"})
public class StepInfoDayFragment extends BaseFragment implements StepInfosActivity.DayChangeListener {
	private LinearLayout stepShowLayout;
	private LinearLayout textLayout;
	private ImageView typeImage;
	private TextView totalStepView;
	private TextView totalKmView;
	private TextView totalConsumeView;
	
	private TextView totalStepText;
	private TextView totalKmText;
	private TextView totalConsumeText;


	private TextView dateText;
	private TextView unitText;

	// Record count requested per page.
	private static final int PAGE_SIZE = 20;
	private BarChartPanel barChart;

	private PullToRefreshHorizontalScrollView refreshScrollView;
	private MyhorizontalScrollView horizontalScrollView;
	// Host activity, set in onCreate. The host must be a RideInfosActivity or the cast fails.
	RideInfosActivity rideInfosActivity;
	// Month to query next. Only its month matters, because the query spans that month's start to
	// its end.
	Calendar calendar;
	// Starts at 1, rises by one per backward pull, and drops by one when a page comes back empty.
	int pageIndex = 1;

	private int healthType;

	DateRecordMap dataSeries;
	// Index into dataSeries keys of the highlighted bar. A value of -1 means none has been picked
	// yet, so refreshChart picks the last bar.
	int selectedIndex;
	private String deviceId;
	private String userId;

	// Arguments go through the constructor rather than a Bundle; onSaveInstanceState keeps them
	// for the instance that the platform recreates through the empty constructor.
	public StepInfoDayFragment() {
		this(null, null, 0);
	}

	public StepInfoDayFragment(String deviceId, String userId,
			int healthType)
	{
		this.deviceId = deviceId;
		this.userId = userId;
		this.healthType = healthType;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in onCreate.
		outState.putString("deviceId", deviceId);
		outState.putString("userId", userId);
		outState.putInt("healthType", healthType);
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			deviceId = savedInstanceState.getString("deviceId");
			userId = savedInstanceState.getString("userId");
			healthType = savedInstanceState.getInt("healthType");
		}

		// Reset on every creation so the first load highlights the newest bar.
		selectedIndex = -1;
		rideInfosActivity = (RideInfosActivity) getActivity();
		calendar = Calendar.getInstance();
	}

	// Fills the detail texts from the record at idx in key order. A record whose calories,
	// exercise start and exercise end are all zero shows blank fields rather than zero times. The
	// date line is set in both cases.
	void showItem(int idx) {
		String[] list = dataSeries.getKeys();
		// Nothing is shown for an empty series or for an index past the end.
		if (list.length > 0 && idx < list.length) {
			if (dataSeries.getRecord(list[idx]).calories == 0
					&& dataSeries.getRecord(list[idx]).exerciseStart == 0
					&& dataSeries.getRecord(list[idx]).exerciseEnd == 0) {
				totalStepText.setText("");
				totalKmText.setText("");
				totalConsumeText.setText("");
			} else {
				totalStepText.setText(DateUtil
						.formatHourMinute(dataSeries.getRecord(list[idx]).exerciseStart));
				totalKmText.setText(DateUtil.formatHourMinute(dataSeries
						.getRecord(list[idx]).exerciseEnd));
				totalConsumeText.setText(dataSeries.getRecord(list[idx]).calories
						+ getString(R.string.kc));
			}
			dateText.setText(DateUtil.formatYear(dataSeries.getRecord(list[idx]).startTime));
		}
	}

	private void initViews5(View view) {
		unitText = (TextView) view.findViewById(R.id.tv_unit);
		totalStepText = (TextView) view.findViewById(R.id.tv_total_step_day);
		totalKmText = (TextView) view.findViewById(R.id.tv_total_km_day);
		totalConsumeText = (TextView) view
				.findViewById(R.id.tv_total_consume_day);
		dateText = (TextView) view.findViewById(R.id.tv_day_year);
		refreshScrollView = (PullToRefreshHorizontalScrollView) view
				.findViewById(R.id.hsv_day);
		// Only pulling from the start is enabled, so the refresh listener only ever loads older
		// months.
		refreshScrollView.setMode(
				PullToRefreshBase.Mode.PULL_FROM_START);

		barChart = (BarChartPanel) view.findViewById(R.id.chart_day);
		totalStepView = (TextView) view.findViewById(R.id.tv_total_step);
		totalKmView = (TextView) view.findViewById(R.id.tv_total_km);
		totalConsumeView = (TextView) view.findViewById(R.id.tv_total_consume);
		typeImage = (ImageView) view.findViewById(R.id.img_type);
		textLayout = (LinearLayout) view.findViewById(R.id.ll_text);
		stepShowLayout = (LinearLayout) view.findViewById(R.id.ll_step_show);

		// healthType 4 and 3 get the same colours and labels and differ only in unit text and
		// image. Other types keep the layout's defaults.
		if (this.healthType == 4) {
			unitText.setText(getString(R.string.burn_calories_unit));
			typeImage.setImageResource(R.drawable.ride_bg);
			textLayout.setBackgroundColor(getResources().getColor(
					R.color.health_ride));
			totalKmView.setTextColor(getResources().getColor(
					R.color.health_ride_text));
			totalStepView.setTextColor(getResources().getColor(
					R.color.health_ride_text));
			totalConsumeView.setTextColor(getResources().getColor(
					R.color.health_ride_text));
			totalStepView.setText(R.string.start_time);
			totalKmView.setText(R.string.end_time);
			totalConsumeView.setText(R.string.burn_calories);
		} else if (this.healthType == 3) {
			typeImage.setImageResource(R.drawable.climb_bg);
			unitText.setText(getString(R.string.high_unit));
			textLayout.setBackgroundColor(getResources().getColor(
					R.color.health_ride));
			totalKmView.setTextColor(getResources().getColor(
					R.color.health_ride_text));
			totalStepView.setTextColor(getResources().getColor(
					R.color.health_ride_text));
			totalConsumeView.setTextColor(getResources().getColor(
					R.color.health_ride_text));
			totalStepView.setText(R.string.start_time);
			totalKmView.setText(R.string.end_time);
			totalConsumeView.setText(R.string.burn_calories);
		}

		barChart.setHealthType(this.healthType);
		// The series starts empty and is filled by responses. The same map instance is also handed
		// to the chart.
		dataSeries = new DateRecordMap();
		barChart.setSeries(dataSeries);

		barChart.requestLayout();
		horizontalScrollView = (MyhorizontalScrollView) refreshScrollView
				.getRefreshableView();
		barChart.setHorizontalScrollView(horizontalScrollView);

		// Every listener receives this fragment and writes to its package-level fields.
		horizontalScrollView.setHandler(new StepInfoDayHandler(this));
		barChart.setChartListener(new StepInfoDayChartListener(this));

		refreshScrollView.setOnRefreshListener(new StepInfoDayRefreshListener(this));
		refreshScrollView.setOnPullEventListener(new StepInfoDayPullEventListener(this));

	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_per_stepinfo_day;
	}

	@Override
	protected void onViewReady() {
		super.onViewReady();
		onDayChanged();
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	protected void initViews(View view) {
		initViews5(view);
	}

	// Picks the bar to highlight after new data arrives and redraws the detail texts. The method
	// returns early once the fragment is detached.
	private void refreshChart() {
		if (!isAdded())
			return;

		if (selectedIndex == -1)
			selectedIndex = dataSeries.size() - 1;
		else {
			String[] list = dataSeries.getKeys();

			// The loop does not break, so if several records contain the calendar time, the last
			// one wins. If none contain it, the previous index stays.
			for (int i = 0; i < list.length; i++) {
				ChartItem item = dataSeries.getRecord(list[i]);
				if (this.rideInfosActivity.calendar.getTimeInMillis() >= item.startTime
						&& this.rideInfosActivity.calendar.getTimeInMillis() <= item.endTime)
					selectedIndex = i;
			}
		}

		barChart.setCrurentItem(selectedIndex);
		showItem(selectedIndex);

	}

	@Override
	public void onDayChanged() {
		// calendar is null until onCreate has run.
		if (calendar != null) {
			long endTime = DateUtil.getMonthEndOf(calendar.getTimeInMillis());
			// The current month is capped at now. Example: a calendar inside this month queries
			// from the first of the month up to the current time.
			if (endTime > System.currentTimeMillis())
				endTime = System.currentTimeMillis();

			getConfig().queryDataPage(pageIndex,
					PAGE_SIZE,
					healthType,
					deviceId,
					2,
					userId,
					DateUtil.getMonthStartOf(calendar.getTimeInMillis()),
					endTime,
					new StepInfoDayCallback());

		}

	}

	// Handles query results for onDayChanged and ends the pull indicator when the request
	// finishes.
	private class StepInfoDayCallback extends EventCallback {

		@Override
		public void onPrepareEvent(AbstractRequest request) {
			super.onPrepareEvent(request);
		}

		@Override
		public void onSuccess(int reqType,
				AbstractResponse responseObject) {
			Logger.info(this, "onHealthyManangerSuccess");
			// The shared calendar moves back a month on every success, before the result is
			// checked, so the next pull asks for the month before this one.
			rideInfosActivity.calendar.add(Calendar.MONTH, -1);
			MonitorDataResponse response = (MonitorDataResponse) responseObject;
			response.parseEverySelf();

			if (response.datas.size() == 0)
			{
				// Undoes the page step for an empty page. Example: a shared calendar in May moves
				// to April above, and calendar is then set back to May, so a repeat pull asks for
				// April again.
				if (StepInfoDayFragment.this.pageIndex > 0)
				{
					pageIndex--;
					calendar.setTimeInMillis(rideInfosActivity.calendar
							.getTimeInMillis());
					calendar.add(Calendar.MONTH, 1);
				}
				if (isAdded())
					ToastUtil.showToast(rideInfosActivity,
							getString(R.string.have_no_more_data));
			}
			else {
				for (int i = 0; i < response.datas.size(); i++) {
					// Keys are the startTime values as text, so a repeated period replaces the
					// earlier record.
					dataSeries.putRecord(
							"" + response.datas.get(i).startTime,
							response.datas.get(i));
				}

				// The series is set again after merging so the chart sees the new records before
				// the selection is recomputed.
				barChart.setSeries(dataSeries);
				refreshChart();
			}
		}

		@Override
		public void onComplete(AbstractResponse response) {
			super.onComplete(response);
			// Ends the pull so the user can pull again.
			refreshScrollView.onRefreshComplete();
		}

		@Override
		public void onFailed(int reqType,
				int messageId,
				AbstractResponse responseObject) {
			// messageId is passed to Toast as a string resource id. The toast is skipped once the
			// fragment is detached.
			if (isAdded())
				Toast.makeText(getActivity(), messageId, Toast.LENGTH_SHORT)
						.show();
		}

	}
}
