/*
 * Tests the family page of the me tab after the user has joined another family. It covers the
 * shown name and code, renaming through ModifyActivity with the owner's push, and quitting back to
 * the family the user had first. joinFamilyOf logs the host in, records the user's original family
 * in ownFamily and ends once the session sits in the owner's family. Each test must call it first,
 * and the quit test reads ownFamily afterwards.
 */
package com.lornelio.ehome.ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.lornelio.ehome.AppHost;
import com.lornelio.ehome.Peer;
import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.ServerConfig.PushType;
import com.lornelio.ehome.sdk.protocol.request.ManageFamilyRelationRequest;
import com.lornelio.ehome.sdk.protocol.request.SaveFamilyInfoRequest;
import com.lornelio.ehome.ui.ModifyActivity;
import com.lornelio.ehome.ui.main.MainActivity;

import java.io.IOException;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The family page of the "me" tab: name and code, rename, quit. */
@RunWith(RobolectricTestRunner.class)
public class FamilyFragmentTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/** The family that the server made for the user when it applied. */
	private String ownFamily;

	@Test
	public void familyNameAndCodeThenRename() throws Exception {
		AppHost host = new AppHost();
		try (Peer owner = new Peer(AppHost.newPhone())) {
			// The host starts logged out; joinFamilyOf performs the login.
			Map<String, String> family = joinFamilyOf(owner, host, "张家");
			host.clickId("ib_me");
			assertTrue(host.waitFor(() -> "张家".equals(shown(host, "tv_family_name")), 5000));
			// tv_code shows the family_code_ prefix directly followed by the owner's code.
			assertEquals(app.getString(R.string.family_code_) + family.get("familyCode"), shown(host, "tv_code"));

			host.clickId("rl_family");
			assertTrue(host.top() instanceof ModifyActivity);
			host.type("edt_content", "张家大院");
			host.clickText(app.getString(R.string.save));
			// Saving must both return to MainActivity and show the new name, so the two are polled
			// together.
			assertTrue(host.waitFor(() -> host.top() instanceof MainActivity
					&& "张家大院".equals(shown(host, "tv_family_name")), 5000));
			// The owner is told of the rename through a family_info_change push carrying the new
			// familyName.
			Map<String, String> change = push(owner, PushType.family_info_change);
			assertNotNull(change);
			assertEquals("张家大院", change.get("familyName"));
		}
	}

	@Test
	public void quitSwitchesToTheFamilyTheAnswerNames() throws Exception {
		AppHost host = new AppHost();
		try (Peer owner = new Peer(AppHost.newPhone())) {
			joinFamilyOf(owner, host, "王家");
			// Pushes from the join are dropped because push() returns the first match. Otherwise
			// the earlier family_manager push would be found instead of the one caused by
			// quitting.
			owner.pushes.clear();
			host.clickId("ib_me");
			assertTrue(host.waitFor(() -> host.hasId("rl_quit"), 5000));
			host.clickId("rl_quit");
			// The confirmation reads the quit_family string, a colon, then the family name.
			assertTrue(host.waitForText(app.getString(R.string.quit_family) + ":王家", 2000));
			host.clickText(app.getString(R.string.sure));
			assertTrue(host.waitFor(() -> app.getString(R.string.quit_family_success).equals(host.newToast()), 5000));
			assertTrue(host.waitFor(() -> host.top() instanceof MainActivity && host.hasId("ib_chat"), 8000));
			// After quitting, the session's family id is back to the family recorded during
			// joinFamilyOf.
			assertEquals(ownFamily, UserSession.getInstance().getFid());
			Map<String, String> left = push(owner, PushType.family_manager);
			assertNotNull(left);
			assertEquals("6", left.get("type"));
		}
	}

	/**
	 * A new user applies by code at the start to the owner's new family (the app keeps a family of
	 * its own), the owner accepts and the app switches to the owner's family.
	 */
	private Map<String, String> joinFamilyOf(Peer owner, AppHost host, String name) throws Exception {
		// The owner creates the family whose code and id are used through the rest of the join.
		Map<String, String> family = owner.send(new SaveFamilyInfoRequest("", name, null));
		host.login(AppHost.newPhone());
		// The first btn_join click opens the code entry and the second submits edt_fcode.
		host.clickId("btn_join");
		host.type("edt_fcode", family.get("familyCode"));
		host.clickId("btn_join");
		// Home is reached while the user still sits in its own family, so that family id is stored
		// now.
		assertTrue(host.waitFor(() -> host.hasId("ib_chat"), 8000));
		ownFamily = UserSession.getInstance().getFid();
		// The owner's next push is the application; its userId is the one accepted.
		Map<String, String> apply = owner.awaitPush(5000);
		owner.send(new ManageFamilyRelationRequest(family.get("familyId"), family.get("familyCode"),
				apply.get("userId"), 1, 2));
		// enter_family__ is formatted with the family name; confirming it switches the session to
		// the owner's family id.
		assertTrue(host.waitForText(app.getString(R.string.enter_family__, name), 5000));
		host.clickText(app.getString(R.string.sure));
		assertTrue(host.waitFor(() -> host.top() instanceof MainActivity && host.hasId("ib_chat")
				&& family.get("familyId").equals(UserSession.getInstance().getFid()), 8000));
		return family;
	}

	/** The first push of that type the peer got, waiting up to 5 s for it. */
	private static Map<String, String> push(Peer peer, PushType type) throws IOException {
		// Five-second deadline; the scan below checks all recorded pushes and returns the first
		// with a matching noticeType, or null.
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			for (Map<String, String> p : peer.pushes) {
				if (String.valueOf(type.getIndex()).equals(p.get("noticeType"))) {
					return p;
				}
			}
			if (System.currentTimeMillis() > end) {
				return null;
			}
			// Waits up to 300 ms before rescanning.
			peer.awaitPush(300);
		}
	}

	private static String shown(AppHost host, String id) {
		return ((TextView) host.byId(id)).getText().toString();
	}
}
