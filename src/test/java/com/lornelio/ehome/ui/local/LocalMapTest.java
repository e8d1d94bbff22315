/*
 * Exercises the map tab and the fence screen against watches seeded on the test server. Each test
 * seeds a watch with AppHost.newWatch, whose data lines give records relative to now or at an
 * absolute minute, binds it to a new account, opens the map tab and picks the watch by name. The
 * tests then read the fragment's or MapFenceActivity's fields (watchList, trackMarkers, map,
 * centerMarker, latitude, radius) next to the visible views and toasts. The helpers below feed
 * touches, a phone location and notification taps through Robolectric's shadows.
 */
package com.lornelio.ehome.ui.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.amap.api.maps2d.model.LatLng;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lornelio.ehome.AppHost;
import com.lornelio.ehome.R;
import com.lornelio.ehome.ui.main.HomeFragment;
import com.lornelio.ehome.ui.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The map tab: watch list, latest position, track, calling the watch and the geo-fence. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LocalMapTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void watchListLatestPositionAndOwnPosition() throws Exception {
		// Now rounded down to the whole minute, minus ten minutes: at 12:34:56 this gives
		// 12:24:00. The rounding matters because at() writes only hours and minutes, so the seeded
		// record and the expected HH:mm text name the same instant.
		long fixTime = System.currentTimeMillis() / 60000 * 60000 - 10 * 60000;
		String code = AppHost.newWatch("13800000011",
				"battery  CODE now-30m 80",
				"location CODE now-2h  39.9120 116.4010 1",
				"location CODE " + at(fixTime) + " 39.9163 116.3972 2");
		AppHost host = AppHost.bindWatch(AppHost.newPhone(), code, "小明");
		host.clickId("ib_local");
		LocalMapFragment tab = mapTab(host);
		// The new account has exactly one watch, the one just bound.
		assertEquals(1, tab.watchList.size());
		assertTrue(host.byText("小明").isShown());

		// The phone's own fix comes first; with no watch chosen yet the camera follows the phone.
		simulatePhoneAt(39.95, 116.35);
		assertCameraNear(host, tab, 39.95, 116.35);

		// Choosing the watch shows its newest fix, the one at fixTime rather than the one two
		// hours old, with its time, the battery level seeded as 80 and the listen button, and
		// moves the camera there.
		host.clickText("小明");
		assertTrue(host.waitForText(new SimpleDateFormat("HH:mm").format(new Date(fixTime)), 5000));
		assertTrue(host.screenTexts().contains(app.getString(R.string.power, 80)));
		assertTrue(host.hasId("btn_listen"));
		assertCameraNear(host, tab, 39.9163, 116.3972);
	}

	@Test
	public void trackOverTheChosenHoursInTheMapDatum() throws Exception {
		String code = AppHost.newWatch("13800000012",
				"location CODE now-10h 39.9000 116.3900 1",
				"location CODE now-3h  39.9087 116.3975 1",
				"location CODE now-2h  39.9120 116.4010 1",
				"location CODE now-1h  39.9150 116.4040 2",
				"location CODE now-10m 39.9163 116.3972 2");
		AppHost host = AppHost.bindWatch(AppHost.newPhone(), code, "小红");
		host.clickId("ib_local");
		LocalMapFragment tab = mapTab(host);
		// The track view is opened before the watch is chosen, so the track loads for the default
		// span of 6 hours.
		host.clickText("轨迹");
		host.clickText("小红");
		// 6 hours: four points, an arrow on each of the three segments
		assertTrue(host.waitFor(() -> tab.trackMarkers != null && tab.trackMarkers.length == 3, 5000));
		// the watch reported GPS (WGS-84); the map shows it in AMap's datum (GCJ-02)
		LatLng first = tab.trackMarkers[0].getPosition();
		// Each arrow sits at the start of its segment; the first starts at the now-3h fix 39.9087,
		// 116.3975 and ends up shifted by about +0.0014° and +0.0062°.
		assertEquals(39.910103, first.latitude, 1e-5);
		assertEquals(116.403744, first.longitude, 1e-5);
		LatLng third = tab.trackMarkers[2].getPosition();
		// The third starts at the now-1h fix, whose record ends in 2 rather than 1, and it is
		// placed exactly as stored, hence the tight tolerance.
		assertEquals(39.9150, third.latitude, 1e-9);
		assertEquals(116.4040, third.longitude, 1e-9);

		// Twelve hours also takes in the now-10h fix: five points, four arrows; the chosen span
		// button is marked selected and the other is not.
		host.clickText("12小时");
		assertTrue(host.waitFor(() -> tab.trackMarkers != null && tab.trackMarkers.length == 4, 5000));
		assertTrue(host.byText("12小时").isSelected());
		assertFalse(host.byText("6小时").isSelected());
	}

	@Test
	public void callTheWatchAfterConfirming() throws Exception {
		String code = AppHost.newWatch("13800000013", "location CODE now-10m 39.9163 116.3972 2");
		AppHost host = AppHost.bindWatch(AppHost.newPhone(), code, "小刚");
		host.clickId("ib_local");
		host.clickText("小刚");
		// Toasts are cleared first, so a null latest toast after cancelling shows that cancelling
		// sent nothing.
		ShadowToast.reset();
		host.clickId("btn_listen");
		host.clickText("取消");
		host.waitMs(300);
		assertNull(ShadowToast.getTextOfLatestToast());

		host.clickId("btn_listen");
		// Confirming sends the call, and the app answers with the listen_wait_ toast.
		host.clickText(app.getString(R.string.sure));
		assertTrue(host.waitFor(() -> app.getString(R.string.listen_wait_).equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	@Test
	public void fenceByAddressSearchWithRadiusAndRemarkIsSaved() throws Exception {
		String code = AppHost.newWatch("13800000014", "location CODE now-10m 39.9163 116.3972 2");
		AppHost host = AppHost.bindWatch(AppHost.newPhone(), code, "小军");
		host.clickId("ib_local");
		host.clickText("小军");
		host.clickId("btn_fence");
		MapFenceActivity fence = (MapFenceActivity) host.top();
		// The fence screen is ready once centerMarker exists, placed here at the watch's fix;
		// btn_on_off showing before any fence is saved goes with the fence being off.
		assertTrue(host.waitFor(() -> fence.centerMarker != null, 5000));
		assertTrue(host.byId("btn_on_off").isShown());

		// btn_sure first opens the setting panel ll_set; pressed again inside it, it saves.
		host.clickId("btn_sure");
		assertTrue(host.hasId("ll_set"));
		host.type("edt_search", "颐和园");
		host.clickText("搜索");
		assertTrue(host.waitForText("当前：北京市海淀区新建宫门路19号附近", 3000));
		// Dragging to a fifth of the track must give more than 500 m, the least radius the bar can
		// mean, and the circle drawn on the map must match the radius field.
		dragSeekBar((SeekBar) host.byId("sb"), 0.2f);
		int radius = fence.radius;
		assertTrue(radius > 500);
		assertEquals(radius, fence.fenceCircle.getRadius(), 0.1);

		host.clickId("btn_remark");
		host.type("edt_content", "学校");
		host.clickText(app.getString(R.string.sure));
		// The remark dialog writes its text into the remark button itself.
		assertEquals("学校", ((TextView) host.byId("btn_remark")).getText().toString());
		host.clickId("btn_sure");
		assertTrue(host.waitFor(() -> app.getString(R.string.set_fence_success).equals(host.newToast()), 5000));
		// After saving, the panel closes and btn_on_off is hidden, so the fence is on.
		assertFalse(host.hasId("ll_set"));
		assertFalse(host.byId("btn_on_off").isShown());

		// opened again, the screen shows what the server kept
		host.back();
		host.clickId("btn_fence");
		MapFenceActivity again = (MapFenceActivity) host.top();
		assertTrue(host.waitFor(() -> again.centerMarker != null, 5000));
		assertEquals("学校", ((TextView) host.byId("btn_remark")).getText().toString());
		// Reopened, the bar is restored from the saved radius as progress = radius − 500, so 800 m
		// gives 300, and the centre comes back as the searched place.
		assertEquals(radius - 500, ((SeekBar) host.byId("sb")).getProgress());
		assertEquals(39.999983, again.latitude, 1e-6);
		assertFalse(host.byId("btn_on_off").isShown());

		// switched off, and it stays off
		host.click(again.titleView.findViewWithTag("fence"));
		assertTrue(host.waitFor(() -> host.byId("btn_on_off").isShown(), 5000));
		host.back();
		host.clickId("btn_fence");
		MapFenceActivity third = (MapFenceActivity) host.top();
		assertTrue(host.waitFor(() -> third.centerMarker != null, 5000));
		assertTrue(host.byId("btn_on_off").isShown());
	}

	@Test
	public void fenceByLongPressAndItsPushOpensTheMapTab() throws Exception {
		String code = AppHost.newWatch("13800000015", "location CODE now-10m 39.9163 116.3972 2");
		AppHost host = AppHost.bindWatch(AppHost.newPhone(), code, "小丽");
		host.clickId("ib_local");
		host.clickText("小丽");
		host.clickId("btn_fence");
		MapFenceActivity fence = (MapFenceActivity) host.top();
		assertTrue(host.waitFor(() -> fence.centerMarker != null, 5000));
		host.clickId("btn_sure");
		double before = fence.latitude;
		// A long press on the map moves the centre to the pressed point, so the latitude must
		// change by more than 1e-4°.
		longPress(host, host.byId("mapView"));
		assertTrue(Math.abs(fence.latitude - before) > 1e-4);
		host.type("edt_search", "天安门");
		host.clickText("搜索");
		// Compared exactly, so the wait ends only when the search result itself has become the
		// centre.
		assertTrue(host.waitFor(() -> fence.latitude == 39.908692, 3000));
		host.clickId("btn_sure");
		assertTrue(host.waitFor(() -> app.getString(R.string.set_fence_success).equals(host.newToast()), 5000));
		host.back();
		// Leaving for the chat tab lets the notification tap show that it brings the map tab back.
		host.clickId("ib_chat");
		assertFalse(host.byId("ib_local").isSelected());

		// the watch walks into the fence
		AppHost.server().addWatchData("location " + code + " now+1s 39.9087 116.3975 2");
		// The notification is found by its ticker, the __enter_fence text with the watch's name
		// put in.
		String text = String.format(app.getString(R.string.__enter_fence), "小丽");
		Notification n = awaitNotification(host, text);
		tap(host, n);
		// The map tab is selected again and its view llv_local is present.
		assertTrue(host.byId("ib_local").isSelected());
		assertTrue(host.hasId("llv_local"));
	}

	@Test
	public void aWatchWithoutAFixShowsTheMessages() throws Exception {
		String code = AppHost.newWatch("13800000016", "battery CODE now-1h 60");
		AppHost host = AppHost.bindWatch(AppHost.newPhone(), code, "小东");
		host.clickId("ib_local");
		host.clickText("小东");
		// With only a battery record the watch has no fix, so choosing it toasts one message and
		// the track view another.
		assertTrue(host.waitFor(() -> "无法定位到该位置".equals(ShadowToast.getTextOfLatestToast()), 5000));
		ShadowToast.reset();
		host.clickText("轨迹");
		assertTrue(host.waitFor(() -> "轨迹数据暂无".equals(ShadowToast.getTextOfLatestToast()), 5000));

		host.clickText("定位");
		host.clickId("btn_fence");
		assertTrue(host.waitFor(() -> "无法定位到该位置".equals(ShadowToast.getTextOfLatestToast())
				&& host.top() instanceof MapFenceActivity, 5000));
		// the fence is not switched on without a centre either
		host.click(((MapFenceActivity) host.top()).titleView.findViewWithTag("fence"));
		assertEquals(app.getString(R.string.please_set_fence_center_first), ShadowToast.getTextOfLatestToast());
		// The first press opens the setting panel; the second tries to save and is refused for the
		// same reason.
		host.clickId("btn_sure");
		host.clickId("btn_sure");
		assertEquals(app.getString(R.string.please_set_fence_center_first), ShadowToast.getTextOfLatestToast());
	}

	// ---- helpers ---------------------------------------------------------------------------

	private static LocalMapFragment mapTab(AppHost host) {
		// Works only while MainActivity is on top and the home fragment has already added the map
		// tab; otherwise a cast fails or a null comes back. Both fragments are looked up under
		// their class names as tags.
		MainActivity main = (MainActivity) host.top();
		HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
		return (LocalMapFragment) home.getChildFragmentManager().findFragmentByTag(LocalMapFragment.class.getName());
	}

	/**
	 * Waits until the camera is near the place; a failure says where the camera is. The 2D map's
	 * pan steps by the real time between its frames for a fixed count of frames, so on a fast
	 * machine it can stop a frame, about a fiftieth of the way (here some 0.001°), short.
	 */
	private static void assertCameraNear(AppHost host, LocalMapFragment tab, double lat, double lng) {
		// The 2e-3° margin covers the frame-short stop described above.
		boolean near = host.waitFor(() -> {
			LatLng p = tab.map.getCameraPosition().target;
			return p != null && Math.abs(p.latitude - lat) < 2e-3 && Math.abs(p.longitude - lng) < 2e-3;
		}, 8000);
		// The camera is read once more so a failed assertion names where it ended up.
		assertTrue("camera at " + tab.map.getCameraPosition().target + ", not near " + lat + "," + lng, near);
	}

	/** The phone's network fix, as the location service reports it. */
	private void simulatePhoneAt(double lat, double lng) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lng);
		fix.setTime(System.currentTimeMillis());
		// Robolectric's shadow of the location manager hands this fix to listeners registered for
		// the network provider.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
	}

	/** A finger drags the seek bar's thumb from its left end to the given fraction of its width. */
	private static void dragSeekBar(SeekBar bar, float fraction) {
		// The drag runs along the track between the side paddings: with a width of 1000 and
		// paddings of 20 the track is 960 wide, and a fraction of 0.2 ends at x = 20 + 192 = 212.
		int left = bar.getPaddingLeft();
		int width = bar.getWidth() - left - bar.getPaddingRight();
		float y = bar.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left, y, 0));
		// The events are 50 ms apart and pass a half-way point, as a real drag would.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, left + width * fraction / 2, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, left + width * fraction, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, left + width * fraction, y, 0));
	}

	/** A finger held on the map for a second. */
	private static void longPress(AppHost host, View map) {
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// Held for 1200 ms, beyond the platform's default long-press timeout, before the finger
		// lifts at the same point.
		host.waitMs(1200);
		map.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 100, 0));
		host.pump();
	}

	private Notification awaitNotification(AppHost host, String ticker) {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A one-element array carries the match out of the lambda, which can only capture
		// effectively final locals.
		Notification[] found = new Notification[1];
		assertTrue("no notification " + ticker, host.waitFor(() -> {
			for (Notification n : shadowOf(nm).getAllNotifications()) {
				// Notifications without ticker text are skipped, and the first whose ticker equals
				// the text wins.
				if (n.tickerText != null && ticker.equals(n.tickerText.toString())) {
					found[0] = n;
					return true;
				}
			}
			return false;
		}, 8000));
		return found[0];
	}

	/** Tapping a notification: its intent reaches the running MainActivity (single task). */
	private static void tap(AppHost host, Notification n) {
		// The saved intent is what the notification's PendingIntent would launch; it is handed
		// straight to the top activity's onNewIntent, as a single-task activity receives it when
		// already running.
		Intent intent = shadowOf(n.contentIntent).getSavedIntent();
		assertNotNull(intent);
		InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(host.top(), intent);
		host.pump();
	}

	private static String at(long time) {
		// Minute precision with @ between date and time, the form the seeded data lines use for an
		// absolute time next to their now-relative ones.
		return new SimpleDateFormat("yyyy-MM-dd@HH:mm").format(new Date(time));
	}
}
