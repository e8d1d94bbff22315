/*
 * Tests the system message list (MessageActivity) filled by family pushes. A peer's application
 * and later quit make two rows, newest on top, and the unread badge counts them. A long click with
 * cancel keeps a row, while confirm deletes it. The deletion still holds after leaving and
 * reopening the list, and the badge is hidden once the list has been seen.
 */
package com.lornelio.ehome.ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelio.ehome.AppHost;
import com.lornelio.ehome.Peer;
import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.EHomeRequestClient;
import com.lornelio.ehome.sdk.protocol.request.ManageFamilyRelationRequest;
import com.lornelio.ehome.sdk.protocol.request.QuitFamilyRequest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** System messages: what the family pushes recorded, newest first, and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void familyPushesAreListedNewestFirstAndOneIsDeleted() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		host.clickId("ib_me");
		String prefix = app.getString(R.string.family_code_);
		// Waits until tv_code is the prefix plus exactly six digits, e.g. prefix + "123456", then
		// keeps only the digits as the code.
		assertTrue(host.waitFor(() -> text(host, "tv_code").matches(prefix + "\\d{6}"), 5000));
		String code = text(host, "tv_code").substring(prefix.length());
		String fid = UserSession.getInstance().getFid();
		try (Peer peer = new Peer(AppHost.newPhone())) {
			String applied = peer.phone + app.getString(R.string.apply_add);
			// The peer applies by code alone, with an empty family id and user id, and the server
			// must answer result "0".
			assertEquals("0", peer.send(new ManageFamilyRelationRequest("", code, "", 3, 2)).get("result"));
			assertTrue(host.waitFor(() -> "1".equals(text(host, "tv_unread_message")), 5000));

			host.clickId("v_message");
			assertTrue(host.top() instanceof MessageActivity);
			assertEquals(List.of(applied), rows(host));
			// the peer is let in and leaves again while the page is open
			new EHomeRequestClient().operateFamily(fid, code, peer.login.get("userId"), 1, 2, null);
			// Quitting is retried until it returns "0" within 5 s, as the admission may not be
			// done yet. A checked exception is rethrown as AssertionError because the lambda
			// cannot throw it.
			assertTrue(host.waitFor(() -> {
				try {
					return "0".equals(peer.send(new QuitFamilyRequest(fid)).get("result"));
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			}, 5000));
			// The quit row is the peer's phone followed by the literal text 退出了家庭.
			String left = peer.phone + "退出了家庭";
			assertTrue(host.waitFor(() -> rows(host).equals(List.of(left, applied)), 5000));

			ListView list = (ListView) host.byId("lv_message");
			// The long-click listener is called directly on row 0, the newest; pump lets the
			// confirmation dialog appear.
			list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
			host.pump();
			assertTrue(host.screenTexts().contains(app.getString(R.string.contacts_delet_info)));
			// Cancelling keeps both rows.
			host.clickId("btn_neg");
			assertEquals(2, rows(host).size());
			list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
			// Confirming deletes the newest row, leaving only the application.
			host.clickId("btn_pos");
			assertEquals(List.of(applied), rows(host));

			host.back();
			// Having opened the list clears the unread badge.
			assertFalse(host.byId("tv_unread_message").isShown());
			host.clickId("v_message");
			assertEquals(List.of(applied), rows(host));
		}
	}

	/**
	 * Reads tv_content from each child view the list currently has laid out, top to bottom.
	 */
	private static List<String> rows(AppHost host) {
		List<String> rows = new ArrayList<>();
		ListView list = (ListView) host.byId("lv_message");
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			rows.add(String.valueOf(((TextView) row.findViewById(R.id.tv_content)).getText()));
		}
		return rows;
	}

	private static String text(AppHost host, String id) {
		return String.valueOf(((TextView) host.byId(id)).getText());
	}
}
