/*
 * Exercises the new-friends page: an incoming request shown with an unread badge, searching the
 * phone book by part of a number, adding by number, accepting a request, and the toasts for
 * rejected numbers. Peers made by named are fresh users with a nickname set through
 * SaveUserBaseInfoRequest. They play the asking and wanted users while the host app is driven by
 * view ids and texts.
 */
package com.lornelio.ehome.ui.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.lornelio.ehome.AppHost;
import com.lornelio.ehome.Peer;
import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.request.FriendListRequest;
import com.lornelio.ehome.sdk.protocol.request.ManageFriendRequest;
import com.lornelio.ehome.sdk.protocol.request.SaveUserBaseInfoRequest;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** New friends (FindNewFriendActivity): add by phone number, the requests, accepting one. */
@RunWith(RobolectricTestRunner.class)
public class FindNewFriendActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void searchPhoneContactsAddByNumberAndAcceptARequest() throws Exception {
		AppHost.server();
		String phone = AppHost.newPhone();
		try (Peer asker = named("小李"); Peer wanted = named("小王")) {
			// Splits the number into groups of 3, 4 and the rest, e.g. 13812345678 → "138 1234
			// 5678". The phone-book entry is stored with spaces while the search and et_phone use
			// the plain digits.
			String spaced = wanted.phone.substring(0, 3) + " " + wanted.phone.substring(3, 7) + " " + wanted.phone.substring(7);
			AppHost.phoneBook("王小", spaced, "WANG XIAO");
			AppHost host = new AppHost().loginToHome(phone);
			// The host's uid is read right after login, for comparison with the push and the
			// friend list below.
			String myId = UserSession.getInstance().getUid();
			// The request goes to the host's phone before the contacts tab opens, which is why the
			// unread badge reads "1".
			asker.send(new ManageFriendRequest(asker.login.get("userId"), phone, 1, 1));
			host.clickId("ib_contacts");
			host.clickId("bt_skip_instruaction");
			assertTrue(host.waitFor(() -> "1".equals(text(host, "tv_unread_friend")), 5000));
			host.clickId("ll_friend_add");
			assertTrue(host.top() instanceof FindNewFriendActivity);
			assertTrue(host.waitForText("小李", 5000));

			// Typing only the middle four digits (indices 3 to 6) is enough for lv_search_contacts
			// to show the spaced entry.
			host.type("et_phone", wanted.phone.substring(3, 7));
			assertTrue(host.hasId("lv_search_contacts"));
			host.clickText("王小");
			// Picking the contact puts the number without spaces into et_phone.
			assertEquals(wanted.phone, text(host, "et_phone"));
			host.clickId("bt_add");
			assertTrue(host.waitFor(() -> "添加成功，请等待对方同意".equals(host.newToast()), 5000));
			assertTrue(host.waitForText(app.getString(R.string.wait_verify), 5000));
			// The wanted peer's next push carries the host's userId as the sender.
			Map<String, String> asked = wanted.awaitPush(5000);
			assertNotNull(asked);
			assertEquals(myId, asked.get("userId"));

			// Accepts 小李's pending request from the same page; the row then reads had_add.
			host.clickId("btn_accept");
			assertTrue(host.waitForText(app.getString(R.string.had_add), 5000));
			// The asker's friend list is JSON text, so the host's uid is searched for with quotes
			// around it.
			assertTrue(asker.send(new FriendListRequest(0)).get("userList").contains("\"" + myId + "\""));
			host.back();
			assertTrue(host.waitForText("小李", 5000));
		}
	}

	@Test
	public void addByNumberRefusesBadOwnFriendAndUnknownNumbers() throws Exception {
		AppHost.server();
		String phone = AppHost.newPhone();
		// Declared outside the try so the number is still available after both peers are closed.
		String friendPhone;
		try (Peer me = new Peer(phone); Peer friend = named("阿明")) {
			friendPhone = friend.phone;
			// The host's user asks the friend by phone, and the friend answers with the
			// requester's userId. The two are therefore friends before the app ever logs in.
			me.send(new ManageFriendRequest(me.login.get("userId"), friend.phone, 1, 1));
			friend.send(new ManageFriendRequest(friend.login.get("userId"), me.login.get("userId"), 2, 0));
		}
		AppHost.phoneBook();
		AppHost host = new AppHost().loginToHome(phone);
		host.clickId("ib_contacts");
		host.clickId("bt_skip_instruaction");
		host.clickId("ll_friend_add");
		// Each pair is typed text and expected toast: empty, non-digits, own number, an existing
		// friend, and a number no user has.
		String[][] cases = {{"", app.getString(R.string.please_input_phone)},
				{"138abc", app.getString(R.string.wrong_phone)},
				{phone, app.getString(R.string.user_friend_same_user)},
				{friendPhone, app.getString(R.string.user_friend_already_success)},
				{AppHost.newPhone(), app.getString(R.string.user_un_valid)}};
		for (String[] c : cases) {
			host.type("et_phone", c[0]);
			host.clickId("bt_add");
			// The typed value serves as the failure message, naming the case that broke.
			assertTrue(c[0], host.waitFor(() -> c[1].equals(host.newToast()), 5000));
		}
		// None of the rejected attempts may leave a pending wait_verify row.
		assertFalse(host.screenTexts().contains(app.getString(R.string.wait_verify)));
	}

	// ---- helpers -----------------------------------------------------------------------------

	private static String text(AppHost host, String id) {
		return ((TextView) host.byId(id)).getText().toString();
	}

	/** A new user with the given nickname. */
	private static Peer named(String nick) throws Exception {
		Peer p = new Peer(AppHost.newPhone());
		p.send(new SaveUserBaseInfoRequest("", nick, -1, null));
		return p;
	}
}
