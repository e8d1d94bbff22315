package com.lornelio.ehome.ui.healthy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.CaptureActivity;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lornelio.ehome.AppHost;
import com.lornelio.ehome.R;
import com.lornelio.ehome.ui.main.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The health tab and the screens its rows open, for a new user who binds a watch from the family
 * flow; each test gives the stand-in server its own watch and what that watch reported.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HealthTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void overviewShowsTodayOfTheBoundWatch() throws Exception {
		String phone = AppHost.newPhone();
		String code = "HW" + phone;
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
				"sleep " + code + " today-1@22:00 today@00:00 light");
		AppHost host = bindWatchToHome(phone, code, "小明");
		host.clickId("ib_healthy");
		assertTrue(host.waitFor(() -> text(host, "tv_heart_rate_value").equals("76bmp"), 5000));
		assertEquals("小明", text(host, "tv_name"));
		assertEquals(app.getString(R.string.and_step, 2000), text(host, "tv_walk"));
		assertEquals(app.getString(R.string.and_step, 3000), text(host, "tv_run"));
		assertEquals(app.getString(R.string.and_ca, 320), text(host, "tv_ride"));
		assertEquals(app.getString(R.string.and_step, 120), text(host, "tv_climbing"));
		assertEquals(app.getString(R.string.and_hour, 2.0f), text(host, "tv_sleep_quality"));
	}

	// ---- helpers ------------------------------------------------------------------------

	private static String text(AppHost host, String id) {
		return String.valueOf(((TextView) host.byId(id)).getText());
	}

	/** A new user logs in, scans the watch's QR code, names it and reaches the home tabs. */
	private AppHost bindWatchToHome(String phone, String code, String name) throws Exception {
		AppHost host = new AppHost().login(phone);
		writeQr(code);
		host.clickId("btn_bind");
		if (!host.waitFor(() -> host.hasId("edt_name"), 5000)) {
			throw new AssertionError("naming step not reached: " + host.screenTexts());
		}
		host.type("edt_name", name);
		host.clickId("btn_sure");
		if (!host.waitFor(() -> host.hasId("btn_create"), 5000)) {
			throw new AssertionError("family step not reached: " + host.screenTexts());
		}
		host.clickId("btn_create");
		if (!host.waitFor(() -> host.top() instanceof MainActivity && host.hasId("ib_healthy"), 8000)) {
			throw new AssertionError("home not reached: " + host.screenTexts());
		}
		return host;
	}

	/** What the camera sees: the watch's QR code, in the picture the scan screen reads. */
	private void writeQr(String text) throws Exception {
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		Bitmap bitmap = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				bitmap.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
			}
		}
		try (FileOutputStream out = new FileOutputStream(new File(app.getFilesDir(), CaptureActivity.CAMERA_PICTURE))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
