/*
 * Drives the app through AppHost to edit the family name, nickname and signature in
 * ModifyActivity. It checks what the app's screens show afterwards and what a second family
 * member, a Peer, sees through pushes and server queries. Each test logs in a fresh phone number
 * and builds that member with member(), closing the Peer through try-with-resources. text() reads
 * a TextView by id, and tagged() finds the confirm button by its view tag.
 */
package com.lornelio.ehome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.lornelio.ehome.AppHost;
import com.lornelio.ehome.Peer;
import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.EHomeRequestClient;
import com.lornelio.ehome.sdk.protocol.request.GetUserBaseInfoRequest;
import com.lornelio.ehome.sdk.protocol.request.ManageFamilyRelationRequest;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Text fields edited through ModifyActivity: each caller gets back the result of its own type. */
@RunWith(RobolectricTestRunner.class)
public class ModifyTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void familyNameNickAndSignatureGoBackToTheirCallers() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		String me = UserSession.getInstance().getUid();
		// The member has to join before the family name changes, so that the rename reaches it as
		// a push that awaitPush can read.
		try (Peer peer = member(host)) {
			host.clickId("rl_family");
			assertTrue(host.top() instanceof ModifyActivity);
			assertEquals(app.getString(R.string.family_name), host.screenTexts().get(0));
			host.type("edt_content", "王家");
			// The confirm button is located by its "right" tag on the top activity's window;
			// tagged fails and lists the visible texts when it is absent.
			host.click(tagged(host, "right"));
			assertTrue(host.waitFor(() -> "王家".equals(text(host, "tv_family_name")), 5000));
			Map<String, String> push = peer.awaitPush(5000);
			assertEquals("王家", push.get("familyName"));

			host.clickId("ll_me");
			host.clickId("ll_nick");
			assertEquals(app.getString(R.string.modify_nick_title), host.screenTexts().get(0));
			host.type("edt_content", "小王");
			host.click(tagged(host, "right"));
			assertTrue(host.waitFor(() -> "小王".equals(text(host, "tv_nick")), 5000));
			host.clickId("ll_signature");
			host.type("edt_content", "天天开心");
			host.click(tagged(host, "right"));
			assertTrue(host.waitFor(() -> "天天开心".equals(text(host, "tv_signature")), 5000));
			// The nickname and signature are checked again from the member's side by asking the
			// server for this user's base info, whose userBaseInfo value is itself a JSON string.
			JSONObject info = new JSONObject(peer.send(new GetUserBaseInfoRequest(me)).get("userBaseInfo"));
			assertEquals("小王", info.getString("nickName"));
			assertEquals("天天开心", info.getString("signature"));

			// Back on the home screen, the new nick and family name must already be shown without
			// another wait.
			host.back();
			assertEquals("小王", text(host, "tv_name"));
			assertEquals("王家", text(host, "tv_family_name"));
		}
	}

	@Test
	public void emptyNamesAreRefusedAndLongOnesCut() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		try (Peer peer = member(host)) {
			host.clickId("rl_family");
			// A single space counts as empty: the refusal toast appears and the editor stays open.
			host.type("edt_content", " ");
			host.click(tagged(host, "right"));
			assertEquals(app.getString(R.string.family_name_not_null), host.newToast());
			assertTrue(host.top() instanceof ModifyActivity);
			// Thirteen characters are typed and only the first twelve remain, so the field keeps
			// at most twelve.
			host.type("edt_content", "一二三四五六七八九十壹贰叁");
			assertEquals("一二三四五六七八九十壹贰", text(host, "edt_content"));
			host.back();

			host.clickId("ll_me");
			host.clickId("ll_nick");
			host.type("edt_content", "");
			host.click(tagged(host, "right"));
			assertEquals(app.getString(R.string.nick_null), host.newToast());
			host.back();
			host.clickId("ll_signature");
			host.type("edt_content", "");
			host.click(tagged(host, "right")); // a signature may be empty
			// Unlike the nick, an empty signature is accepted, and the editor closes within two
			// seconds.
			assertTrue(host.waitFor(() -> !(host.top() instanceof ModifyActivity), 2000));
		}
	}

	/** A second user who applies to join the app user's family by its code and is let in. */
	private Peer member(AppHost host) throws Exception {
		host.clickId("ib_me");
		String prefix = app.getString(R.string.family_code_);
		// The family code is read as the family_code_ text followed by exactly six digits; waiting
		// on the full pattern keeps the code from being read before it has arrived.
		assertTrue(host.waitFor(() -> text(host, "tv_code").matches(prefix + "\\d{6}"), 5000));
		String code = text(host, "tv_code").substring(prefix.length());
		Peer peer = new Peer(AppHost.newPhone());
		// The new user's application must answer result "0"; the app's own client then lets that
		// user in, and the push that follows marks the join as done.
		assertEquals("0", peer.send(new ManageFamilyRelationRequest("", code, "", 3, 2)).get("result"));
		new EHomeRequestClient().operateFamily(UserSession.getInstance().getFid(), code, peer.login.get("userId"), 1, 2, null);
		assertTrue(peer.awaitPush(5000) != null); // let in
		return peer;
	}

	private static String text(AppHost host, String id) {
		// String.valueOf turns the CharSequence into a String, and gives "null" rather than
		// failing if the text is null.
		return String.valueOf(((TextView) host.byId(id)).getText());
	}

	private static View tagged(AppHost host, String tag) {
		// The whole decor view of the top activity is searched, so views outside the content
		// layout are included too.
		View v = host.top().getWindow().getDecorView().findViewWithTag(tag);
		if (v == null) {
			throw new AssertionError("no view tagged " + tag + " on " + host.screenTexts());
		}
		return v;
	}
}
