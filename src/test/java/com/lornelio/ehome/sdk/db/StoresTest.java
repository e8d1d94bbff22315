/*
 * Round trips through the local stores under Robolectric: each test logs the session in for
 * account ME, writes rows whose texts and ids carry single and double quotes, reads them back, and
 * checks that repeated saves update one row instead of adding another. Reads under another
 * account, "43", show that rows are kept per account.
 */
package com.lornelio.ehome.sdk.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lornelio.ehome.AppHost;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.FamilyInvite;
import com.lornelio.ehome.model.FriendOperation;
import com.lornelio.ehome.model.MessageRecord;
import com.lornelio.ehome.model.Reminder;
import com.lornelio.ehome.model.UserProfile;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local stores' round trips, per account, with texts that carry quotes. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

	private static final String ME = "42";
	/**
	 * Holds both quote kinds, so each store must hand it back exactly as written.
	 */
	private static final String QUOTED = "It's \"O'Neil\"'s";

	@Before
	public void loggedIn() throws Exception {
		// Built again before each test, ahead of the session login.
		new AppHost();
		UserSession.getInstance().loginSuccess("me", "", 1, "", "13900000000", "0123456789abcdef0123456789abcdef", ME,
				"", "", "");
	}

	@Test
	public void remindListAndDetailSavesKeepEachOthersFields() {
		Reminder listed = new Reminder();
		listed.rid = "r'1";
		listed.remindTitle = QUOTED;
		listed.time = 1000;
		listed.remindSendType = 2;
		// The list save carries only the title, time and send type.
		RemindStore.saveReminds(List.of(listed), ME);

		Reminder detail = new Reminder();
		detail.rid = "r'1";
		detail.remindTitle = QUOTED;
		detail.remindContent = QUOTED + " content";
		detail.deliverUserName = QUOTED;
		detail.remindTime = 5000;
		// The detail save adds content, deliverer and remindTime under the same rid; the checks
		// below show neither save clears the other's fields.
		RemindStore.saveRemind(detail, ME);
		// Called with 2 and 1, yet both flags read back as 1.
		RemindStore.markRemindRead("r'1", ME, 2);
		RemindStore.markRemindSent("r'1", ME, 1);

		Reminder stored = RemindStore.findRemind(ME, "r'1");
		assertEquals(QUOTED, stored.remindTitle);
		assertEquals(QUOTED + " content", stored.remindContent);
		assertEquals(QUOTED, stored.deliverUserName);
		assertEquals(5000, stored.remindTime);
		assertEquals(1000, stored.time);
		assertEquals(2, stored.remindSendType);
		assertEquals(1, stored.isReaded);
		assertEquals(1, stored.isSend);

		listed.remindTitle = "renamed";
		// Saving the list again renames the row but keeps the detail's content, and still leaves a
		// single row.
		RemindStore.saveReminds(List.of(listed), ME);
		stored = RemindStore.findRemind(ME, "r'1");
		assertEquals("renamed", stored.remindTitle);
		assertEquals(QUOTED + " content", stored.remindContent);
		assertEquals(1, RemindStore.loadReminds(ME).size());
		assertTrue(RemindStore.loadReminds("43").isEmpty());

		// With 1 the row stays; only the call with 2 removes it.
		RemindStore.deleteRemind("r'1", ME, 1);
		assertEquals(1, RemindStore.loadReminds(ME).size());
		RemindStore.deleteRemind("r'1", ME, 2);
		assertNull(RemindStore.findRemind(ME, "r'1"));
	}

	@Test
	public void messagesKnownUsersAndCountsRoundTrip() {
		MessageStore.saveMessage(ME, 4, QUOTED, 2000);
		MessageStore.saveMessage(ME, 5, "low", 3000);
		MessageStore.saveMessage("43", 5, "other account", 3000);
		List<MessageRecord> messages = MessageStore.loadMessages(ME);
		// The row of account "43" is left out, and the later time comes first: 3000 before 2000.
		assertEquals(2, messages.size());
		assertEquals("low", messages.get(0).content);
		assertEquals(QUOTED, messages.get(1).content);
		assertEquals(4, messages.get(1).typeIcon);
		assertEquals(2000, messages.get(1).time);
		// Deletes by the db_id read back from the load.
		MessageStore.deleteMessage(messages.get(1).db_id);
		assertEquals("low", MessageStore.loadMessages(ME).get(0).content);
		assertEquals(1, MessageStore.loadMessages(ME).size());

		UserProfile user = new UserProfile();
		user.uid = "77";
		user.nick = QUOTED;
		user.icon = "http://x/a'b.png";
		KnownUserStore.saveKnownUser(user);
		user.nick = "renamed";
		// A second save with the same uid replaces the nick and keeps the icon.
		KnownUserStore.saveKnownUser(user);
		assertEquals("renamed", KnownUserStore.findKnownUser("77").nick);
		assertEquals("http://x/a'b.png", KnownUserStore.findKnownUser("77").icon);
		assertNull(KnownUserStore.findKnownUser("78"));

		ReadCountStore.setCount(1, 0, 0, "c'1", 2, 3);
		// setCount replaces the stored count rather than adding, so 3 then 5 reads back as 5; the
		// fifth argument is part of the key, hence 0 for 1.
		ReadCountStore.setCount(1, 0, 0, "c'1", 2, 5);
		ReadCountStore.setCount(1, 0, 0, "c2", 1, 1);
		ReadCountStore.setCount(2, 2, 0, "", 0, 4);
		assertEquals(5, ReadCountStore.getCount(1, 0, 0, "c'1", 2));
		assertEquals(0, ReadCountStore.getCount(1, 0, 0, "c'1", 1));
		// 5 from c'1 plus 1 from c2 is 6; the row with main 2 is not counted.
		assertEquals(6, ReadCountStore.sumCountByMain(1));
		assertEquals(4, ReadCountStore.sumCountBySecond(2, 2));
		// Each chat comes back as its id and fifth argument; sorted since the order is not
		// checked.
		assertEquals(List.of("c'1:2", "c2:1"), ReadCountStore.listChats(1).stream().map(c -> c[0] + ":" + c[1])
				.sorted().collect(Collectors.toList()));
	}

	@Test
	public void friendApplicationIsUpdatedByPhoneOrId() {
		FriendOperation asked = new FriendOperation("77", QUOTED, "", 3, ME, "13900000077");
		FriendshipDao.saveFriend(asked);
		FriendOperation agreed = new FriendOperation("77", "renamed", "", 2, ME, "13900000077");
		// Same uid and phone, so the second save updates the row: one row, the new nick, state 2.
		FriendshipDao.saveFriend(agreed);
		List<FriendOperation> rows = FriendshipDao.listByUid(ME);
		assertEquals(1, rows.size());
		assertEquals("renamed", rows.get(0).nick);
		assertEquals(2, rows.get(0).state);
		FriendshipDao.deleteFriend(agreed);
		assertTrue(FriendshipDao.listByUid(ME).isEmpty());
	}

	@Test
	public void familyInviteKeepsItsOperatorWhenSavedAndUpdated() {
		FamilyInvite invite = FamilyInvite.newWithOTHER_INVITED_WAIT(QUOTED, "13900000078", "", "78", "c1", "f1", QUOTED, "79");
		invite.setMy_uid(ME);
		FamilyRelationDao.saveRelation(invite);
		assertEquals("79", FamilyRelationDao.listByType(invite.getType()).get(0).getOprUid());
		invite.setOprUid("80");
		// Saving the changed invite again keeps one row, now with operator 80.
		FamilyRelationDao.saveRelation(invite);
		List<FamilyInvite> rows = FamilyRelationDao.listByType(invite.getType());
		assertEquals(1, rows.size());
		assertEquals("80", rows.get(0).getOprUid());
	}
}
