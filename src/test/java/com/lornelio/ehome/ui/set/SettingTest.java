/*
 * Tests the settings page against the stub server: clearing the cache, the update check in its
 * modes, the about page's fields and links, and the help and privacy web pages. The stub's
 * versionNumber, updateFlag and versionDescribe are shared by all tests. The @After method puts
 * them back to a no-update state so an update offer doesn't leak into the next test.
 */
package com.lornelio.ehome.ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.lornelio.ehome.AppHost;
import com.lornelio.ehome.R;
import com.lornelio.ehome.app.AppConstants.StoragePaths;
import com.lornelio.ehome.ui.login.ShowActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The settings page: clean the cache, check for updates, about, help and privacy. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void serverOffersNoUpdate() throws Exception {
		StubServer server = AppHost.server();
		// Version 11 with flag 0 is the state in which checking gives version_is_new.
		server.versionNumber = 11;
		server.updateFlag = 0;
		server.versionDescribe = "";
	}

	@Test
	public void cleanCacheAsksThenClearsTheDataFolder() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		// A three-byte file in the download folder; mkdirs makes sure the folder exists before
		// writing.
		File cached = new File(StoragePaths.downloadDir, "cached.amr");
		cached.getParentFile().mkdirs();
		Files.write(cached.toPath(), new byte[] {1, 2, 3});
		openSettings(host);

		host.clickId("rl_clean_data");
		assertTrue(host.screenTexts().contains(app.getString(R.string.sure_to_clean_cache_)));
		// Cancelling the confirmation must leave the file in place.
		host.clickId("btn_neg");
		assertTrue(cached.exists());

		host.clickId("rl_clean_data");
		host.clickId("btn_pos");
		assertTrue(host.waitFor(() -> app.getString(R.string.clean_cache_success).equals(host.newToast()), 5000));
		assertFalse(cached.exists());
	}

	@Test
	public void checkUpdateSaysLatestOrOffersOptionalOrForcedUpdate() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		openSettings(host);
		host.clickId("rl_check_update");
		// Baseline: with the reset server state the app reports it is up to date.
		assertTrue(host.waitFor(() -> app.getString(R.string.version_is_new).equals(host.newToast()), 5000));

		StubServer server = AppHost.server();
		// Version 12 with flag 2 gives a cancelable dialog whose text is _update_now, a newline,
		// then the description.
		server.versionNumber = 12;
		server.updateFlag = 2;
		server.versionDescribe = "修复了提醒";
		host.clickId("rl_check_update");
		assertTrue(host.waitForText(app.getString(R.string.find_new_version), 5000));
		assertTrue(host.screenTexts().contains(app.getString(R.string._update_now) + "\n修复了提醒"));
		Dialog optional = ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(optional).isCancelable());
		host.clickId("btn_neg");
		assertFalse(optional.isShowing());
		host.clickId("rl_check_update");
		// Checking again must raise a new dialog instance, not the one just dismissed.
		assertTrue(host.waitFor(() -> ShadowDialog.getLatestDialog() != optional, 5000));
		host.clickId("btn_pos");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The positive button closes the dialog and opens the download address with a VIEW intent,
		// the first outside intent of this test.
		assertTrue(host.outsideIntents().get(0).contains("act=android.intent.action.VIEW dat=http://127.0.0.1:6060/"));

		// Flag 3 gives a dialog that can't be cancelled and has no negative button. Pressing the
		// positive button leaves it showing and adds a second outside intent.
		server.updateFlag = 3;
		host.clickId("rl_check_update");
		assertTrue(host.waitForText(app.getString(R.string.update_now), 5000));
		Dialog forced = ShadowDialog.getLatestDialog();
		assertFalse(shadowOf(forced).isCancelable());
		assertFalse(host.byId("btn_neg").isShown());
		host.clickId("btn_pos");
		assertTrue(forced.isShowing());
		assertEquals(2, host.outsideIntents().size());
		// Dismissed by hand, since the forced dialog stays up otherwise.
		forced.dismiss();

		server.updateFlag = 1; // a higher number without an update flag
		host.clickId("rl_check_update");
		assertTrue(host.waitFor(() -> app.getString(R.string.version_is_new).equals(host.newToast()), 5000));
	}

	@Test
	public void publicDataOffersUpdateAndFillsAbout() throws Exception {
		// Set before login, so the update offer appears on its own right after reaching home.
		StubServer server = AppHost.server();
		server.versionNumber = 12;
		server.updateFlag = 2;
		server.versionDescribe = "新功能";
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		assertTrue(host.waitForText(app.getString(R.string._update_now) + "\n新功能", 5000));
		host.clickId("btn_neg");

		openSettings(host);
		host.clickId("rl_about");
		assertTrue(host.top() instanceof AboutActivity);
		// The about fields show the version and the contact values the stub server returns.
		assertEquals("1.1", text(host, "tv_version"));
		assertEquals("service", text(host, "tv_wechat"));
		assertEquals("service", text(host, "tv_weiboName"));
		assertEquals("4000000000", text(host, "tv_phone_number"));
		host.clickId("rl_weibo");
		assertTrue(last(host).contains("act=android.intent.action.VIEW dat=http://127.0.0.1:6010/"));
		host.clickId("rl_phone");
		assertTrue(last(host).contains("act=android.intent.action.DIAL dat=tel:"));
		host.clickId("rl_show");
		assertTrue(host.top() instanceof ShowActivity);
		// Two swipes move through the show pages to where ib_start returns to AboutActivity.
		host.swipe(true);
		host.swipe(true);
		host.clickId("ib_start");
		assertTrue(host.top() instanceof AboutActivity);
		host.clickId("btn_user");
		assertTrue(host.top() instanceof PrivacyActivity);
		// The privacy page loads the protocol page from the help server.
		assertEquals("http://127.0.0.1:6010/manage/help/protocol", loadedUrl(host));
	}

	@Test
	public void helpPageComesFromTheHelpServer() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		openSettings(host);
		host.clickId("rl_help_feedback");
		assertTrue(host.top() instanceof HelpAndFeedbackActivity);
		// The first screen text is the page title.
		assertEquals(app.getString(R.string.help_and_feedback), host.screenTexts().get(0));
		assertEquals("http://127.0.0.1:6010/manage/help/index", loadedUrl(host));
	}

	// ---- helpers ----------------------------------------------------------------------------

	private static void openSettings(AppHost host) {
		host.clickId("ib_me");
		host.clickId("v_set");
		// Asserts the settings page is open by its clean-data row.
		assertTrue(host.hasId("rl_clean_data"));
	}

	private static String loadedUrl(AppHost host) {
		// The last URL the webview_help WebView was told to load, as recorded by its shadow.
		return shadowOf((WebView) host.byId("webview_help")).getLastLoadedUrl();
	}

	private static String last(AppHost host) {
		// The newest outside intent, as a string.
		return host.outsideIntents().get(host.outsideIntents().size() - 1);
	}

	private static String text(AppHost host, String id) {
		return String.valueOf(((TextView) host.byId(id)).getText());
	}
}
