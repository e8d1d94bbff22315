/*
 * Robolectric UI tests that drive the watch screens through AppHost (logins, clicks, typing and
 * timed waits) against a server that keeps its state for the whole run. Each test checks what the
 * screen shows and, where it matters, what the server keeps, by asking from a second, separate
 * Peer session. Each test either sets host itself or calls bindAtStart, which gives a new user a
 * bound watch and the home screen; openWatchList and openSettings then bring the screen to a known
 * page. The @After method reads the same host and session to hand both watches back, so the next
 * test starts from unbound watches.
 */
package com.lornelio.ehome.ui.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lornelio.ehome.AppHost;
import com.lornelio.ehome.Peer;
import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.EHomeRequestClient;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.DeviceDao;
import com.lornelio.ehome.sdk.protocol.request.BindWatchRequest;
import com.lornelio.ehome.sdk.protocol.request.DeviceStatusRequest;
import com.lornelio.ehome.sdk.protocol.request.ManageFamilyRelationRequest;
import com.lornelio.ehome.sdk.protocol.request.WatchParamsRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The family's watches: list, settings, shut down, reset, unbind, user and binding, phone book, SIM. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchManagerTest {

	/**
	 * Used only for resource strings and ids, so expected texts follow the app's own resources.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by each test, directly or through bindAtStart, and read by every helper and by
	 * freeWatches; it stays null when a test fails before logging in.
	 */
	private AppHost host;

	/**
	 * The server has only two watches and keeps them for the whole run: the app's user hands them
	 * back as new (factory settings, no number set, unbound) over the app's own connection.
	 */
	@After
	public void freeWatches() {
		// Cleanup needs a logged-in session, because appSend sends with the session's fid over the
		// app's own client; without one there is nothing it can send.
		if (host == null || !UserSession.getInstance().isLogin()) {
			return;
		}
		// Only these two codes are ever bound (W9999 is always refused), and both are reset
		// whichever one the test used.
		for (String code : new String[] {"W0001", "W0002"}) {
			// The three requests go in this order, and each waits for its answer before the next
			// is sent. A failed answer also ends the wait, so resetting an unbound watch doesn't
			// stop the cleanup.
			appSend(code, 100011, "1");
			appSend(code, 100018, "");
			appSend(code, 100016, "1");
		}
	}

	@Test
	public void listShowsWatchesAndScanAddsOne() throws Exception {
		// Every test uses a fresh phone number, so the user has no earlier family and the list
		// starts empty.
		host = new AppHost().loginToHome(AppHost.newPhone());
		openWatchList();
		assertTrue(host.hasId("empty_watchlist"));

		// The scanner result is set before the add button is tapped, since the scan happens on
		// that tap.
		AppHost.cameraSees("W0002");
		host.click(host.byId("btv_watchmanager").findViewWithTag("add"));
		assertTrue(host.waitFor(() -> host.hasId("edt_name"), 5000));
		host.type("edt_name", "小明");
		host.type("edt_phone", "13912345678");
		host.clickId("btn_sure");
		assertTrue(host.screenTexts().toString(), host.waitFor(() -> host.screenTexts().contains("小明"), 5000));
		assertFalse(host.hasId("edt_name"));
		assertFalse(host.hasId("empty_watchlist"));
		// The local database must hold exactly the one watch just added.
		assertEquals(1, DeviceDao.getDevices().size());
		// A second user checks on the server side that W0002 now reports bindWatchStatus "1".
		try (Peer other = new Peer(AppHost.newPhone())) {
			assertEquals("1", other.send(new DeviceStatusRequest("W0002")).get("bindWatchStatus"));
		}
	}

	@Test
	public void settingsKeepTheNewValues() throws Exception {
		bindAtStart("W0001", "小明", null);
		openSettings("小明");
		// The starting values are 3, 3 and silence off. The freeWatches cleanup puts them back, so
		// each test starts from these.
		assertEquals("3", number("nsi_voice"));
		assertEquals("3", number("nsi_light"));
		assertEquals(R.drawable.switch_off, switchImage("ssi_silence"));

		click("nsi_voice", "ib_plus");
		click("nsi_light", "ib_minus");
		host.click(host.byId("ssi_silence"));
		host.click(host.byId("ssi_vibrate"));
		// Each change goes through the server, so the test waits for the last one to show and then
		// checks the earlier ones without waiting.
		assertTrue(host.waitFor(() -> switchImage("ssi_vibrate") == R.drawable.switch_on, 5000));
		assertEquals(R.drawable.switch_on, switchImage("ssi_silence"));
		assertEquals("4", number("nsi_voice"));

		// Leaving and reopening makes openSettings load the values from the server again. Voice 4,
		// light 2 and both switches on therefore show that the server kept them.
		host.back();
		openSettings("小明");
		assertEquals("4", number("nsi_voice"));
		assertEquals("2", number("nsi_light"));
		assertEquals(R.drawable.switch_on, switchImage("ssi_silence"));
		assertEquals(R.drawable.switch_on, switchImage("ssi_vibrate"));
	}

	@Test
	public void shutDownAndFactoryReset() throws Exception {
		bindAtStart("W0001", "小明", null);
		openSettings("小明");
		// Voice is raised and confirmed as kept (4) before the reset, so that going back to 3
		// shows the reset took effect.
		click("nsi_voice", "ib_plus");
		host.back();
		openSettings("小明");
		assertEquals("4", number("nsi_voice"));

		host.clickId("btn_shutdown");
		assertTrue(host.screenTexts().contains(app.getString(R.string.watch_will_shut_down)));
		host.clickText(app.getString(R.string.sure));
		assertTrue(host.waitFor(() -> app.getString(R.string.shut_down_already).equals(host.newToast()), 5000));

		host.clickText(app.getString(R.string.reset_set));
		assertTrue(host.screenTexts().contains(app.getString(R.string.watch_will_factory_set)));
		host.clickText(app.getString(R.string.sure));
		assertTrue(host.waitFor(() -> app.getString(R.string.reset_success).equals(host.newToast()), 5000));
		// After the reset the app stays on the settings page rather than going back to the list.
		assertTrue(host.top() instanceof WatchSetActivity);
		host.back();
		openSettings("小明");
		assertEquals("3", number("nsi_voice"));
	}

	@Test
	public void unbindLeavesThePage() throws Exception {
		// W0002 is bound with a typed number, as bindAtStart does for a watch without a SIM.
		bindAtStart("W0002", "小刚", "13812345678");
		openSettings("小刚");
		host.clickId("bt_unbind");
		assertTrue(host.screenTexts().contains(app.getString(R.string.watch_will_unbind)));
		host.clickText(app.getString(R.string.sure));
		// After unbinding, the app closes the settings and the list follows; the list must then be
		// empty.
		assertTrue(host.waitFor(() -> host.top() instanceof WatchManagerActivity, 5000));
		assertEquals(app.getString(R.string.unbind_success), host.newToast());
		assertTrue(host.waitFor(() -> host.hasId("empty_watchlist"), 5000));
		try (Peer other = new Peer(AppHost.newPhone())) {
			assertEquals("0", other.send(new DeviceStatusRequest("W0002")).get("bindWatchStatus"));
		}
	}

	@Test
	public void changeTheWatchsUser() throws Exception {
		bindAtStart("W0001", "小明", null);
		openSettings("小明");
		// ll_watch opens the page where the watch's user is changed. Its add control, found by the
		// tag "add", opens the same name form that binding uses.
		host.clickId("ll_watch");
		assertTrue(host.screenTexts().toString(), host.hasId("atv_change_user"));
		assertTrue(host.screenTexts().contains(app.getString(R.string.user_change)));
		host.click(host.byId("atv_change_user").findViewWithTag("add"));
		assertTrue(host.hasId("edt_name"));
		host.type("edt_name", "小红");
		host.clickId("btn_sure");
		assertTrue(host.waitFor(() -> host.top() instanceof WatchManagerActivity, 5000));
		assertTrue(host.waitFor(() -> host.screenTexts().contains("小红"), 5000));
		// The old name must be gone from the list, not just listed alongside the new one.
		assertFalse(host.screenTexts().contains("小明"));
	}

	@Test
	public void changeTheBindingToAnotherWatch() throws Exception {
		bindAtStart("W0001", "小明", null);
		openSettings("小明");
		// The scanner must return W0002 before csi_update_onwer is tapped, since changing the
		// binding scans the new watch.
		AppHost.cameraSees("W0002");
		host.clickId("csi_update_onwer");
		assertTrue(host.waitFor(() -> host.top() instanceof WatchManagerActivity, 5000));
		assertEquals("更换成功", host.newToast());
		try (Peer other = new Peer(AppHost.newPhone())) {
			assertEquals("1", other.send(new DeviceStatusRequest("W0002")).get("bindWatchStatus"));
			// The binding must move: W0002 becomes bound and W0001 is freed.
			assertEquals("0", other.send(new DeviceStatusRequest("W0001")).get("bindWatchStatus"));
		}
		openSettings("小明");
		host.clickText(app.getString(R.string.local_device_info));
		assertTrue(host.top() instanceof ServiceTimeActivity);
		// 13800000001 is the number the SIM page shows for W0001 (see
		// simPageOfAWatchWithItsOwnSimKeepsTheNumber), so it must not show once the user's watch
		// is W0002.
		assertFalse(host.screenTexts().toString().contains("13800000001"));
	}

	@Test
	public void phoneBookIsEditedAndSaved() throws Exception {
		bindAtStart("W0001", "小明", null);
		openSettings("小明");
		host.clickText(app.getString(R.string.contacts_manager));
		assertTrue(host.top() instanceof WatchContactsActivity);
		assertTrue(host.screenTexts().toString(), host.waitFor(() -> host.hasId("iv_watchcontacts"), 5000));

		host.clickText(app.getString(R.string.edit));
		// Row 0 is edited through typeIn, which focuses the field and then sets the text.
		typeIn(row(0, R.id.edt_name), "妈妈");
		typeIn(row(0, R.id.edt_phone), "13811112222");
		host.click(row(0, R.id.cb_sos));
		host.click(row(0, R.id.ib_capture));
		// Picks the first choice of read_img_from_system; the result that follows comes back under
		// cameraRequestCode.
		host.clickText(app.getResources().getStringArray(R.array.read_img_from_system)[0]);
		File picture = new File(com.lornelio.ehome.app.AppConstants.StoragePaths.imageDir, "avatar.jpg");
		// Writes the picture where the camera app would save it, then feeds the camera result and
		// then the crop result, in that order.
		photo(picture);
		result(com.lornelio.ehome.util.ImagePicker.cameraRequestCode);
		result(com.lornelio.ehome.util.ImagePicker.cropRequestCode);
		assertTrue(row(0, R.id.bi_icon).isShown());

		host.clickText(app.getString(R.string.save));
		// Saving sends the phone book to the server, so the wait here is longer (8000 ms) than
		// elsewhere.
		assertTrue(host.waitFor(() -> app.getString(R.string.contacts_synchronized_in_watch).equals(host.newToast()), 8000));
		assertTrue(host.screenTexts().contains(app.getString(R.string.edit)));

		// Leaving and reopening the phone book reloads it, so the name, number, SOS box and icon
		// checked below come from the saved copy.
		host.back();
		host.clickText(app.getString(R.string.contacts_manager));
		assertTrue(host.waitFor(() -> host.screenTexts().contains("妈妈"), 5000));
		assertEquals("13811112222", ((TextView) row(0, R.id.edt_phone)).getText().toString());
		assertTrue(((android.widget.CheckBox) row(0, R.id.cb_sos)).isChecked());
		assertTrue(row(0, R.id.bi_icon).isShown());

		// The saved row's icon is a resource id. Downloading it from the server's resource port
		// and finding the JPEG start bytes 0xFF 0xD8 shows that the photo was uploaded.
		String icon = ((com.lornelio.ehome.model.SosContact) ((android.widget.ListView) host.byId("lv_watchcontacts"))
				.getAdapter().getItem(0)).icon;
		java.net.URL url = new java.net.URL("http://127.0.0.1:" + AppHost.server().resourcePort()
				+ "/resource/download?resourceId=" + icon);
		try (java.io.InputStream in = url.openStream()) {
			byte[] jpeg = in.readAllBytes();
			assertEquals((byte) 0xFF, jpeg[0]);
			assertEquals((byte) 0xD8, jpeg[1]);
		}
	}

	@Test
	public void simPageSetsTheNumberAndChecksTheBalance() throws Exception {
		bindAtStart("W0002", "小刚", "13812345678");
		openSettings("小刚");
		host.clickText(app.getString(R.string.local_device_info));
		assertTrue(host.top() instanceof ServiceTimeActivity);
		// my_number is a format string filled with the watch's number, here the one typed in
		// bindAtStart.
		assertTrue(host.screenTexts().toString(), host.screenTexts().contains(app.getString(R.string.my_number, "13812345678")));
		assertTrue(host.screenTexts().contains(app.getString(R.string.cost_qurry_info,
				app.getString(R.string.china_move), app.getString(R.string.china_move_number))));

		host.clickId("rl_my_number");
		assertTrue(host.top() instanceof com.lornelio.ehome.ui.ModifyActivity);
		host.type("edt_content", "13887654321");
		host.clickText(app.getString(R.string.save));
		assertTrue(host.top() instanceof ServiceTimeActivity);
		assertTrue(host.waitFor(() -> app.getString(R.string.set_watch_number_ok).equals(host.newToast()), 5000));
		assertTrue(host.screenTexts().contains(app.getString(R.string.my_number, "13887654321")));

		host.clickId("rl_coast_qurry_web");
		host.clickId("rl_coast_qurry_phone");
		List<String> out = host.outsideIntents();
		// Tapping the web link and then the phone link makes two outside intents, so the last two
		// entries are the VIEW for the carrier URL and then the DIAL.
		assertTrue(out.toString(), out.get(out.size() - 2).contains("VIEW dat=" + app.getString(R.string.china_move_url)));
		assertTrue(out.toString(), out.get(out.size() - 1).contains("DIAL dat=tel:"));

		// Two backs leave the SIM page and the settings; openSettings opens the list itself when
		// it is not on top.
		host.back();
		host.back();
		openSettings("小刚");
		host.clickText(app.getString(R.string.local_device_info));
		assertTrue(host.screenTexts().contains(app.getString(R.string.my_number, "13887654321")));
	}

	// ---- rules and error paths -----------------------------------------------------------

	/** Another member unbinds the watch while its settings are open: the server refuses the changes. */
	@Test
	public void aFailedSettingPutsTheOldValueBack() throws Exception {
		AppHost.server();
		String phone = AppHost.newPhone();
		// The owner binds W0001 and creates the family. The other user then asks to join with
		// familyCode, and the owner answers that request for this userId, so the app's user
		// becomes a member without binding.
		try (Peer owner = new Peer(AppHost.newPhone())) {
			Map<String, String> family = owner.send(new BindWatchRequest("W0001", "", "小明", ""));
			try (Peer me = new Peer(phone)) {
				me.send(new ManageFamilyRelationRequest("", family.get("familyCode"), "", 3, 0));
				owner.send(new ManageFamilyRelationRequest(family.get("familyId"), "", me.login.get("userId"), 1, 0));
			}
			// login rather than loginToHome, because the user already has a family and should land
			// on the home screen (ib_chat).
			host = new AppHost().login(phone);
			assertTrue(host.screenTexts().toString(), host.waitFor(() -> host.hasId("ib_chat"), 8000));
			openSettings("小明");
			// Sent by the owner while this user's settings page is open. After it, the server
			// refuses this user's changes with device_user_not_in_family.
			assertEquals("0", owner.send(new WatchParamsRequest("", "W0001", "100016", 1, "1")).get("result"));
		}
		String refused = app.getString(R.string.device_user_not_in_family);
		click("nsi_voice", "ib_plus");
		assertTrue(host.waitFor(() -> refused.equals(host.newToast()), 5000));
		// After the refusal the shown value must go back to 3, and below the switch must go back
		// to off.
		assertEquals("3", number("nsi_voice"));
		host.click(host.byId("ssi_vibrate"));
		assertTrue(host.waitFor(() -> refused.equals(host.newToast()), 5000));
		assertEquals(R.drawable.switch_off, switchImage("ssi_vibrate"));
	}

	@Test
	public void scanRefusesABoundOrUnknownWatch() throws Exception {
		bindAtStart("W0001", "小明", null);
		openWatchList();
		// The same user scans the watch it has already bound; the app must refuse with a toast and
		// stay on the list.
		AppHost.cameraSees("W0001");
		host.click(host.byId("btv_watchmanager").findViewWithTag("add"));
		assertTrue(host.waitFor(() -> host.top() instanceof WatchManagerActivity, 5000));
		assertEquals(app.getString(R.string.device_user_already_bind), host.newToast());
		AppHost.cameraSees("W9999");
		host.click(host.byId("btv_watchmanager").findViewWithTag("add"));
		assertTrue(host.waitFor(() -> host.top() instanceof WatchManagerActivity, 5000));
		assertEquals(app.getString(R.string.device_un_valid), host.newToast());
		// Neither scan may open the name form.
		assertFalse(host.hasId("edt_name"));
	}

	@Test
	public void phoneBookRefusesRowsWithoutNumberOrName() throws Exception {
		bindAtStart("W0001", "小明", null);
		openSettings("小明");
		host.clickText(app.getString(R.string.contacts_manager));
		host.waitFor(() -> host.hasId("iv_watchcontacts"), 5000);
		host.clickText(app.getString(R.string.edit));
		typeIn(row(0, R.id.edt_name), "妈妈");
		host.clickText(app.getString(R.string.save));
		// A row with a name but no number is refused with please_input_number. Below, a row with a
		// number but no name is refused with please_input_name.
		assertEquals(app.getString(R.string.please_input_number), host.newToast());
		typeIn(row(0, R.id.edt_name), "");
		typeIn(row(0, R.id.edt_phone), "13811112222");
		host.clickText(app.getString(R.string.save));
		assertEquals(app.getString(R.string.please_input_name), host.newToast());
		// Save is still shown, so the page stays in edit mode after a refusal.
		assertTrue(host.screenTexts().contains(app.getString(R.string.save)));
		host.back();
		// Back asks for confirmation, and _continue_ leaves without saving, back to the watch
		// settings.
		host.clickText(app.getString(R.string._continue_));
		assertTrue(host.top() instanceof WatchSetActivity);
		host.clickText(app.getString(R.string.contacts_manager));
		assertTrue(host.waitFor(() -> host.hasId("iv_watchcontacts"), 5000));
	}

	@Test
	public void simPageOfAWatchWithItsOwnSimKeepsTheNumber() throws Exception {
		bindAtStart("W0001", "小明", null);
		openSettings("小明");
		host.clickText(app.getString(R.string.local_device_info));
		// W0001 is bound without a typed number, yet its SIM page shows 13800000001.
		assertTrue(host.screenTexts().contains(app.getString(R.string.my_number, "13800000001")));
		host.clickId("rl_my_number");
		// For this watch, tapping the number opens no editor, unlike W0002 where it opens
		// ModifyActivity.
		assertTrue(host.top() instanceof ServiceTimeActivity);
	}

	// ---- helpers -------------------------------------------------------------------------

	/** SET_WATCH sent as the app's user; waits for the answer. */
	private void appSend(String code, int index, String value) {
		// A one-element array lets the anonymous callback set the flag, because a captured local
		// must be effectively final.
		boolean[] done = {false};
		new EHomeRequestClient().sendRequest(UserSession.getInstance().getFid(), code, index, value, 1, new EventCallback() {
			@Override
			public void onSuccess(int command, AbstractResponse response) {
				done[0] = true;
			}

			@Override
			public void onFailed(int command, int resultCode, AbstractResponse response) {
				done[0] = true;
			}
		});
		// The result of waitFor is ignored, so an answer that never comes only costs five seconds
		// and fails nothing.
		host.waitFor(() -> done[0], 5000);
	}

	/** A new user logs in, binds the watch in the family setup (phone: typed when it has no SIM) and reaches home. */
	private void bindAtStart(String code, String name, String phone) throws Exception {
		// A new user each time, so the family setup screen with btn_bind is shown after login.
		host = new AppHost().login(AppHost.newPhone());
		AppHost.cameraSees(code);
		host.clickId("btn_bind");
		assertTrue(host.screenTexts().toString(), host.waitFor(() -> host.hasId("edt_name"), 5000));
		host.type("edt_name", name);
		if (phone != null) {
			host.type("edt_phone", phone);
		}
		host.clickId("btn_sure");
		// btn_create appears only after the server accepts the binding; tapping it finishes the
		// family setup and leads to home (ib_chat).
		assertTrue(host.screenTexts().toString(), host.waitFor(() -> host.hasId("btn_create"), 5000));
		host.clickId("btn_create");
		assertTrue(host.screenTexts().toString(), host.waitFor(() -> host.hasId("ib_chat"), 8000));
	}

	private void openWatchList() {
		host.clickId("ib_me");
		host.clickId("rl_watch_manager");
		// Assumes the app is on the home screen, where ib_me leads to the watch manager row.
		assertTrue(host.top() instanceof WatchManagerActivity);
	}

	/** From home or the list: the watch's row opens its settings, loaded from the server. */
	private void openSettings(String name) {
		// From the list this skips navigation; from anywhere else openWatchList first goes through
		// ib_me.
		if (!(host.top() instanceof WatchManagerActivity)) {
			openWatchList();
		}
		assertTrue(host.screenTexts().toString(), host.waitFor(() -> host.screenTexts().contains(name), 5000));
		host.clickText(name);
		assertTrue(host.top() instanceof WatchSetActivity);
		// The voice number reads "0" until the server's settings arrive, so anything else means
		// the page has loaded.
		assertTrue(host.waitFor(() -> !"0".equals(number("nsi_voice")), 5000));
	}

	private String number(String item) {
		return ((TextView) host.byId(item).findViewById(R.id.tv_number)).getText().toString();
	}

	private void click(String item, String button) {
		// The button's id name is looked up at runtime in the app's package, so one helper serves
		// ib_plus and ib_minus in any item.
		host.click(host.byId(item).findViewById(app.getResources().getIdentifier(button, "id", app.getPackageName())));
	}

	private int switchImage(String item) {
		ImageView v = (ImageView) host.byId(item).findViewById(R.id.iv_switch);
		// The switch's state is read as the drawable resource it was created from, compared with
		// R.drawable.switch_on or switch_off.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	/** The view with the id in the phone book's row at the position. */
	private View row(int position, int id) {
		android.widget.ListView list = (android.widget.ListView) host.byId("lv_watchcontacts");
		// getChildAt counts only visible rows, so the list position is shifted by the first
		// visible one; the row must be on screen.
		return list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(id);
	}

	/** A tap into the field, then the text typed. */
	private void typeIn(View field, String text) {
		// Focus first, as a tap would give. pump then runs the main-thread work the text change
		// queued.
		field.requestFocus();
		((TextView) field).setText(text);
		host.pump();
	}

	/** What the camera app saves. */
	private void photo(File file) throws Exception {
		file.getParentFile().mkdirs();
		// A 64×64 picture of one colour, saved as JPEG at quality 90, so the download later starts
		// with the JPEG marker.
		Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** The camera or crop app outside returns OK to the top screen. */
	private void result(int requestCode) throws Exception {
		// onActivityResult is protected, so it is called through reflection on whichever activity
		// is on top.
		java.lang.reflect.Method m = android.app.Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class,
				android.content.Intent.class);
		m.setAccessible(true);
		// No data Intent is passed, so the picture is carried only by the file that photo wrote.
		m.invoke(host.top(), requestCode, android.app.Activity.RESULT_OK, null);
		host.pump();
	}
}
