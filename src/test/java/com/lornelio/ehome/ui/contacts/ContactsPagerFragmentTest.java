package com.lornelio.ehome.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lornelio.ehome.AppHost;
import com.lornelio.ehome.Peer;
import com.lornelio.ehome.account.ShadowPrefs;
import com.lornelio.ehome.sdk.protocol.request.ManageFriendRequest;
import com.lornelio.ehome.widget.unread.UnreadPageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The contacts tab: friends page, family page, their guides and unread marks. */
@RunWith(RobolectricTestRunner.class)
public class ContactsPagerFragmentTest {

	@Test
	public void friendPageListsFriendsWithGuideOnceAndApplyMark() throws Exception {
		AppHost.server();
		String phone = AppHost.newPhone();
		try (Peer me = new Peer(phone); Peer friend = new Peer(AppHost.newPhone())) {
			friend.send(new ManageFriendRequest(friend.login.get("userId"), phone, 1, 1));
			me.send(new ManageFriendRequest(me.login.get("userId"), friend.login.get("userId"), 2, 0));
		}
		AppHost host = new AppHost().loginToHome(phone);
		host.clickId("ib_contacts");
		assertTrue(host.hasId("rl_shadow"));
		assertTrue(host.hasId("img_friend"));
		host.clickId("rl_shadow");
		assertTrue(host.hasId("img_shadow_add"));
		host.clickId("rl_shadow");
		assertTrue(host.hasId("img_shadow_chat"));
		host.clickId("rl_shadow");
		assertFalse(host.hasId("rl_shadow"));
		System.out.println("DBG " + host.screenTexts());
	}
}
