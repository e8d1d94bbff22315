package com.lornelio.ehome.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.lornelio.ehome.AppHost;
import com.lornelio.ehome.Peer;
import com.lornelio.ehome.R;
import com.lornelio.ehome.model.UserProfile;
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
import org.robolectric.RuntimeEnvironment;

/** A person's page (UserInfoActivity): the fragment each relation picks, and what can be done there. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void pageFollowsRelation() throws Exception {
		AppHost.server();
		String phone = AppHost.newPhone();
		String unknownId;
		try (Peer me = new Peer(phone); Peer friend = named("阿明"); Peer member = named("奶奶");
				Peer unknown = named("路人")) {
			befriend(me, friend);
			family(me, member);
			me.send(new BindWatchRequest(addWatch(), "", "豆豆", ""));
			unknownId = unknown.login.get("userId");
		}
		AppHost host = loginExisting(phone);
		host.clickId("ib_contacts");
		host.clickId("bt_skip_instruaction");

		host.clickText("阿明");
		assertTrue(host.waitFor(() -> shown(host) instanceof FriendInfoFragment, 5000));
		assertTrue(host.hasId("ll_remark"));
		assertTrue(deleteButton(host).isShown());
		host.back();

		host.clickId("btn_2");
		host.clickId("bt_skip_instruaction");
		host.clickText("奶奶");
		assertTrue(host.waitFor(() -> shown(host) instanceof FamilyInfoFragment, 5000));
		assertEquals("奶奶", text(host, "tv_nick"));
		assertFalse(deleteButton(host).isShown());
		host.back();

		host.clickText("豆豆");
		assertTrue(host.waitFor(() -> shown(host) instanceof WatchUserInfoFragment, 5000));
		assertTrue(host.hasId("ll_change_icon"));
		host.back();

		host.clickId("ib_me");
		host.clickId("ll_me");
		assertTrue(shown(host) instanceof UserInfoFragment);
		assertEquals(phone, text(host, "tv_nick"));
		host.back();

		UserProfile someone = new UserProfile();
		someone.uid = unknownId;
		host.open(new Intent(app, UserInfoActivity.class).putExtra("info", someone));
		assertTrue(host.waitFor(() -> shown(host) instanceof UnknownUserInfoFragment, 5000));
		assertEquals("路人", text(host, "tv_nick"));
		assertTrue(host.hasId("btn_add_friend"));
	}

	// ---- helpers -----------------------------------------------------------------------------

	private static Fragment shown(AppHost host) {
		return host.top() instanceof UserInfoActivity
				? ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.fl) : null;
	}

	private static View deleteButton(AppHost host) {
		return host.byId("dtv_userinfo").findViewWithTag("delete");
	}

	private static String text(AppHost host, String id) {
		return ((TextView) host.byId(id)).getText().toString();
	}

	/** A new user with the given nickname. */
	private static Peer named(String nick) throws Exception {
		Peer p = new Peer(AppHost.newPhone());
		p.send(new SaveUserBaseInfoRequest("", nick, -1, null));
		return p;
	}

	private static void befriend(Peer a, Peer b) throws Exception {
		b.send(new ManageFriendRequest(b.login.get("userId"), a.phone, 1, 1));
		a.send(new ManageFriendRequest(a.login.get("userId"), b.login.get("userId"), 2, 0));
	}

	/** owner makes a family and takes each member in (they apply with its code). */
	private static Map<String, String> family(Peer owner, Peer... members) throws Exception {
		Map<String, String> fam = owner.send(new SaveFamilyInfoRequest("", "我的家", ""));
		for (Peer m : members) {
			m.send(new ManageFamilyRelationRequest("", fam.get("familyCode"), "", 3, 0));
			owner.send(new ManageFamilyRelationRequest(fam.get("familyId"), "", m.login.get("userId"), 1, 0));
		}
		return fam;
	}

	private static int watches;

	/** A new watch in the stand-in server's store, ready to be bound by its code. */
	private static String addWatch() throws Exception {
		Object commands = field(AppHost.server(), "commands");
		Object store = field(commands, "s");
		String code = "C" + System.nanoTime() % 1000000 + (++watches);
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
