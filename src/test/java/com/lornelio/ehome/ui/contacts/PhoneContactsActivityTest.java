/*
 * Two tests fill the phone book with name, number and pinyin triples, log in, and open
 * PhoneContactsActivity through openPicker from the add-member or the add-friend screen. Tapping a
 * contact fills et_phone on the screen that opened the picker, and bt_add sends the request, which
 * ends with a toast. The peers are opened in try-with-resources, so they are closed even when an
 * assertion fails.
 */
package com.lornelio.ehome.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.lornelio.ehome.AppHost;
import com.lornelio.ehome.Peer;
import com.lornelio.ehome.R;
import com.lornelio.ehome.ui.operate.AddMemberActivity;
import com.lornelio.ehome.ui.operate.FindNewFriendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone's contacts (PhoneContactsActivity), picked from the add-member and add-friend screens. */
@RunWith(RobolectricTestRunner.class)
public class PhoneContactsActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void addMemberPicksAPhoneContactAndInvitesIt() throws Exception {
		AppHost.server();
		String phone = AppHost.newPhone();
		// friend is made a friend of the phone number before the login, so the picker marks that
		// contact as already added.
		try (Peer friend = AppHost.friendOf(phone, "阿明"); Peer stranger = new Peer(AppHost.newPhone())) {
			AppHost.phoneBook("阿明", friend.phone, "A MING", "陈生", stranger.phone, "CHEN SHENG");
			AppHost host = new AppHost().loginToHome(phone);
			host.clickId("ib_contacts");
			host.clickId("ll_family_invite");
			openPicker(host);
			assertEquals(app.getString(R.string.had_add), rowText(host, "阿明", "tv_state"));
			// An already-added contact offers no invite button.
			assertFalse(host.hasId("btn_invited"));

			host.clickText("陈生");
			assertTrue(host.top() instanceof AddMemberActivity);
			// The picked contact's number is carried back into the form.
			assertEquals(stranger.phone, ((TextView) host.byId("et_phone")).getText().toString());
			host.clickId("bt_add");
			assertTrue(host.waitFor(() -> app.getString(R.string.had_invited).equals(host.newToast()), 5000));
		}
	}

	@Test
	public void addFriendPicksAPhoneNumberButNotOneThatIsNoPhoneNumber() throws Exception {
		AppHost.server();
		try (Peer wanted = new Peer(AppHost.newPhone())) {
			// This number, spaces and country prefix included, is refused by the picker.
			AppHost.phoneBook("香港", "+852 1234 5678", "XIANG GANG", "陈生", wanted.phone, "CHEN SHENG");
			AppHost host = new AppHost().loginToHome(AppHost.newPhone());
			host.clickId("ib_contacts");
			host.clickId("bt_skip_instruaction");
			host.clickId("ll_friend_add");
			openPicker(host);
			host.clickText("香港");
			// The refusal shows wrong_phone and keeps the picker on top.
			assertEquals(app.getString(R.string.wrong_phone), host.newToast());
			assertTrue(host.top() instanceof PhoneContactsActivity);

			host.clickText("陈生");
			assertTrue(host.top() instanceof FindNewFriendActivity);
			assertEquals(wanted.phone, ((TextView) host.byId("et_phone")).getText().toString());
			host.clickId("bt_add");
			// This toast is a literal string, not a resource.
			assertTrue(host.waitFor(() -> "添加成功，请等待对方同意".equals(host.newToast()), 5000));
		}
	}

	// ---- helpers -----------------------------------------------------------------------------

	private static void openPicker(AppHost host) {
		host.clickId("btn_phone_contacts");
		assertTrue(host.top() instanceof PhoneContactsActivity);
		// Contacts load asynchronously, so the test waits until a row's tvName view exists.
		assertTrue(host.waitFor(() -> host.hasId("tvName"), 5000));
	}

	/** The text of a view of the list row that shows the contact of this name. */
	private static String rowText(AppHost host, String name, String id) {
		View v = host.byText(name);
		// Climbs from the matched text view up to the child of the ListView, which is the whole
		// row, so sibling views such as tv_state can be found.
		while (!(v.getParent() instanceof android.widget.ListView)) {
			v = (View) v.getParent();
		}
		// The id is looked up by name in the top activity's resources.
		return String.valueOf(((TextView) v.findViewById(host.top().getResources().getIdentifier(id, "id",
				host.top().getPackageName()))).getText());
	}
}
