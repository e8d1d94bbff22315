package com.lornelio.ehome.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lornelio.ehome.AppHost;
import com.lornelio.ehome.Peer;
import com.lornelio.ehome.account.ShadowPrefs;
import com.lornelio.ehome.sdk.protocol.request.BindWatchRequest;
import com.lornelio.ehome.sdk.protocol.request.ManageFamilyRelationRequest;
import com.lornelio.ehome.sdk.protocol.request.ManageFriendRequest;
import com.lornelio.ehome.sdk.protocol.request.SaveFamilyInfoRequest;
import com.lornelio.ehome.sdk.protocol.request.SaveUserBaseInfoRequest;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The contacts tab: friends page, family page, their first-run guides and unread marks. */
@RunWith(RobolectricTestRunner.class)
public class ContactsPagerFragmentTest {

	@Test
	public void friendPageListsFriendsGuideShowsOnceAndRequestsAreMarked() throws Exception {
		AppHost.server();
		String phone = AppHost.newPhone();
		try (Peer me = new Peer(phone); Peer friend = named("阿明")) {
			me.send(new ManageFriendRequest(me.login.get("userId"), friend.phone, 1, 1));
			friend.send(new ManageFriendRequest(friend.login.get("userId"), me.login.get("userId"), 2, 0));
		}
		AppHost host = new AppHost().loginToHome(phone);
		host.clickId("ib_contacts");
		assertTrue(host.hasId("img_friend"));
		host.clickId("rl_shadow");
		assertTrue(host.hasId("img_shadow_add"));
		host.clickId("rl_shadow");
		assertTrue(host.hasId("img_shadow_chat"));
		host.clickId("rl_shadow");
		assertFalse(host.hasId("rl_shadow"));
		assertFalse(ShadowPrefs.getInstance().isFriendShadowShow());
		assertTrue(host.waitForText("阿明", 5000));
		assertEquals(0, unread(host, "btn_1"));

		try (Peer asker = named("小李")) {
			asker.send(new ManageFriendRequest(asker.login.get("userId"), phone, 1, 1));
		}
		assertTrue(host.waitFor(() -> unread(host, "btn_1") == 1, 5000));
		assertEquals("1", ((TextView) host.byId("tv_unread_friend")).getText().toString());

		host.clickId("ib_chat");
		host.clickId("ib_contacts");
		assertFalse(host.hasId("rl_shadow"));
		host.finishAll();
		host.launch();
		assertTrue(host.waitFor(() -> host.hasId("ib_contacts"), 5000));
		host.clickId("ib_contacts");
		assertFalse(host.hasId("rl_shadow"));
		assertTrue(host.hasId("tv_unread_friend"));
	}

	@Test
	public void familyPageListsMembersGuideShowsOnceAndApplicationsAreMarked() throws Exception {
		AppHost.server();
		String phone = AppHost.newPhone();
		String code;
		String grandmaPhone;
		try (Peer me = new Peer(phone); Peer grandma = named("奶奶")) {
			grandmaPhone = grandma.phone;
			Map<String, String> fam = me.send(new SaveFamilyInfoRequest("", "我的家", ""));
			code = fam.get("familyCode");
			me.send(new ManageFamilyRelationRequest(fam.get("familyId"), "", grandma.login.get("userId"), 2, 0));
			grandma.send(new ManageFamilyRelationRequest(fam.get("familyId"), "", "", 7, 0));
		}
		AppHost host = loginExisting(phone);
		host.clickId("ib_contacts");
		host.clickId("bt_skip_instruaction");
		host.clickId("btn_2");
		assertTrue(host.hasId("img_family"));
		host.clickId("rl_shadow");
		host.clickId("rl_shadow");
		assertTrue(host.hasId("img_shadow_chat"));
		host.clickId("rl_shadow");
		assertFalse(host.hasId("rl_shadow"));
		assertFalse(ShadowPrefs.getInstance().isFamilyShadowShow());
		assertTrue(host.waitForText("奶奶", 5000));
		host.clickId("btn_1");
		host.clickId("btn_2");
		assertFalse(host.hasId("rl_shadow"));

		// a member binds a watch: the member list is fetched again and shows its user
		try (Peer grandma = new Peer(grandmaPhone)) {
			grandma.send(new BindWatchRequest(addWatch(), "", "豆豆", ""));
			assertTrue(host.waitForText("豆豆", 5000));
		}

		// someone applies to join: the family page is marked, and the tab opens on it
		try (Peer applicant = named("小张")) {
			applicant.send(new ManageFamilyRelationRequest("", code, "", 3, 0));
		}
		assertTrue(host.waitFor(() -> unread(host, "btn_2") == 1, 5000));
		assertEquals("1", ((TextView) host.byId("tv_unread_join")).getText().toString());
		host.clickId("btn_1");
		host.clickId("ib_chat");
		host.clickId("ib_contacts");
		assertEquals(1, ((ViewPager) host.byId("vp_contacts")).getCurrentItem());
	}

	// ---- helpers -----------------------------------------------------------------------------

	/** The count drawn as a red mark on a page button. */
	private static int unread(AppHost host, String id) {
		try {
			Field f = host.byId(id).getClass().getDeclaredField("unreadCount");
			f.setAccessible(true);
			return f.getInt(host.byId(id));
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static int watches;

	/** A new watch in the stand-in server's store, ready to be bound by its code. */
	private static String addWatch() throws Exception {
		Object commands = field(AppHost.server(), "commands");
		Object store = field(commands, "s");
		String code = "P" + System.nanoTime() % 1000000 + (++watches);
		Constructor<?> c = Class.forName("stubserver.Store$Device").getDeclaredConstructor(long.class, String.class,
				String.class);
		c.setAccessible(true);
		synchronized (commands) {
			Field next = store.getClass().getDeclaredField("nextDevice");
			next.setAccessible(true);
			long id = next.getLong(store);
			next.setLong(store, id + 1);
			@SuppressWarnings("unchecked")
			Map<Long, Object> devices = (Map<Long, Object>) field(store, "devices");
			devices.put(id, c.newInstance(id, code, ""));
		}
		return code;
	}

	private static Object field(Object o, String name) throws ReflectiveOperationException {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** A new user with the given nickname. */
	private static Peer named(String nick) throws Exception {
		Peer p = new Peer(AppHost.newPhone());
		p.send(new SaveUserBaseInfoRequest("", nick, -1, null));
		return p;
	}

	/** Logs in from the launch as a user who already has a family, up to the home tabs. */
	private static AppHost loginExisting(String phone) throws Exception {
		AppHost host = new AppHost().launch();
		host.swipe(true);
		host.swipe(true);
		host.clickId("ib_start");
		host.type("edt_phone", phone);
		host.clickId("btn_check");
		assertTrue(host.waitFor(() -> ((TextView) host.byId("edt_check")).getText().length() > 0, 5000));
		host.clickId("btn_login");
		assertTrue(host.waitFor(() -> host.hasId("ib_chat"), 8000));
		return host;
	}
}
