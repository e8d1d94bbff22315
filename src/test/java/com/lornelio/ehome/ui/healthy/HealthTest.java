package com.lornelio.ehome.ui.healthy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lornelio.ehome.AppHost;
import com.lornelio.ehome.R;
import com.lornelio.ehome.ui.main.MainActivity;
import com.lornelio.ehome.util.DateUtil;
import com.lornelio.ehome.widget.BarChartPanel;
import com.lornelio.ehome.widget.BarChartPanelSleep;
import com.lornelio.ehome.widget.DateRecordMap;
import com.lornelio.ehome.widget.XListView;
import com.handmark.pulltorefresh.library.PullToRefreshHorizontalScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The health tab and the screens its rows open, for a new user who binds a watch from the family
 * flow; each test gives the stand-in server its own watch and what that watch reported. Today's
 * records start at 00:00 so that they have been reported whatever the hour of the run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HealthTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void overviewShowsTodayOfTheChosenMemberAndFollowsTheWatch() throws Exception {
		String phone = AppHost.newPhone();
		String code = "HW" + phone;
		String code2 = "HX" + phone;
		AppHost.server().addWatchData(
				"watch " + code + " 138" + phone.substring(3),
				"steps " + code + " today@00:00 today@00:00 walk 1200 50 1",
				"steps " + code + " today@00:00 today@00:00 walk 800 30 1",
				"steps " + code + " today-1@10:00 today-1@11:00 walk 5000 200 4",
				"steps " + code + " today@00:00 today@00:00 run 3000 150 3",
				"ride " + code + " today@00:00 today@00:00 9 320",
				"climb " + code + " today@00:00 today@00:00 120 90",
				"rate " + code + " now-1m 76",
				"sleep " + code + " today-1@20:00 today-1@21:00 deep",
				"sleep " + code + " today-1@22:00 today@00:00 light",
				"watch " + code2 + " 137" + phone.substring(3),
				"steps " + code2 + " today@00:00 today@00:00 walk 444 20 1");
		AppHost host = bindWatchToHome(phone, code, "小明");
		host.clickId("ib_healthy");
		waitText(host, "tv_heart_rate_value", "76bmp");
		assertEquals("小明", text(host, "tv_name"));
		assertEquals(app.getString(R.string.and_step, 2000), text(host, "tv_walk"));
		assertEquals(app.getString(R.string.and_step, 3000), text(host, "tv_run"));
		assertEquals(app.getString(R.string.and_ca, 320), text(host, "tv_ride"));
		assertEquals(app.getString(R.string.and_step, 120), text(host, "tv_climbing"));
		assertEquals(app.getString(R.string.and_hour, 2.0f), text(host, "tv_sleep_quality"));

		// The watch reports a new heart rate: the server's push brings it onto the overview.
		AppHost.server().addWatchData("rate " + code + " now+1s 88");
		waitText(host, "tv_heart_rate_value", "88bmp");

		// More steps reported since: pulling the overview down shows them.
		AppHost.server().addWatchData("steps " + code + " today@00:00 today@00:00 walk 500 20 1");
		drag(host, host.byId("pull_to_refresh_scroll"), 0, 400);
		waitText(host, "tv_walk", app.getString(R.string.and_step, 2500));

		// A second watch joins the family: the chooser lists both and shows the one picked.
		addWatchFromMe(host, code2, "小红");
		host.clickId("ib_healthy");
		host.clickId("rl_member_item");
		PopupWindow chooser = shadowOf(app).getLatestPopupWindow();
		assertTrue(chooser.isShowing());
		assertTrue(host.waitFor(() -> inView(chooser.getContentView(), "小明") != null
				&& inView(chooser.getContentView(), "小红") != null, 5000));
		host.click(inView(chooser.getContentView(), "小红"));
		assertFalse(chooser.isShowing());
		waitText(host, "tv_name", "小红");
		assertEquals(app.getString(R.string.and_step, 444), text(host, "tv_walk"));
		assertEquals(app.getString(R.string.no_data), text(host, "tv_heart_rate_value"));
	}

	@Test
	public void withoutAWatchTheNoWatchPanelShowsUntilOneIsBound() throws Exception {
		String phone = AppHost.newPhone();
		String code = "HN" + phone;
		AppHost.server().addWatchData("watch " + code + " 138" + phone.substring(3),
				"steps " + code + " today@00:00 today@00:00 run 700 20 1");
		AppHost host = new AppHost().loginToHome(phone);
		host.clickId("ib_healthy");
		assertTrue(host.hasId("rl_no_watch"));
		assertTrue(host.hasId("tv_health_buy_tip"));

		addWatchFromMe(host, code, "小刚");
		host.clickId("ib_healthy");
		assertTrue(host.waitFor(() -> !host.hasId("rl_no_watch"), 5000));
		waitText(host, "tv_run", app.getString(R.string.and_step, 700));
		assertEquals("小刚", text(host, "tv_name"));
	}

	@Test
	public void stepsByHourDayWeekAndMonthWithTotalsAndAverages() throws Exception {
		String phone = AppHost.newPhone();
		String code = "HS" + phone;
		String lastYear = (LocalDate.now().getYear() - 1) + "-06-15@10:00";
		AppHost.server().addWatchData(
				"watch " + code + " 138" + phone.substring(3),
				"steps " + code + " today@00:00 today@00:00 walk 1200 50 1",
				"steps " + code + " today@00:00 today@00:00 walk 2300 95 2",
				"steps " + code + " today@00:00 today@00:00 run 9000 400 8",
				"steps " + code + " " + lastYear + " " + lastYear + " walk 6200 250 5");
		AppHost host = bindWatchToHome(phone, code, "小华");
		host.clickId("ib_healthy");
		waitText(host, "tv_walk", app.getString(R.string.and_step, 3500));
		host.clickId("rl_walk");
		// Turning the phone recreates the screen with its four fragments.
		host.recreate();
		assertTrue(host.top() instanceof StepInfosActivity);
		String km = app.getString(R.string.km);
		String kc = app.getString(R.string.kc);

		// This hour's and this day's sums of the walks (the run is left out).
		waitText(host, "tv_total_step_hour", "3500");
		assertEquals("3" + km, text(host, "tv_total_km_hour"));
		assertEquals("145" + kc, text(host, "tv_total_consume_hour"));
		host.clickId("next_step");
		assertEquals(app.getResources().getStringArray(R.array.time_period)[1], text(host, "period_time"));
		waitText(host, "tv_total_step_day", "3500");
		assertEquals("3" + km, text(host, "tv_total_km_day"));
		assertEquals("145" + kc, text(host, "tv_total_consume_day"));

		// The week's daily average: the sum over 7, steps cut, km and kcal to one decimal.
		host.clickId("next_step");
		waitText(host, "tv_total_step_week", "500");
		assertEquals("0.4" + km, text(host, "tv_total_km_week"));
		assertEquals("20.7" + kc, text(host, "tv_total_consume_week"));
		// A tap left of the first bar picks nothing.
		tapBar(host, host.byId("chart_week"), -2);
		assertEquals("500", text(host, "tv_total_step_week"));

		// The month's daily average divides by the days of the month.
		host.clickId("next_step");
		String[] month = monthAverages(YearMonth.now().lengthOfMonth());
		waitText(host, "tv_total_step_month", month[0]);
		assertEquals(month[1] + km, text(host, "tv_total_km_month"));
		assertEquals(month[2] + kc, text(host, "tv_total_consume_month"));

		// Pulling the chart loads the year before; its June (30 days) is the first bar.
		drag(host, host.byId("hsv_month"), 400, 0);
		View chart = host.byId("chart_month");
		assertTrue(host.waitFor(() -> chart.getLayoutParams().width > 0 && bars(chart) == 2, 5000));
		tapBar(host, chart, 0);
		assertEquals("206", text(host, "tv_total_step_month"));
		assertEquals("0.2" + km, text(host, "tv_total_km_month"));
		assertEquals("8.3" + kc, text(host, "tv_total_consume_month"));
		assertEquals((LocalDate.now().getYear() - 1) + app.getString(R.string.year), text(host, "tv_mouth_year"));

		// Running: the hour shows the run only.
		host.back();
		host.clickId("rl_run");
		waitText(host, "tv_total_km_hour", "8" + km);
		assertEquals("400" + kc, text(host, "tv_total_consume_hour"));

		// A tapped week becomes the screen's day: the calendar moves to that week's start.
		host.clickId("next_step");
		host.clickId("next_step");
		BarChartPanel week = (BarChartPanel) host.byId("chart_week");
		assertTrue(host.waitFor(() -> week.getLayoutParams().width > 0 && bars(week) > 0, 5000));
		tapBar(host, week, 0);
		DateRecordMap weeks = week.getMockUpSeries();
		assertEquals(weeks.getRecord(weeks.getKeys()[0]).startTime, ((StepInfosActivity) host.top()).calendar.getTimeInMillis());
	}

	/** Steps, km and kcal a day for 3500 steps, 3 km and 145 kcal in a month of that many days. */
	private static String[] monthAverages(int days) {
		switch (days) {
			case 28:
				return new String[] {"125", "0.1", "5.2"};
			case 29:
				return new String[] {"120", "0.1", "5.0"};
			case 30:
				return new String[] {"116", "0.1", "4.8"};
			default:
				return new String[] {"112", "0.1", "4.7"};
		}
	}

	@Test
	public void ridesAndClimbsOneByOneAndOlderPagesOnPull() throws Exception {
		String phone = AppHost.newPhone();
		String code = "HR" + phone;
		List<String> data = new ArrayList<>();
		data.add("watch " + code + " 138" + phone.substring(3));
		for (int day = 1; day <= 21; day++) {
			data.add("ride " + code + " today-" + day + "@10:00 today-" + day + "@10:40 9 " + (100 + day));
		}
		data.add("climb " + code + " today-2@09:00 today-2@09:30 120 90");
		AppHost.server().addWatchData(data.toArray(new String[0]));
		AppHost host = bindWatchToHome(phone, code, "小亮");
		host.clickId("ib_healthy");
		host.clickId("rl_ride");
		assertTrue(host.top() instanceof RideInfosActivity);
		String kc = app.getString(R.string.kc);

		// The first page: the 20 newest rides, the newest shown.
		View chart = host.byId("chart_day");
		assertTrue(host.waitFor(() -> bars(chart) == 20, 5000));
		waitText(host, "tv_total_consume_day", "101" + kc);
		assertEquals("10:00", text(host, "tv_total_step_day"));
		assertEquals("10:40", text(host, "tv_total_km_day"));

		// Pulling loads the next page (the oldest ride), then there is no more.
		drag(host, host.byId("hsv_day"), 400, 0);
		assertTrue(host.waitFor(() -> bars(chart) == 21, 5000));
		tapBar(host, chart, 0);
		assertEquals("121" + kc, text(host, "tv_total_consume_day"));
		host.newToast();
		View rides = host.byId("hsv_day");
		drag(host, ((PullToRefreshHorizontalScrollView) rides).getRefreshableView(), 400, 0);
		assertEquals(0, ((PullToRefreshHorizontalScrollView) rides).getRefreshableView().getScrollX());
		drag(host, rides, 400, 0);
		assertTrue(host.waitFor(() -> app.getString(R.string.have_no_more_data).equals(host.newToast()), 5000));
		assertEquals(21, bars(chart));

		// Climbs the same way.
		host.back();
		host.clickId("rl_climb");
		host.recreate();
		View climbs = host.byId("chart_day");
		assertTrue(host.waitFor(() -> bars(climbs) == 1, 5000));
		waitText(host, "tv_total_consume_day", "90" + kc);
		assertEquals("09:00", text(host, "tv_total_step_day"));
		assertEquals("09:30", text(host, "tv_total_km_day"));
	}

	@Test
	public void heartRateHistoryPagesRefreshesAndFollowsTheWatch() throws Exception {
		String phone = AppHost.newPhone();
		String code = "HH" + phone;
		List<String> data = new ArrayList<>();
		data.add("watch " + code + " 138" + phone.substring(3));
		for (int i = 0; i < 25; i++) {
			data.add(String.format("rate %s today-1@10:%02d %d", code, i, 60 + i));
		}
		data.add("rate " + code + " now-1m 90");
		AppHost.server().addWatchData(data.toArray(new String[0]));
		AppHost host = bindWatchToHome(phone, code, "小军");
		host.clickId("ib_healthy");
		waitText(host, "tv_heart_rate_value", "90bmp");
		host.clickId("ll_heart_rate");
		assertTrue(host.top() instanceof RateInfoActivity);
		assertEquals("90", text(host, "tv_rate"));

		// The first page: the 20 newest readings, newest first.
		XListView list = (XListView) host.byId("xls_history");
		assertTrue(host.waitFor(() -> rows(list) == 20, 5000));
		assertEquals("90", text(host, "tv_heart_rate"));

		// Tapping the list's foot loads the next page, then there is no more.
		tapListFoot(host, list);
		assertTrue(host.waitFor(() -> rows(list) == 26, 5000));
		host.newToast();
		tapListFoot(host, list);
		assertTrue(host.waitFor(() -> app.getString(R.string.have_no_more_data).equals(host.newToast()), 5000));
		assertEquals(26, rows(list));

		// A new reading from the watch: its push shows it and reloads the first page.
		AppHost.server().addWatchData("rate " + code + " now+1s 95");
		waitText(host, "tv_rate", "95");
		assertTrue(host.waitFor(() -> rows(list) == 20, 5000));
		list.setSelection(0);
		host.pump();
		waitText(host, "tv_heart_rate", "95");

		// One more since: pulling the list down shows it.
		AppHost.server().addWatchData("rate " + code + " now 99");
		drag(host, list, 0, 400);
		waitText(host, "tv_heart_rate", "99");
	}

	/** Rows of a list with a head and a foot. */
	private static int rows(XListView list) {
		return list.getAdapter().getCount() - 2;
	}

	/** Scrolls the list to its end and taps its foot. */
	private static void tapListFoot(AppHost host, XListView list) {
		list.setSelection(list.getAdapter().getCount() - 1);
		host.pump();
		View foot = list.getChildAt(list.getChildCount() - 1);
		foot.performClick();
		host.pump();
	}

	@Test
	public void sleepByHourDayWeekAndMonth() throws Exception {
		String phone = AppHost.newPhone();
		String code = "HZ" + phone;
		AppHost.server().addWatchData(
				"watch " + code + " 138" + phone.substring(3),
				"sleep " + code + " today-2@03:00 today-2@04:00 deep",
				"sleep " + code + " today-2@04:00 today-2@06:00 light",
				"sleep " + code + " today-2@22:00 today-1@00:30 light",
				"sleep " + code + " today-1@00:30 today-1@02:30 deep",
				"sleep " + code + " today-1@02:30 today-1@03:00 wake",
				"sleep " + code + " today-1@03:00 today-1@06:00 light");
		AppHost host = bindWatchToHome(phone, code, "小丽");
		host.clickId("ib_healthy");
		waitText(host, "tv_sleep_quality", app.getString(R.string.and_hour, 0f));
		host.clickId("ll_sleep_quality");
		host.recreate();
		assertTrue(host.top() instanceof SleepInfosActivity);

		// Days: yesterday's night (ending yesterday) is the last bar, the awake half hour left out.
		host.clickId("next_step");
		View days = host.byId("chart_day");
		assertTrue(host.waitFor(() -> bars(days) == 2, 5000));
		assertSleep(host, 2.0f, 5.5f);

		// Yesterday picked, by the hour: its segments from 22:00 to 06:00.
		tapBar(host, days, 1);
		host.clickId("last_step");
		waitText(host, "tv_start_time_value", "22:00");
		assertEquals("06:00", text(host, "tv_end_time_value"));
		assertEquals("7.5", text(host, "tv_total_time_value"));
		assertEquals(app.getString(R.string.sleep_time, 7.5f), text(host, "tv_sleep_total_time"));
		assertEquals(app.getString(R.string.deep_sleep_time, 2.0f), text(host, "tv_sleep_deep_time"));
		assertEquals("22:00-00:30" + app.getString(R.string.light_sleep), text(host, "tv_unit"));
		// The segments take the strip's width by their length; tapping the deep one tells its time.
		ViewGroup segments = (ViewGroup) host.byId("stv_chart");
		assertEquals(4, segments.getChildCount());
		assertTrue(segments.getChildAt(0).getWidth() > 0);
		assertEquals(segments.getChildAt(0).getWidth() * 2.0 / 2.5, segments.getChildAt(1).getWidth(), 2);
		assertEquals(segments.getChildAt(0).getWidth() * 3.0 / 2.5, segments.getChildAt(3).getWidth(), 2);
		host.click(((ViewGroup) segments.getChildAt(1)).getChildAt(2));
		assertEquals("00:30-02:30" + app.getString(R.string.deep_sleep), text(host, "tv_unit"));

		// The week and the month of yesterday add the night before when it falls in them.
		LocalDate yesterday = LocalDate.now().minusDays(1);
		boolean sameWeek = yesterday.getDayOfWeek() != DayOfWeek.MONDAY;
		boolean sameMonth = yesterday.getDayOfMonth() != 1;
		host.clickId("next_step");
		host.clickId("next_step");
		assertTrue(host.waitFor(() -> bars(host.byId("chart_week")) > 0, 5000));
		assertSleep(host, sameWeek ? 3.0f : 2.0f, sameWeek ? 7.5f : 5.5f);
		host.clickId("next_step");
		assertTrue(host.waitFor(() -> bars(host.byId("chart_month")) > 0, 5000));
		assertSleep(host, sameMonth ? 3.0f : 2.0f, sameMonth ? 7.5f : 5.5f);
	}

	/** A day, week or month of sleep: deep, light and their sum. */
	private void assertSleep(AppHost host, float deep, float light) {
		waitText(host, "tv_start_time_value", app.getString(R.string.sleep_time, deep));
		assertEquals(app.getString(R.string.sleep_time, light), text(host, "tv_end_time_value"));
		assertEquals(app.getString(R.string.sleep_time, deep + light), text(host, "tv_total_time_value"));
		assertEquals(app.getString(R.string.sleep_time, deep + light), text(host, "tv_sleep_total_time"));
		assertEquals(app.getString(R.string.deep_sleep_time, deep), text(host, "tv_sleep_deep_time"));
	}

	@Test
	public void healthSettingsAndStepTargetAreLoadedCheckedAndSaved() throws Exception {
		String phone = AppHost.newPhone();
		String code = "HC" + phone;
		AppHost.server().addWatchData("watch " + code + " 138" + phone.substring(3));
		AppHost host = bindWatchToHome(phone, code, "小芳");
		host.clickId("ib_healthy");
		assertTrue(host.waitFor(() -> host.hasId("img_set_config"), 5000));
		host.clickId("ll_health_set");
		assertTrue(host.top() instanceof HealthSetActivity);

		// The watch's settings as the server keeps them (none saved yet: its defaults).
		waitText(host, "et_step_target", "8000");
		assertEquals("140", text(host, "et_high"));
		assertEquals("35.0", text(host, "et_weight"));
		assertTrue(((CheckBox) host.byId("cb_remind_switch")).isChecked());
		assertFalse(((CheckBox) host.byId("cb_step_switch")).isChecked());

		// Height and weight are required.
		host.type("et_high", "");
		host.clickText(app.getString(R.string.sure));
		assertEquals(app.getString(R.string.please_input_high), host.newToast());
		host.type("et_high", "132");
		host.type("et_weight", "");
		host.clickText(app.getString(R.string.sure));
		assertEquals(app.getString(R.string.please_input_weight), host.newToast());
		assertTrue(host.top() instanceof HealthSetActivity);

		host.clickId("ib_check_girl");
		host.type("et_weight", "28.5");
		host.type("et_age", "9");
		host.type("et_sit_time", "45");
		host.type("et_step_target", "12000");
		host.clickId("cb_step_switch");
		host.clickText(app.getString(R.string.sure));
		assertTrue(host.waitFor(() -> host.top() instanceof MainActivity, 5000));
		assertEquals(app.getString(R.string.save_health_set_success), host.newToast());

		// Saved: the overview no longer asks for settings, and they come back as given.
		assertTrue(host.waitFor(() -> !host.hasId("img_set_config"), 5000));
		host.clickId("ll_health_set");
		waitText(host, "et_step_target", "12000");
		assertEquals("132", text(host, "et_high"));
		assertEquals("28.5", text(host, "et_weight"));
		assertEquals("9", text(host, "et_age"));
		assertEquals("45", text(host, "et_sit_time"));
		assertTrue(((CheckBox) host.byId("cb_step_switch")).isChecked());
		assertTrue(((CheckBox) host.byId("cb_remind_switch")).isChecked());
	}

	/** The day charts load from the Monday of a time's week to its Sunday; a Sunday closes its week. */
	@Test
	public void weekStartAndEndOfASundayAndAMonday() throws Exception {
		java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long sunday = f.parse("2026-12-13 15:30:00").getTime();
		long monday = f.parse("2026-12-14 08:00:00").getTime();
		assertEquals(f.parse("2026-12-07 00:00:00").getTime(), DateUtil.getWeekStartOf(sunday));
		assertEquals(f.parse("2026-12-13 23:59:59").getTime(), DateUtil.getWeekEndOf(sunday));
		assertEquals(f.parse("2026-12-14 00:00:00").getTime(), DateUtil.getWeekStartOf(monday));
		assertEquals(f.parse("2026-12-20 23:59:59").getTime(), DateUtil.getWeekEndOf(monday));
	}

	// ---- helpers ------------------------------------------------------------------------

	/** Waits up to 5 s for the view's text to be the expected one. */
	private static void waitText(AppHost host, String id, String expected) {
		if (!host.waitFor(() -> text(host, id).equals(expected), 5000)) {
			assertEquals(id + " on " + host.screenTexts(), expected, text(host, id));
		}
	}

	/** The text of the shown view with this id (other tabs may hold views with the same id). */
	private static String text(AppHost host, String id) {
		int res = host.top().getResources().getIdentifier(id, "id", host.top().getPackageName());
		View v = shownById(host.top().getWindow().getDecorView(), res);
		return v == null ? "<" + id + " not shown>" : String.valueOf(((TextView) v).getText());
	}

	private static View shownById(View v, int id) {
		if (!v.isShown()) {
			return null;
		}
		if (v.getId() == id) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = shownById(((ViewGroup) v).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The shown text view with exactly this text under v, or null. */
	private static View inView(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = inView(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** How many bars the chart draws. */
	private static int bars(View chart) {
		return chart instanceof BarChartPanel ? ((BarChartPanel) chart).getMockUpSeries().size()
				: ((BarChartPanelSleep) chart).getMockUpSeries().size();
	}

	/**
	 * Taps the middle of bar i of the chart: the bars (barWidth wide, a gap apart) sit
	 * between margins of half the screen less a bar.
	 */
	private static void tapBar(AppHost host, View chart, int i) {
		int n = bars(chart);
		int bar = chart instanceof BarChartPanel ? ((BarChartPanel) chart).getBarWidth()
				: ((BarChartPanelSleep) chart).getBarWidth();
		int margin = chart.getResources().getDisplayMetrics().widthPixels / 2 - bar;
		float gap = (chart.getLayoutParams().width - 2f * margin - n * bar) / (n + 1);
		float x = margin + gap / 2 + (i + 0.5f) * (gap + bar);
		float y = chart.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		host.pump();
	}

	/** Drags a finger across the view by (dx, dy), as a pull or a scroll. */
	private static void drag(AppHost host, View v, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		float y = v.getHeight() / 4f;
		int steps = 40;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= steps; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / steps, y + dy * i / steps, 0));
		}
		// The finger rests a moment before it lifts, so nothing flings on.
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * steps + 50 * i, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * steps + 260, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
		host.pump();
	}

	/** The watch confirms the binding: the app tells so in a notice, which is closed. */
	private void closeBoundNotice(AppHost host, String name) {
		if (!host.waitForText(app.getString(R.string._binded_watch, name), 5000)) {
			throw new AssertionError("no bound notice: " + host.screenTexts());
		}
		host.clickText(app.getString(R.string.knowned));
	}

	/** From the home tabs: me, watch manager, add, scan the watch's code, name it, back home. */
	private void addWatchFromMe(AppHost host, String code, String name) throws Exception {
		host.clickId("ib_me");
		host.clickId("rl_watch_manager");
		AppHost.cameraSees(code);
		host.click(host.top().getWindow().getDecorView().findViewWithTag("add"));
		if (!host.waitFor(() -> host.hasId("edt_name"), 5000)) {
			throw new AssertionError("naming step not reached: " + host.screenTexts());
		}
		host.type("edt_name", name);
		host.clickId("btn_sure");
		if (!host.waitFor(() -> !host.hasId("edt_name"), 5000)) {
			throw new AssertionError("watch not bound: " + host.screenTexts());
		}
		closeBoundNotice(host, name);
		host.back();
		if (!host.waitFor(() -> host.top() instanceof MainActivity, 5000)) {
			throw new AssertionError("home not reached: " + host.screenTexts());
		}
	}

	/** A new user logs in, scans the watch's QR code, names it and reaches the home tabs. */
	private AppHost bindWatchToHome(String phone, String code, String name) throws Exception {
		AppHost host = new AppHost().login(phone);
		AppHost.cameraSees(code);
		host.clickId("btn_bind");
		if (!host.waitFor(() -> host.hasId("edt_name"), 5000)) {
			throw new AssertionError("naming step not reached: " + host.screenTexts());
		}
		host.type("edt_name", name);
		host.clickId("btn_sure");
		if (!host.waitFor(() -> host.hasId("btn_create"), 5000)) {
			throw new AssertionError("family step not reached: " + host.screenTexts());
		}
		closeBoundNotice(host, name);
		host.clickId("btn_create");
		if (!host.waitFor(() -> host.top() instanceof MainActivity && host.hasId("ib_healthy"), 8000)) {
			throw new AssertionError("home not reached: " + host.screenTexts());
		}
		return host;
	}
}
