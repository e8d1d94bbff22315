/*
 * Walks the app from first launch through the guide, the SMS code and login to the home tabs, and
 * out again by logout or by the same account logging in elsewhere. Each test starts a fresh
 * AppHost, drives it by view ids and checks the activity on top, the toasts and the UserSession
 * singleton. finishAll followed by launch stands for a restart, to see what persisted across it.
 */
package com.lornelio.ehome.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.lornelio.ehome.AppHost;
import com.lornelio.ehome.Peer;
import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.ui.join.FamilyActivity;
import com.lornelio.ehome.ui.login.ShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: guide, SMS code, login, home tabs, log out and forced log out. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void guideShowsOnceThenLogin() throws Exception {
		AppHost host = new AppHost().launch();
		assertTrue(host.top() instanceof ShowActivity);
		// The guide is swiped twice before ib_start is clicked.
		host.swipe(true);
		host.swipe(true);
		host.clickId("ib_start");
		assertTrue(host.top() instanceof MainActivity);
		assertTrue(host.hasId("btn_login"));
		host.finishAll();

		// After a restart the guide is not shown again; the app opens straight on the login
		// screen.
		host.launch();
		assertTrue(host.top() instanceof MainActivity);
		assertTrue(host.hasId("btn_login"));
	}

	@Test
	public void smsCodeIsAskedForAndFilledIn() throws Exception {
		AppHost host = new AppHost().launch();
		host.swipe(true);
		host.swipe(true);
		host.clickId("ib_start");
		host.type("edt_phone", "138a");
		// A number with a letter in it is refused with wrong_phone.
		host.clickId("btn_check");
		assertEquals(app.getString(R.string.wrong_phone), host.newToast());

		String phone = AppHost.newPhone();
		host.type("edt_phone", phone);
		host.clickId("btn_check");
		TextView code = (TextView) host.byId("edt_check");
		// The code field fills itself with the code the server last issued for this number, and
		// the request button stays disabled afterwards.
		assertTrue(host.waitFor(() -> code.getText().length() > 0, 5000));
		assertEquals(AppHost.server().lastCode(phone), code.getText().toString());
		assertFalse(host.byId("btn_check").isEnabled());
	}

	@Test
	public void loginGoesToFamilySetupOrHome() throws Exception {
		AppHost host = new AppHost().launch();
		host.swipe(true);
		host.swipe(true);
		host.clickId("ib_start");
		String phone = AppHost.newPhone();
		host.type("edt_phone", phone);
		host.clickId("btn_check");
		host.waitFor(() -> ((TextView) host.byId("edt_check")).getText().length() > 0, 5000);
		// A code sure to be wrong: if the server's code is 9999 the test types 8888, otherwise
		// 9999.
		host.type("edt_check", "9999".equals(AppHost.server().lastCode(phone)) ? "8888" : "9999");
		host.clickId("btn_login");
		host.waitFor(() -> host.newToast() != null || false, 5000);
		// A wrong code leaves the session logged out.
		assertFalse(UserSession.getInstance().isLogin());

		host.type("edt_check", AppHost.server().lastCode(phone));
		host.clickId("btn_login");
		// A new account lands on family set-up after a correct code, and the session holds its
		// phone number.
		assertTrue(host.waitFor(() -> host.top() instanceof FamilyActivity, 5000));
		assertTrue(UserSession.getInstance().isLogin());
		assertEquals(phone, UserSession.getInstance().getPhone());

		host.clickId("btn_nobind");
		assertTrue(host.waitFor(() -> host.hasId("ib_chat"), 8000));
		host.finishAll();
		// Once a family exists, a restart goes straight to the home tabs.
		host.launch();
		assertTrue(host.waitFor(() -> host.hasId("ib_chat"), 5000));
	}

	@Test
	public void homeTabsSwitch() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		// Turning the phone keeps one of each tab.
		host.recreate();
		host.clickId("ib_contacts");
		assertTrue(host.hasId("vp_contacts"));
		assertFalse(host.hasId("rl_lastchat"));
		host.clickId("ib_me");
		assertTrue(host.hasId("v_set"));
		host.clickId("ib_chat");
		assertTrue(host.byId("ib_chat").isSelected());
		assertFalse(host.hasId("v_set"));
		assertFalse(host.hasId("vp_contacts"));
	}

	@Test
	public void logoutFromSettingsGoesBackToLogin() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		host.clickId("ib_me");
		host.clickId("v_set");
		host.clickId("btn_logout");
		host.clickText(app.getString(R.string.sure));
		// After the confirmed logout the session is cleared, and a restart still shows login.
		assertTrue(host.waitFor(() -> host.hasId("btn_login"), 5000));
		assertFalse(UserSession.getInstance().isLogin());
		host.finishAll();
		host.launch();
		assertTrue(host.hasId("btn_login"));
	}

	@Test
	public void forcedLogoutShowsReloginThenLogin() throws Exception {
		String phone = AppHost.newPhone();
		AppHost host = new AppHost().loginToHome(phone);
		// The same number logging in from a second client makes the app show relogin_tip;
		// confirming it returns to login.
		try (Peer sameAccount = new Peer(phone)) {
			assertTrue(host.waitForText(app.getString(R.string.relogin_tip), 5000));
			host.clickText(app.getString(R.string.sure));
			assertTrue(host.waitFor(() -> host.hasId("btn_login"), 5000));
		}
	}
}
