package com.lornelio.ehome.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.lornelio.ehome.AppHost;
import com.lornelio.ehome.Peer;
import com.lornelio.ehome.R;
import com.lornelio.ehome.sdk.protocol.request.ManageFriendRequest;
import com.lornelio.ehome.sdk.protocol.request.SaveUserBaseInfoRequest;
import com.lornelio.ehome.ui.model.ChatOpenEvent;
import com.lornelio.ehome.ui.model.TextEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** The phone's contacts (PhoneContactsActivity), picked for the caller's purpose. */
@RunWith(RobolectricTestRunner.class)
public class PhoneContactsActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** What a caller subscribed to the event bus gets. */
	public static class Caller {
		final List<Object> events = new ArrayList<>();

		public void onEvent(TextEvent event) {
			events.add(event);
		}

		public void onEvent(ChatOpenEvent event) {
			events.add(event);
		}
	}

	@Test
	public void viewInviteReturnNumberOrOpenChat() throws Exception {
		AppHost.server();
		String phone = AppHost.newPhone();
		String stranger = AppHost.newPhone();
		String friendPhone;
		try (Peer me = new Peer(phone); Peer friend = new Peer(AppHost.newPhone())) {
			friend.send(new SaveUserBaseInfoRequest("", "阿明", -1, null));
			friend.send(new ManageFriendRequest(friend.login.get("userId"), phone, 1, 1));
			me.send(new ManageFriendRequest(me.login.get("userId"), friend.login.get("userId"), 2, 0));
			friendPhone = friend.phone;
			AppHost.phoneBook("阿明", friend.phone, "A MING", "陈生", stranger, "CHEN SHENG");
		}
		AppHost host = new AppHost().loginToHome(phone);
		Caller caller = new Caller();
		EventBus.getDefault().register(caller);

		open(host, 0);
		assertEquals(app.getString(R.string.had_add), rowText(host, "阿明", "tv_state"));
		assertFalse(host.hasId("btn_invited"));
		host.clickText("陈生");
		assertTrue(host.top() instanceof PhoneContactsActivity);
		assertTrue(host.outsideIntents().isEmpty() && caller.events.isEmpty());
		host.back();

		open(host, 1);
		View invite = row(host, "陈生").findViewById(R.id.btn_invited);
		assertTrue(invite.isShown());
		assertFalse(row(host, "阿明").findViewById(R.id.btn_invited).isShown());
		invite.performClick();
		Intent sms = shadowOf(app).peekNextStartedActivity();
		host.pump();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:" + stranger, sms.getDataString());
		assertEquals(app.getString(R.string.message_info), sms.getStringExtra("sms_body"));
		assertEquals(1, host.outsideIntents().size());
		host.back();

		open(host, 2);
		host.clickText("陈生");
		assertFalse(host.top() instanceof PhoneContactsActivity);
		assertEquals(stranger, ((TextEvent) caller.events.get(0)).getText());

		open(host, 3);
		host.clickText("阿明");
		assertFalse(host.top() instanceof PhoneContactsActivity);
		assertTrue(caller.events.get(1) instanceof ChatOpenEvent);
		assertEquals(friendPhone, field(caller.events.get(1), "phone"));
		assertEquals("阿明", field(caller.events.get(1), "name"));
	}

	@Test
	public void aNumberThatIsNotAPhoneNumberIsNeitherPickedNorInvited() throws Exception {
		AppHost.phoneBook("香港", "+852 1234 5678", "XIANG GANG");
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		Caller caller = new Caller();
		EventBus.getDefault().register(caller);
		open(host, 2);
		host.clickText("香港");
		assertEquals(app.getString(R.string.wrong_phone), host.newToast());
		assertTrue(host.top() instanceof PhoneContactsActivity);
		host.back();
		open(host, 1);
		host.click(row(host, "香港").findViewById(R.id.btn_invited));
		assertEquals(app.getString(R.string.wrong_phone), host.newToast());
		assertTrue(caller.events.isEmpty() && host.outsideIntents().isEmpty());
	}

	// ---- helpers -----------------------------------------------------------------------------

	private void open(AppHost host, int type) {
		host.open(new Intent(app, PhoneContactsActivity.class).putExtra("phone_contacts_type", type));
		assertTrue(host.waitFor(() -> host.hasId("tvName"), 5000));
	}

	/** A field of an event that has no getter for it. */
	private static Object field(Object o, String name) throws ReflectiveOperationException {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** The list row that shows the contact of this name. */
	private static View row(AppHost host, String name) {
		View v = host.byText(name);
		while (!(v.getParent() instanceof android.widget.ListView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static String rowText(AppHost host, String name, String id) {
		return String.valueOf(((android.widget.TextView) row(host, name)
				.findViewById(host.top().getResources().getIdentifier(id, "id", host.top().getPackageName()))).getText());
	}
}
