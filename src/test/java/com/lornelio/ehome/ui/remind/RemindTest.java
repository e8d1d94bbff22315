package com.lornelio.ehome.ui.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelio.ehome.AppHost;
import com.lornelio.ehome.Peer;
import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.UserInfo;
import com.lornelio.ehome.sdk.EHomeRequestClient;
import com.lornelio.ehome.sdk.db.FamilyDao;
import com.lornelio.ehome.sdk.protocol.request.CreateRemindTextRequest;
import com.lornelio.ehome.sdk.protocol.request.ManageFamilyRelationRequest;
import com.lornelio.ehome.sdk.protocol.request.RemindDetailRequest;
import com.lornelio.ehome.sdk.protocol.request.SaveFamilyInfoRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reminders: the list, creating one, one's own reminder, and a received one. */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {

	private static final long DAY = 24L * 3600 * 1000;

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void listShowsSyncedRemindersNewestFirstAndClearsBadge() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		String me = UserSession.getInstance().getUid();
		try (Peer peer = new Peer(AppHost.newPhone())) {
			long now = System.currentTimeMillis();
			sendText(peer, me, "早起", "七点", now + DAY);
			sendText(peer, me, "买菜", "西红柿", now + 2 * DAY);
			AppHost.server().deliverReminders();
			host.waitFor(() -> host.screenTexts().stream().anyMatch(t -> t.contains("买菜")), 5000);
			host.clickId("ib_me");
			assertTrue(host.waitFor(() -> "2".equals(text(host, "tv_unread_remind")), 5000));

			host.clickId("rl_remind");
			assertTrue(host.waitFor(() -> rows(host).size() == 2, 5000));
			String unread = app.getString(R.string.no_read);
			assertEquals(List.of("买菜 " + unread, "早起 " + unread), rows(host));
			host.back();
			assertFalse(host.byId("tv_unread_remind").isShown());
		}
	}

	@Test
	public void createTextReminderForFamilyMember() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		try (Peer peer = familyMember(host)) {
			host.clickId("ib_me");
			host.clickId("rl_remind");
			createText(host, peer, "吃药", "饭后一片");
			assertEquals(app.getString(R.string.save_remind), host.newToast());
			assertTrue(host.waitFor(() -> rows(host).equals(List.of("吃药 " + app.getString(R.string.no_send))), 5000));

			AppHost.server().deliverReminders();
			Map<String, String> push = peer.awaitPush(5000);
			assertNotNull(push);
			JSONObject remind = new JSONObject(push.get("remind"));
			assertEquals("吃药", remind.getString("remindName"));
			// the receiver reads it: the sender's list shows it sent
			Map<String, String> detail = peer.send(new RemindDetailRequest(peer.login.get("userId"), remind.getString("remindId"), 2));
			assertEquals("饭后一片", new JSONObject(detail.get("remind")).getString("remindContent"));
			assertTrue(host.waitFor(() -> rows(host).equals(List.of("吃药 " + app.getString(R.string.had_send))), 5000));
		}
	}

	@Test
	public void receiverViewsTextReminderMarksItReadAndDeletesIt() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		String me = UserSession.getInstance().getUid();
		try (Peer peer = new Peer(AppHost.newPhone())) {
			sendText(peer, me, "开会", "三点在二楼", System.currentTimeMillis() + DAY);
			AppHost.server().deliverReminders();
			String ask = String.format(app.getString(R.string._send_message___enter_look), peer.phone, "开会");
			assertTrue(ask.startsWith(peer.phone));
			assertTrue(host.waitForText(ask, 5000));
			host.clickText(app.getString(R.string.sure));
			assertTrue(host.top() instanceof RemindListActivity);
			assertTrue(host.waitFor(() -> rows(host).equals(List.of("开会 " + app.getString(R.string.no_read))), 5000));

			host.clickText("开会");
			assertTrue(host.top() instanceof RemindTextShowActivity);
			assertTrue(host.waitForText("三点在二楼", 5000));
			assertEquals(peer.phone, text(host, "tv_name"));
			assertNotNull(peer.awaitPush(5000)); // read state to the sender
			host.back();
			assertTrue(host.waitFor(() -> rows(host).equals(List.of("开会 " + app.getString(R.string.had_read))), 5000));

			host.clickText("开会");
			host.click(tagged(host, "delete"));
			assertTrue(host.waitFor(() -> host.top() instanceof RemindListActivity, 5000));
			assertTrue(host.waitFor(() -> rows(host).isEmpty(), 5000));
		}
	}

	// ---- helpers ----------------------------------------------------------------------------

	/** From the reminder list: adds a text reminder to the peer for a year from now and saves it. */
	private void createText(AppHost host, Peer peer, String title, String content) {
		host.click(tagged(host, "add"));
		assertTrue(host.top() instanceof RemindShowActivity);
		host.type("et_title", title);
		host.clickId("rl_remind_obj");
		host.swipe(true);
		host.clickText(peer.phone);
		host.clickId("ll_remind_content_text");
		host.type("edt_content", content);
		host.click(tagged(host, "right"));
		assertTrue(host.waitForText(content, 2000));
		host.clickId("rl_remind_time");
		wheel(host, "years").setCurrentItem(1);
		host.pump();
		host.clickId("bt_sure");
		assertTrue(host.waitFor(() -> host.top() instanceof RemindListActivity, 5000));
	}

	private static String sendText(Peer peer, String to, String title, String text, long time) throws Exception {
		Map<String, String> r = peer.send(new CreateRemindTextRequest(peer.login.get("userId"), "-1", title, text, 3, to, time, 1, 0));
		assertEquals("0", r.get("result"));
		return r.get("remindId");
	}

	/** A second user whose family the app's user joins: the app applies by code, the peer accepts. */
	private Peer familyMember(AppHost host) throws Exception {
		Peer peer = new Peer(AppHost.newPhone());
		Map<String, String> fam = peer.send(new SaveFamilyInfoRequest("", "", ""));
		String fid = fam.get("familyId");
		String code = fam.get("familyCode");
		String me = UserSession.getInstance().getUid();
		new EHomeRequestClient().operateFamily("", code, me, 3, 2, null);
		assertTrue(host.waitFor(() -> {
			try {
				return "0".equals(peer.send(new ManageFamilyRelationRequest(fid, code, me, 1, 2)).get("result"));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, 5000));
		String sure = app.getString(R.string.sure);
		assertTrue(host.waitFor(() -> host.screenTexts().contains(sure), 5000));
		host.clickText(sure);
		String peerId = peer.login.get("userId");
		assertTrue(host.waitFor(() -> host.hasId("ib_chat") && hasMember(peerId), 8000));
		return peer;
	}

	private static boolean hasMember(String uid) {
		for (UserInfo u : FamilyDao.listExcludingType3(true)) {
			if (uid.equals(u.uid)) {
				return true;
			}
		}
		return false;
	}

	/** The reminder list's rows: title and state. */
	private static List<String> rows(AppHost host) {
		List<String> rows = new ArrayList<>();
		if (!(host.top() instanceof RemindListActivity)) {
			return rows;
		}
		ListView list = (ListView) host.byId("lv_remindlist");
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			rows.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " "
					+ ((TextView) row.findViewById(R.id.tv_time)).getText());
		}
		return rows;
	}

	private static String text(AppHost host, String id) {
		return String.valueOf(((TextView) host.byId(id)).getText());
	}

	private static View tagged(AppHost host, String tag) {
		View v = host.top().getWindow().getDecorView().findViewWithTag(tag);
		if (v == null) {
			throw new AssertionError("no view tagged " + tag + " on " + host.screenTexts());
		}
		return v;
	}

	private static WheelView wheel(AppHost host, String id) {
		return (WheelView) host.byId(id);
	}
}
