/*
 * Robolectric tests that drive the app through AppHost with a freshly logged-in phone number and
 * friends made on the spot. Each friend is a Peer that sends protocol requests itself and collects
 * the pushes the server sends it. The tests click through the contacts tab to build a group chat,
 * then check both the screens and what the peers receive. groupPush matches a peer's pushes by
 * parameterIndex and removes the one it returns, so a later wait for the same index needs a newer
 * push. The remaining helpers read member cells, chat rows and setting switches straight from the
 * views.
 */
package com.lornelio.ehome.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelio.ehome.AppHost;
import com.lornelio.ehome.Peer;
import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.ChatMessage;
import com.lornelio.ehome.sdk.protocol.request.GroupDetailRequest;
import com.lornelio.ehome.sdk.protocol.request.GroupParamsRequest;
import com.lornelio.ehome.sdk.protocol.request.SendTextRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Group chats: created from friends, their details, members, history and leaving. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

	/**
	 * Used only to resolve string resources, so that toasts and screen texts are compared with
	 * what the app itself would show.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void phoneContacts() {
		// Called with no name/number triples, unlike the phone-contacts tests, which pass them.
		AppHost.phoneBook();
	}

	@Test
	public void aGroupOfAtLeastTwoFriendsIsCreatedAndItsChatOpens() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		Peer a = host.befriend();
		Peer b = host.befriend();
		host.clickId("ib_contacts");
		host.clickId("ll_group_chat");
		assertTrue(host.top() instanceof GroupListActivity);
		assertTrue(host.hasId("iv_grouplist"));
		host.click(host.byId("atv_group_chat").findViewWithTag("add"));
		assertTrue(host.top() instanceof CreateGroupActivity);

		// With only one friend picked, confirming is refused with the create_group_info toast; the
		// second pick below is what lets the group be created.
		host.clickText(a.phone);
		host.clickText(app.getString(R.string.sure));
		assertEquals(app.getString(R.string.create_group_info), host.newToast());
		host.clickText(b.phone);
		host.clickText(app.getString(R.string.sure));
		assertTrue(host.waitFor(() -> host.hasId("lv_chat"), 5000));

		// The groupId and groupName come from the server's push to a, not from the UI, so the
		// title check below uses the server's name.
		Map<String, String> created = groupPush(host, a, "200005");
		String gid = created.get("groupId");
		assertTrue(host.screenTexts().contains(created.get("groupName")));
		// Group sends here pass 3 with a group id; the private send in the next test passes 2 with
		// a user id.
		a.send(new SendTextRequest(gid, "大家好", 3));
		assertTrue(host.waitFor(() -> messages(host).contains("大家好"), 5000));
		// b gets its own push with the same index, taken from b's queue, separate from a's.
		assertEquals("200005", groupPush(host, b, "200005").get("parameterIndex"));
	}

	@Test
	public void detailsRenamePinNotifyAndSaveToContacts() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		Peer a = host.befriend();
		Peer b = host.befriend();
		createGroup(host, a, b);
		// Takes a's creation push off its queue; the rename push is waited for separately below by
		// its own index.
		groupPush(host, a, "200005");
		openDetails(host);
		// Freshly created: not pinned, notifications on, not saved to contacts.
		assertFalse(switchOn(host, "ssi_top"));
		assertTrue(switchOn(host, "ssi_needNotify"));
		assertFalse(switchOn(host, "ssi_saveAddress"));

		host.clickText(app.getString(R.string.modify_group_chat_info));
		host.type("edt_content", "周末爬山");
		host.clickText(app.getString(R.string.save));
		// Waits both for the return to the detail screen and for the new name, since the save
		// answers asynchronously.
		assertTrue(host.waitFor(() -> host.top() instanceof GroupDetailActivity && host.screenTexts().contains("周末爬山"), 5000));
		assertEquals("周末爬山", groupPush(host, a, "200001").get("groupName"));

		host.clickId("ssi_top");
		host.clickId("ssi_needNotify");
		host.clickId("ssi_saveAddress");
		// One click on each row flips all three switches away from their defaults.
		assertTrue(host.waitFor(() -> switchOn(host, "ssi_top") && !switchOn(host, "ssi_needNotify")
				&& switchOn(host, "ssi_saveAddress"), 5000));

		// pinned: the group stays above a newer private chat
		host.back();
		// The second back leaves the chat as well, landing on the recent-chats list read by
		// firstChatName.
		host.back();
		String me = UserSession.getInstance().getUid();
		// This private message is newer than any group message, so only the pin keeps the group in
		// row 0.
		a.send(new SendTextRequest(me, "私聊一句", 2));
		assertTrue(host.waitForText("私聊一句", 5000));
		assertEquals("周末爬山", firstChatName(host));

		// saved to contacts: listed among the group chats, and the settings came from the server
		host.clickId("ib_contacts");
		host.clickId("ll_group_chat");
		host.clickText("周末爬山");
		assertTrue(host.waitFor(() -> host.hasId("lv_chat"), 5000));
		openDetails(host);
		assertTrue(host.waitFor(() -> switchOn(host, "ssi_top") && !switchOn(host, "ssi_needNotify")
				&& switchOn(host, "ssi_saveAddress"), 5000));
	}

	@Test
	public void membersAreAddedAndRemoved() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		Peer a = host.befriend();
		Peer b = host.befriend();
		Peer c = host.befriend();
		String gid = createGroup(host, a, b);
		openDetails(host);
		GridView grid = (GridView) host.byId("gv_member");
		// Three named cells (me, a and b); the add cell has hidden content and is not counted.
		assertTrue(host.waitFor(() -> members(grid).size() == 3, 5000));

		// The last child is the add cell, which opens the friend picker.
		host.click(grid.getChildAt(grid.getChildCount() - 1));
		assertTrue(host.top() instanceof CreateGroupActivity);
		// a is already a member and is left out of the picker.
		assertFalse(host.screenTexts().contains(a.phone));
		host.clickText(c.phone);
		host.clickText(app.getString(R.string.sure));
		assertTrue(host.waitFor(() -> host.top() instanceof GroupDetailActivity && members(grid).contains(c.phone), 5000));
		assertEquals(4, members(grid).size());
		// c, once added, receives the same push index that members get on creation.
		groupPush(host, c, "200005");

		View cellOfA = cell(grid, a.phone);
		// The long-click listener is invoked directly to put the cells into delete mode; pump then
		// runs the queued UI work.
		grid.getOnItemLongClickListener().onItemLongClick(grid, cellOfA, grid.getPositionForView(cellOfA), 0);
		host.pump();
		// The cell is found again by name after the pump rather than reusing cellOfA.
		host.click(cell(grid, a.phone).findViewById(R.id.iv_delete));
		assertTrue(host.waitFor(() -> app.getString(R.string.delete_member_success).equals(host.newToast()), 5000));
		assertTrue(host.waitFor(() -> !members(grid).contains(a.phone), 5000));
		assertEquals(3, members(grid).size());
		// After removal, a's own detail request for the group gets result 702 instead of the
		// details.
		assertEquals("702", a.send(new GroupDetailRequest(gid)).get("result"));
	}

	@Test
	public void historyIsClearedAndTheGroupIsLeft() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		Peer a = host.befriend();
		Peer b = host.befriend();
		String gid = createGroup(host, a, b);
		a.send(new SendTextRequest(gid, "第一句", 3));
		assertTrue(host.waitFor(() -> messages(host).contains("第一句"), 5000));

		openDetails(host);
		host.clickText(app.getString(R.string.clean_record));
		// The confirm dialog's button is matched by its literal text.
		host.clickText("清空");
		assertTrue(host.waitFor(() -> app.getString(R.string.clean_record_ok).equals(host.newToast()), 5000));
		host.back();
		assertTrue(host.hasId("lv_chat"));
		// The adapter no longer holds any ChatMessage, so the list counts as empty even if
		// non-message items remain.
		assertTrue(messages(host).isEmpty());

		openDetails(host);
		host.clickId("btn_quite_group");
		assertTrue(host.waitFor(() -> app.getString(R.string.quite_group_success).equals(host.newToast()), 5000));
		// Leaving closes both the details and the chat beneath it.
		assertTrue(host.waitFor(() -> !(host.top() instanceof GroupDetailActivity) && !host.hasId("lv_chat"), 5000));
		assertEquals("200006", groupPush(host, b, "200006").get("parameterIndex"));
		String me = UserSession.getInstance().getUid();
		// My uid is searched with its quotes so that it cannot match inside a longer id in the
		// member list.
		assertFalse(b.send(new GroupDetailRequest(gid)).get("memberInfos").contains("\"" + me + "\""));
	}

	@Test
	public void aMemberRemovedByAnotherCannotSendAnyMore() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		Peer a = host.befriend();
		Peer b = host.befriend();
		String gid = createGroup(host, a, b);
		String me = UserSession.getInstance().getUid();
		assertEquals("0", a.send(new GroupParamsRequest(gid, "200007", me, 1)).get("result"));

		host.type("edt_text", "还在吗");
		host.clickId("btn_send");
		assertTrue(host.waitFor(() -> app.getString(R.string.be_remove_from_group).equals(host.newToast()), 5000));
		ListView list = (ListView) host.byId("lv_chat");
		// The row just before the last child holds the failed message.
		View row = list.getChildAt(list.getChildCount() - 2);
		assertEquals("还在吗", ((TextView) row.findViewById(R.id.face_text)).getText().toString());
		// The failed row shows its ib_getback view.
		assertEquals(View.VISIBLE, row.findViewById(R.id.ib_getback).getVisibility());
	}

	@Test
	public void noGroupWithoutFriendsAndNoEmptyGroupName() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		host.clickId("ib_contacts");
		host.clickId("ll_group_chat");
		host.click(host.byId("atv_group_chat").findViewWithTag("add"));
		// With no friends, the add button only toasts and the group list stays on top.
		assertEquals(app.getString(R.string.please_to_add_friend), host.newToast());
		assertTrue(host.top() instanceof GroupListActivity);
		host.back();

		Peer a = host.befriend();
		Peer b = host.befriend();
		createGroup(host, a, b);
		openDetails(host);
		host.clickText(app.getString(R.string.modify_group_chat_info));
		// A name of only spaces is rejected like an empty one.
		host.type("edt_content", "  ");
		host.clickText(app.getString(R.string.save));
		assertEquals(app.getString(R.string.group_name_not_null), host.newToast());
		// The edit screen stays open after the refusal.
		assertFalse(host.top() instanceof GroupDetailActivity);
	}

	// ---- helpers -------------------------------------------------------------------------

	/** From the contacts tab: the group chats, add, pick the two friends, confirm; the group's id. */
	private String createGroup(AppHost host, Peer a, Peer b) {
		host.clickId("ib_contacts");
		host.clickId("ll_group_chat");
		host.click(host.byId("atv_group_chat").findViewWithTag("add"));
		host.clickText(a.phone);
		host.clickText(b.phone);
		host.clickText(app.getString(R.string.sure));
		assertTrue(host.waitFor(() -> host.hasId("lv_chat"), 5000));
		// Waits for b's creation push and consumes it; its groupId is the id the tests send to.
		return groupPush(host, b, "200005").get("groupId");
	}

	/** The group chat's detail button. */
	private static void openDetails(AppHost host) {
		host.click(host.byId("dtv_chat").findViewWithTag("detail"));
		assertTrue(host.top() instanceof GroupDetailActivity);
	}

	private static boolean switchOn(AppHost host, String id) {
		ImageView image = (ImageView) host.byId(id).findViewById(R.id.iv_switch);
		// Robolectric's shadow gives the resource the drawable was made from; anything other than
		// switch_on counts as off.
		return shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.switch_on;
	}

	/** The names under the member cells, the add cell left out. */
	private static List<String> members(GridView grid) {
		List<String> names = new ArrayList<>();
		// Only the grid's laid-out children are read, so the counts hold while all cells fit on
		// screen.
		for (int i = 0; i < grid.getChildCount(); i++) {
			View content = grid.getChildAt(i).findViewById(R.id.ll_content);
			if (content.getVisibility() == View.VISIBLE) {
				names.add(((TextView) content.findViewById(R.id.tv_name)).getText().toString());
			}
		}
		return names;
	}

	private static View cell(GridView grid, String name) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			View content = grid.getChildAt(i).findViewById(R.id.ll_content);
			if (content.getVisibility() == View.VISIBLE
					&& name.equals(((TextView) content.findViewById(R.id.tv_name)).getText().toString())) {
				return grid.getChildAt(i);
			}
		}
		// A missing name fails the test at once instead of returning null.
		throw new AssertionError("no member " + name);
	}

	private static String firstChatName(AppHost host) {
		ListView list = (ListView) host.byId("lv_lastchat");
		// Row 0 is the top of the recent-chats list.
		return ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
	}

	/** The next group push with that parameter index to the peer, while the app runs on. */
	private static Map<String, String> groupPush(AppHost host, Peer peer, String index) {
		List<Map<String, String>> found = new ArrayList<>();
		// waitFor keeps calling the lambda until it returns true or 5000 passes; each round first
		// waits on awaitPush(20), then scans everything the peer holds.
		assertTrue("no group push to " + peer.phone, host.waitFor(() -> {
			try {
				peer.awaitPush(20);
			} catch (java.io.IOException e) {
				// The lambda cannot throw a checked exception, so the IOException is wrapped.
				throw new java.io.UncheckedIOException(e);
			}
			for (Map<String, String> p : peer.pushes) {
				if (index.equals(p.get("parameterIndex"))) {
					// Removing inside the for-each is followed at once by return, so the loop
					// never continues over the changed list.
					peer.pushes.remove(p);
					// The list carries the match out of the lambda, which cannot assign a local
					// variable.
					found.add(p);
					return true;
				}
			}
			return false;
		}, 5000));
		// Reached only after the assertion passed, so exactly one push is present.
		return found.get(0);
	}

	/** The texts of the messages in the open chat, oldest first. */
	private static List<String> messages(AppHost host) {
		ListView list = (ListView) host.byId("lv_chat");
		List<String> texts = new ArrayList<>();
		// Walks the adapter rather than the child views, so rows scrolled off screen are counted
		// too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof ChatMessage) {
				texts.add(((ChatMessage) item).content);
			}
		}
		return texts;
	}
}
