/*
 * Drives the app under Robolectric from the contacts tab through joining another family and
 * inviting members, with Peer objects acting as the other users against the same server. Each test
 * logs an AppHost in on a fresh phone number and clicks views by id or by shown text. It then
 * checks the app's toasts and screen texts alongside what the peers receive. The private push
 * helper polls a peer's recorded pushes for one notice type, so assertions don't depend on the
 * order pushes arrive in. Peers sit in try-with-resources, so they are closed when the test ends,
 * even on failure.
 */
package com.lornelio.ehome.ui.operate;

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
import com.lornelio.ehome.ui.contacts.AddMemberFromFriendActivity;

import java.io.IOException;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From the contacts tab: join another family, add a member (typed or picked from friends), share an invitation. */
@RunWith(RobolectricTestRunner.class)
public class FamilyOperateTest {

	/**
	 * Used only to resolve string resources, so assertions compare against the same texts the app
	 * displays.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void joinOtherFamilyThenAcceptAnApplication() throws Exception {
		// Logged in first, so UserSession holds this user's family id when the applicant names it
		// further down.
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		try (Peer owner = new Peer(AppHost.newPhone()); Peer applicant = new Peer(AppHost.newPhone())) {
			// The owner creates a separate family; the reply map supplies the familyCode the host
			// types in to apply.
			Map<String, String> other = owner.send(new SaveFamilyInfoRequest("", "赵家", null));
			host.clickId("ib_contacts");
			host.clickId("ll_family_join");
			assertTrue(host.top() instanceof JoinOtherFamilyActivity);

			host.type("et_family_code", other.get("familyCode"));
			host.clickId("btn_join");
			host.clickText(app.getString(R.string.sure));
			// waitFor polls for up to 5000 ms because the application goes through the server
			// before the toast appears.
			assertTrue(host.waitFor(() -> app.getString(R.string.wait_for_family_join).equals(host.newToast()), 5000));
			assertTrue(host.screenTexts().contains(app.getString(R.string.wait_verify)));
			// The owner's family_manager push for this application must carry type "3".
			assertEquals("3", push(owner, PushType.family_manager).get("type"));

			// The applicant names the host's family id and its own userId, which makes an
			// application row appear on the host's screen.
			applicant.send(new ManageFamilyRelationRequest(UserSession.getInstance().getFid(), "",
					applicant.login.get("userId"), 4, 2));
			// The row text is the applicant's phone number followed by the apply_add string.
			String applies = applicant.phone + app.getString(R.string.apply_add);
			assertTrue(host.waitForText(applies, 5000));
			host.clickText("同意");
			assertTrue(host.waitForText(app.getString(R.string.had_add), 5000));
			// Accepting reaches the applicant as a family_accept push whose familyId is the host's
			// family.
			Map<String, String> accepted = push(applicant, PushType.family_accept);
			assertNotNull(accepted);
			assertEquals(UserSession.getInstance().getFid(), accepted.get("familyId"));
		}
	}

	@Test
	public void addMemberFromContactsThenSeeItsState() throws Exception {
		AppHost host = new AppHost();
		try (Peer friend = new Peer(AppHost.newPhone())) {
			// The phone-book entry for 张三 is put in before login here, while the other tests call
			// phoneBook() after login.
			AppHost.phoneBook("张三", friend.phone, "ZHANG SAN");
			host.loginToHome(AppHost.newPhone());
			host.clickId("ib_contacts");
			host.clickId("ll_family_invite");
			assertTrue(host.top() instanceof AddMemberActivity);

			// Typing "张" lists matching contacts; clicking 张三 fills in that contact's number
			// before bt_add is pressed.
			host.type("et_phone", "张");
			host.clickText("张三");
			host.clickId("bt_add");
			assertTrue(host.waitFor(() -> app.getString(R.string.had_invited).equals(host.newToast()), 5000));
			assertTrue(host.screenTexts().contains(app.getString(R.string.wait_verify)));
			// The invite push gives the friend the familyId and familyCode that it sends back in
			// its answer.
			Map<String, String> invite = push(friend, PushType.family_manager);
			assertEquals("5", invite.get("type"));

			// Once the friend answers with those values and its own userId, the host's row changes
			// to had_add.
			friend.send(new ManageFamilyRelationRequest(invite.get("familyId"), invite.get("familyCode"),
					friend.login.get("userId"), 7, 2));
			assertTrue(host.waitForText(app.getString(R.string.had_add), 5000));
		}
	}

	@Test
	public void addMemberPickedFromFriends() throws Exception {
		// The stub server is obtained before friendOf creates the peer for the phone the host will
		// log in with.
		AppHost.server();
		String phone = AppHost.newPhone();
		try (Peer friend = AppHost.friendOf(phone, "阿明")) {
			AppHost.phoneBook();
			AppHost host = new AppHost().loginToHome(phone);
			host.clickId("ib_contacts");
			host.clickId("ll_family_invite");
			host.clickId("btn_from_friends");
			assertTrue(host.top() instanceof AddMemberFromFriendActivity);
			host.clickText("阿明");
			assertTrue(host.top() instanceof AddMemberActivity);
			// Picking 阿明 returns to AddMemberActivity with the friend's number already in
			// et_phone.
			assertEquals(friend.phone, ((TextView) host.byId("et_phone")).getText().toString());
			host.clickId("bt_add");
			assertTrue(host.waitFor(() -> app.getString(R.string.had_invited).equals(host.newToast()), 5000));
			assertEquals("5", push(friend, PushType.family_manager).get("type"));
		}
	}

	@Test
	public void shareAnInvitation() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		AppHost.phoneBook();
		host.clickId("ib_contacts");
		host.clickId("ll_family_invite");
		host.clickId("btn_share");
		// Checked with no waitFor, so the toast must already be there when the click returns.
		assertEquals(app.getString(R.string.shared_success), host.newToast());
		// The newest outside intent is the share; passing it as the message prints the whole
		// intent if it isn't a chooser.
		String shared = host.outsideIntents().get(host.outsideIntents().size() - 1);
		assertTrue(shared, shared.contains("android.intent.action.CHOOSER"));
	}

	@Test
	public void joinOtherRefusesOwnUnknownAndRepeatedCodes() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		try (Peer owner = new Peer(AppHost.newPhone())) {
			Map<String, String> other = owner.send(new SaveFamilyInfoRequest("", "钱家", null));
			host.clickId("ib_me");
			// The family code is typed next, so the test opens the me tab and waits until
			// UserSession holds a non-empty code.
			assertTrue(host.waitFor(() -> !UserSession.getInstance().getFCode().isEmpty(), 5000));
			host.clickId("ib_contacts");
			host.clickId("ll_family_join");

			host.type("et_family_code", UserSession.getInstance().getFCode());
			host.clickId("btn_join");
			// The own code is refused at once: no confirmation dialog and no wait.
			assertEquals(app.getString(R.string.can_not_join_self_family), host.newToast());

			// An unknown code gets past the confirmation dialog, and the server's answer shows as
			// family_un_valid.
			host.type("et_family_code", "000000");
			host.clickId("btn_join");
			host.clickText(app.getString(R.string.sure));
			assertTrue(host.waitFor(() -> app.getString(R.string.family_un_valid).equals(host.newToast()), 5000));

			// The same code is sent twice: the first attempt gives wait_for_family_join and the
			// second gives repeat_operation. Each iteration's result is a fresh variable, so the
			// lambda can capture it.
			for (int result : new int[] {R.string.wait_for_family_join, R.string.repeat_operation}) {
				host.type("et_family_code", other.get("familyCode"));
				host.clickId("btn_join");
				host.clickText(app.getString(R.string.sure));
				assertTrue(host.waitFor(() -> app.getString(result).equals(host.newToast()), 5000));
			}
		}
	}

	@Test
	public void inviteRefusesBadOwnAndRepeatedNumbers() throws Exception {
		String phone = AppHost.newPhone();
		AppHost host = new AppHost().loginToHome(phone);
		AppHost.phoneBook();
		host.clickId("ib_contacts");
		host.clickId("ll_family_invite");

		// A malformed number is refused with wrong_phone at once, with no wait.
		host.type("et_phone", "138 0000");
		host.clickId("bt_add");
		assertEquals(app.getString(R.string.wrong_phone), host.newToast());

		// The user's own number goes to the server and comes back as user_invited_himself.
		host.type("et_phone", phone);
		host.clickId("bt_add");
		assertTrue(host.waitFor(() -> app.getString(R.string.user_invited_himself).equals(host.newToast()), 5000));

		// A fresh number that no user has logged in with is still invited; sending the same number
		// again gives family_user_repeat_invite.
		String other = AppHost.newPhone();
		host.type("et_phone", other);
		host.clickId("bt_add");
		assertTrue(host.waitFor(() -> app.getString(R.string.had_invited).equals(host.newToast()), 5000));
		host.type("et_phone", other);
		host.clickId("bt_add");
		assertTrue(host.waitFor(() -> app.getString(R.string.family_user_repeat_invite).equals(host.newToast()), 5000));
	}

	/** The first push of that type the peer got, waiting up to 5 s for it. */
	private static Map<String, String> push(Peer peer, PushType type) throws IOException {
		// The deadline is fixed once, so the whole search takes about 5 s at most, however many
		// wake-ups happen.
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			// Scans every push recorded so far, including ones that arrived before the call. The
			// first match in list order wins, so an earlier push of the same type shadows a later
			// one.
			for (Map<String, String> p : peer.pushes) {
				// A match is a noticeType string equal to the decimal form of the type's index.
				if (String.valueOf(type.getIndex()).equals(p.get("noticeType"))) {
					return p;
				}
			}
			// The deadline is checked only after a full scan, so at least one scan always happens.
			// On timeout it returns null, not an exception.
			if (System.currentTimeMillis() > end) {
				return null;
			}
			// Waits up to 300 ms before scanning peer.pushes again; the value awaitPush returns is
			// not used here.
			peer.awaitPush(300);
		}
	}
}
