/*
 * Drives the family set-up screen that a freshly logged-in account lands on, through its three
 * exits: binding a watch from a scanned code and naming the family, skipping, and joining an
 * existing family by its code. Each test logs a new phone number into an AppHost, clicks views by
 * id and waits on the resulting screen, toast or session state. A second client, Peer, plays
 * another account or another phone against the same server, to check what the server kept and to
 * answer a join request. The UserSession singleton is read after each flow to see which family the
 * app switched to.
 */
package com.lornelio.ehome.ui.join;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lornelio.ehome.AppHost;
import com.lornelio.ehome.Peer;
import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.protocol.request.DeviceStatusRequest;
import com.lornelio.ehome.sdk.protocol.request.ManageFamilyRelationRequest;
import com.lornelio.ehome.sdk.protocol.request.SaveFamilyInfoRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A new user's family: bind a watch by its QR code, skip binding, or join a family by its code. */
@RunWith(RobolectricTestRunner.class)
public class FamilyJoinTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void bindWatchByQrCodeThenNameFamily() throws Exception {
		AppHost host = new AppHost().login(AppHost.newPhone());
		assertTrue(host.top() instanceof FamilyActivity);

		// The first scan carries a watch code the server does not know, so the app must toast
		// device_un_valid and stay on the family screen without the naming form.
		AppHost.cameraSees("X9999");
		host.clickId("btn_bind");
		assertTrue(host.waitFor(() -> host.top() instanceof FamilyActivity, 5000));
		assertEquals(app.getString(R.string.device_un_valid), host.newToast());
		assertFalse(host.hasId("edt_name"));

		AppHost.cameraSees("W0101");
		host.clickId("btn_bind");
		assertTrue(host.waitFor(() -> host.top() instanceof FamilyActivity && host.hasId("edt_name"), 5000));
		// For a known watch the naming form comes up with the watch's number already filled in.
		assertTrue(((TextView) host.byId("edt_phone")).getText().toString().contains("13800000101"));
		host.type("edt_name", "爷爷");
		host.clickId("btn_sure");
		// Saving the name leads on to the family-name form (edt_fname), with a toast that the bind
		// now waits for confirmation.
		assertTrue(host.waitFor(() -> host.hasId("edt_fname"), 5000));
		assertEquals(app.getString(R.string.scan_ok_wait_sure), host.newToast());

		host.type("edt_fname", "幸福一家");
		host.clickId("btn_create");
		assertTrue(host.waitFor(() -> host.hasId("ib_chat"), 8000));
		host.clickId("ib_me");
		assertTrue(host.waitForText("幸福一家", 5000));
		// A separate account asks the server about the watch, so the bound status is checked on
		// the server rather than in this app's state.
		try (Peer other = new Peer(AppHost.newPhone())) {
			assertEquals("1", other.send(new DeviceStatusRequest("W0101")).get("bindWatchStatus"));
		}
	}

	@Test
	public void skipBindingReachesHome() throws Exception {
		String phone = AppHost.newPhone();
		AppHost host = new AppHost().login(phone);
		host.clickId("btn_nobind");
		assertTrue(host.waitFor(() -> host.top() instanceof com.lornelio.ehome.ui.main.MainActivity
				&& host.hasId("ib_chat"), 8000));
		// Skipping still leaves the session with a non-empty family id, which the second login
		// below must match.
		String fid = UserSession.getInstance().getFid();
		assertFalse(fid.isEmpty());
		// the same account on another phone is in that family
		try (Peer samePhone = new Peer(phone)) {
			assertEquals(fid, samePhone.login.get("familyId"));
		}
	}

	@Test
	public void joinFamilyByCodeThenSwitchWhenAccepted() throws Exception {
		AppHost host = new AppHost();
		try (Peer owner = new Peer(AppHost.newPhone())) {
			// The owner creates the family on the server first; the returned map supplies
			// familyCode for typing and familyId for the later checks.
			Map<String, String> family = owner.send(new SaveFamilyInfoRequest("", "张家", null));
			host.login(AppHost.newPhone());
			// btn_join is clicked twice: the first click opens the code form, the second, on that
			// form, sends the typed code.
			host.clickId("btn_join");
			host.type("edt_fcode", family.get("familyCode"));
			host.clickId("btn_join");
			assertTrue(host.waitFor(() -> host.hasId("ib_chat"), 8000));
			assertEquals(app.getString(R.string.wait_for_family_join), host.newToast());

			// The join request reaches the owner as a push of type 4 carrying the applicant's
			// userId, which the acceptance needs.
			Map<String, String> apply = owner.awaitPush(5000);
			assertEquals("4", apply.get("type"));
			Map<String, String> accepted = owner.send(new ManageFamilyRelationRequest(family.get("familyId"),
					family.get("familyCode"), apply.get("userId"), 1, 2));
			assertEquals("0", accepted.get("result"));

			// Only after acceptance does the app offer to enter the family, naming it in the
			// dialog; confirming moves the session to the owner's familyId.
			assertTrue(host.waitForText(app.getString(R.string.enter_family__, "张家"), 5000));
			host.clickText(app.getString(R.string.sure));
			assertTrue(host.waitFor(() -> host.top() instanceof com.lornelio.ehome.ui.main.MainActivity
					&& host.hasId("ib_chat"), 8000));
			assertEquals(family.get("familyId"), UserSession.getInstance().getFid());
			host.clickId("ib_me");
			assertTrue(host.waitForText("张家", 5000));
		}
	}

	@Test
	public void namingRefusesEmptyNameAndBadNumber() throws Exception {
		AppHost host = new AppHost().login(AppHost.newPhone());
		AppHost.cameraSees("W0102");
		host.clickId("btn_bind");
		assertTrue(host.waitFor(() -> host.hasId("edt_name"), 5000));
		// The checks run in a fixed order: an empty name is refused first, then an empty number,
		// then a malformed one, and each refusal leaves the form open.
		host.clickId("btn_sure");
		assertEquals(app.getString(R.string.watch_name_not_null), host.newToast());
		host.type("edt_name", "奶奶");
		host.clickId("btn_sure");
		assertEquals(app.getString(R.string.please_input_phone), host.newToast());
		host.type("edt_phone", "138-0000");
		host.clickId("btn_sure");
		assertEquals(app.getString(R.string.wrong_phone), host.newToast());
		// A short wait makes sure no late step carries the form on to the family-name screen.
		host.waitMs(500);
		assertTrue(host.hasId("edt_name"));
		assertFalse(host.hasId("edt_fname"));
	}

	@Test
	public void joinByCodeRefusesUnknownCodeThenDeclineGoesHome() throws Exception {
		AppHost host = new AppHost().login(AppHost.newPhone());
		host.clickId("btn_join");
		// The join button starts disabled while the code field is empty.
		assertFalse(host.byId("btn_join").isEnabled());
		host.type("edt_fcode", "000000");
		host.clickId("btn_join");
		// An unknown code is refused with family_un_valid and the code form stays up.
		assertTrue(host.waitFor(() -> app.getString(R.string.family_un_valid).equals(host.newToast()), 5000));
		assertTrue(host.hasId("edt_fcode"));

		host.clickId("btn_nojoin");
		assertTrue(host.waitFor(() -> host.top() instanceof com.lornelio.ehome.ui.main.MainActivity
				&& host.hasId("ib_chat"), 8000));
		// Declining to join still ends at home with a non-empty family id in the session.
		assertFalse(UserSession.getInstance().getFid().isEmpty());
	}
}
