/*
 * End-to-end tests of a person's page against the server AppHost.server() returns. Peer objects
 * are other accounts that send protocol requests: they build friendships, families and watch
 * bindings before the app logs in, and later answer or read back what the app did. The app is
 * driven by view ids and texts, and shown() reports which fragment fills R.id.fl. Camera, gallery
 * and crop screens are not run: startsOutside catches the intent each would start, write puts the
 * photo where that intent asks, and result hands back RESULT_OK through reflection.
 */
package com.lornelio.ehome.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.lornelio.ehome.AppHost;
import com.lornelio.ehome.Peer;
import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.UserProfile;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.sdk.protocol.request.BindWatchRequest;
import com.lornelio.ehome.sdk.protocol.request.FriendListRequest;
import com.lornelio.ehome.sdk.protocol.request.GetUserBaseInfoRequest;
import com.lornelio.ehome.sdk.protocol.request.ManageFamilyRelationRequest;
import com.lornelio.ehome.sdk.protocol.request.ManageFriendRequest;
import com.lornelio.ehome.sdk.protocol.request.MemberListRequest;
import com.lornelio.ehome.sdk.protocol.request.SaveFamilyInfoRequest;
import com.lornelio.ehome.sdk.protocol.request.SaveUserBaseInfoRequest;
import com.lornelio.ehome.ui.ModifyActivity;
import com.lornelio.ehome.ui.operate.FindNewFriendActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

/** A person's page (UserInfoActivity): the fragment each relation picks, and what can be done there. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

	/**
	 * Application context for string resources and intents.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void pageFollowsRelation() throws Exception {
		AppHost.server();
		String phone = AppHost.newPhone();
		String unknownId;
		// The peers close at the end of the try, so every relation exists on the server before the
		// app logs in.
		try (Peer me = new Peer(phone); Peer friend = named("阿明"); Peer member = named("奶奶");
				Peer unknown = named("路人")) {
			befriend(me, friend);
			family(me, member);
			me.send(new BindWatchRequest(addWatch(), "", "豆豆", ""));
			// Kept outside the try, since unknown is closed before its page is opened.
			unknownId = unknown.login.get("userId");
		}
		AppHost host = loginExisting(phone);
		host.clickId("ib_contacts");
		host.clickId("bt_skip_instruaction");

		host.clickText("阿明");
		// waitFor polls the condition for up to the given milliseconds and returns whether it came
		// true.
		assertTrue(host.waitFor(() -> shown(host) instanceof FriendInfoFragment, 5000));
		assertTrue(host.hasId("ll_remark"));
		// A friend's page offers delete; the family member's page below does not.
		assertTrue(deleteButton(host).isShown());
		host.back();

		host.clickId("btn_2");
		host.clickId("bt_skip_instruaction");
		host.clickText("奶奶");
		assertTrue(host.waitFor(() -> shown(host) instanceof FamilyInfoFragment, 5000));
		assertEquals("奶奶", text(host, "tv_nick"));
		assertFalse(deleteButton(host).isShown());
		// Turned, the page's restored fragment still shows the member
		host.recreate();
		// Taken from the manager's fragment list instead of through shown().
		Fragment restored = ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments().get(0);
		assertEquals("奶奶", ((TextView) restored.getView().findViewById(R.id.tv_nick)).getText().toString());
		host.back();

		host.clickText("豆豆");
		assertTrue(host.waitFor(() -> shown(host) instanceof WatchUserInfoFragment, 5000));
		assertTrue(host.hasId("ll_change_icon"));
		host.back();

		host.clickId("ib_me");
		host.clickId("ll_me");
		// Checked without waiting; the new account has no nickname, so tv_nick shows its phone.
		assertTrue(shown(host) instanceof UserInfoFragment);
		assertEquals(phone, text(host, "tv_nick"));
		host.back();

		UserProfile someone = new UserProfile();
		someone.uid = unknownId;
		// A profile holding only a uid: the page fills in the nickname 路人 from the server.
		host.open(new Intent(app, UserInfoActivity.class).putExtra("info", someone));
		assertTrue(host.waitFor(() -> shown(host) instanceof UnknownUserInfoFragment, 5000));
		assertEquals("路人", text(host, "tv_nick"));
		assertTrue(host.hasId("btn_add_friend"));
	}

	@Test
	public void ownProfileNickSignatureSexAndCameraAvatar() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		// Read right after login for the server checks below.
		String myId = UserSession.getInstance().getUid();
		host.clickId("ib_me");
		host.clickId("ll_me");
		host.clickId("ll_nick");
		assertTrue(host.top() instanceof ModifyActivity);
		host.type("edt_content", "小红");
		save(host);
		assertTrue(host.waitFor(() -> "小红".equals(text(host, "tv_nick")), 5000));
		host.clickId("ll_signature");
		host.type("edt_content", "天天向上");
		save(host);
		assertTrue(host.waitFor(() -> "天天向上".equals(text(host, "tv_signature")), 5000));
		host.clickId("ll_sex");
		host.clickText("男");
		assertTrue(host.waitFor(() -> app.getString(R.string.male).equals(text(host, "tv_sex")), 5000));

		host.clickId("ll_change_icon");
		// The camera is never run; only its intent is caught.
		ShadowActivity.IntentForResult camera = startsOutside(host, () -> host.byText("拍照").performClick());
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		byte[] photo = png();
		// Writes the photo to the file the camera intent names as its output.
		write(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), photo);
		// An OK result with no data makes the app start the crop.
		ShadowActivity.IntentForResult crop = startsOutside(host, () -> result(host, camera.requestCode, null));
		// The crop intent travels inside the started intent under EXTRA_INTENT.
		Intent cropIntent = crop.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		// The crop's "output" extra names where the cropped file must be.
		write(((Uri) cropIntent.getParcelableExtra("output")).getPath(), photo);
		result(host, crop.requestCode, null);

		// The session icon turns non-empty only after the upload, so this waits up to 8 s.
		assertTrue(host.waitFor(() -> !UserSession.getInstance().getIcon().isEmpty(), 8000));
		try (Peer other = new Peer(AppHost.newPhone())) {
			// A second account reads the profile from the server, so these checks cover what was
			// saved there, not the screen.
			JSONObject seen = userInfo(other, myId);
			assertEquals("小红", seen.getString("nickName"));
			assertEquals("天天向上", seen.getString("signature"));
			// Choosing 男 is stored as sex 0.
			assertEquals(0, seen.getInt("sex"));
			assertEquals(UserSession.getInstance().getIcon(), seen.getString("headImgUrl"));
			assertPhoto(download(seen.getString("headImgUrl")));
		}
		host.back();
		// Back on the me tab, the new nickname shows there too.
		assertEquals("小红", text(host, "tv_name"));
	}

	@Test
	public void watchUserProfileEditedWithGalleryAvatar() throws Exception {
		AppHost.server();
		String phone = AppHost.newPhone();
		String watchId;
		try (Peer me = new Peer(phone)) {
			// A family with no members, which the watch bound next joins.
			Map<String, String> fam = family(me);
			me.send(new BindWatchRequest(addWatch(), "", "豆豆", ""));
			JSONArray list = new JSONArray(me.send(new MemberListRequest(fam.get("familyId"), 2)).get("userList"));
			// The watch's user id is the first entry of the member list.
			watchId = list.getJSONObject(0).getString("userId");
		}
		AppHost host = loginExisting(phone);
		host.clickId("ib_contacts");
		host.clickId("bt_skip_instruaction");
		host.clickId("btn_2");
		host.clickId("bt_skip_instruaction");
		host.clickText("豆豆");
		assertTrue(host.waitFor(() -> shown(host) instanceof WatchUserInfoFragment, 5000));
		host.clickId("ll_nick");
		host.type("edt_content", "豆豆宝");
		save(host);
		assertTrue(host.waitFor(() -> "豆豆宝".equals(text(host, "tv_nick")), 5000));
		host.clickId("ll_signature");
		host.type("edt_content", "乖");
		save(host);
		assertTrue(host.waitFor(() -> "乖".equals(text(host, "tv_signature")), 5000));
		host.clickId("ll_sex");
		host.clickText("男");
		assertTrue(host.waitFor(() -> app.getString(R.string.male).equals(text(host, "tv_sex")), 5000));

		host.clickId("ll_change_icon");
		ShadowActivity.IntentForResult pick = startsOutside(host, () -> host.byText("从相册选择").performClick());
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		byte[] photo = png();
		File picked = new File(app.getCacheDir(), "picked.png");
		write(picked.getPath(), photo);
		ShadowActivity.IntentForResult crop = startsOutside(host,
				() -> result(host, pick.requestCode, new Intent().setData(Uri.fromFile(picked))));
		Intent cropIntent = crop.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		// The crop is asked to work on the picked file itself.
		assertEquals(Uri.fromFile(picked), cropIntent.getData());
		write(((Uri) cropIntent.getParcelableExtra("output")).getPath(), photo);
		result(host, crop.requestCode, null);

		try (Peer other = new Peer(AppHost.newPhone())) {
			// The upload is only visible through the server, so this polls until headImgUrl is
			// set; userInfoQuiet lets the lambda throw only unchecked exceptions.
			assertTrue(host.waitFor(() -> !userInfoQuiet(other, watchId).optString("headImgUrl").isEmpty(), 8000));
			JSONObject seen = userInfo(other, watchId);
			assertEquals("豆豆宝", seen.getString("nickName"));
			assertEquals("乖", seen.getString("signature"));
			assertEquals(0, seen.getInt("sex"));
			assertPhoto(download(seen.getString("headImgUrl")));
		}
		host.back();
		// The new nickname also shows on the list the page was opened from.
		assertTrue(host.waitForText("豆豆宝", 5000));
	}

	@Test
	public void friendRemarkIsSetAndListed() throws Exception {
		AppHost.server();
		String phone = AppHost.newPhone();
		try (Peer me = new Peer(phone); Peer friend = named("阿明")) {
			befriend(me, friend);
		}
		AppHost host = new AppHost().loginToHome(phone);
		host.clickId("ib_contacts");
		host.clickId("bt_skip_instruaction");
		host.clickText("阿明");
		assertTrue(host.waitFor(() -> shown(host) instanceof FriendInfoFragment, 5000));
		host.clickId("ll_remark");
		assertTrue(host.top() instanceof ModifyActivity);
		host.type("edt_content", "老同学");
		save(host);
		assertTrue(host.waitFor(() -> "老同学".equals(text(host, "tv_remark")), 5000));
		host.back();
		// The contact list shows the remark in place of the nickname.
		assertTrue(host.waitForText("老同学", 5000));
		assertFalse(host.screenTexts().contains("阿明"));
	}

	@Test
	public void unknownUserAddedAsFriendThenDeleted() throws Exception {
		AppHost.phoneBook();
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		String myId = UserSession.getInstance().getUid();
		try (Peer other = named("路人")) {
			UserProfile someone = new UserProfile();
			someone.uid = other.login.get("userId");
			host.open(new Intent(app, UserInfoActivity.class).putExtra("info", someone));
			assertTrue(host.waitFor(() -> shown(host) instanceof UnknownUserInfoFragment, 5000));
			host.clickId("btn_add_friend");
			assertTrue(host.waitFor(() -> host.top() instanceof FindNewFriendActivity, 5000));
			// The request leaves the app on FindNewFriendActivity with this toast and the waiting
			// label.
			assertEquals("添加成功，请等待对方同意", host.newToast());
			assertTrue(host.waitForText(app.getString(R.string.wait_verify), 5000));

			// The other account gets a push carrying this user's id.
			Map<String, String> asked = other.awaitPush(5000);
			assertNotNull(asked);
			assertEquals(myId, asked.get("userId"));
			// The other side agrees, as befriend's second call does.
			other.send(new ManageFriendRequest(other.login.get("userId"), myId, 2, 0));
			assertTrue(host.waitForText(app.getString(R.string.had_add), 5000));
			host.back();
			host.clickId("ib_contacts");
			host.clickId("bt_skip_instruaction");
			assertTrue(host.waitForText("路人", 5000));

			host.clickText("路人");
			assertTrue(host.waitFor(() -> shown(host) instanceof FriendInfoFragment, 5000));
			host.click(deleteButton(host));
			host.clickText(app.getString(R.string.sure));
			assertTrue(host.waitFor(() -> !(host.top() instanceof UserInfoActivity), 5000));
			assertTrue(host.waitFor(() -> !host.screenTexts().contains("路人"), 5000));
			// The other account's friend list is an empty JSON array, so the delete reached the
			// server.
			assertEquals("[]", other.send(new FriendListRequest(0)).get("userList"));
		}
	}

	@Test
	public void refusalsAndFailuresShowTheAppsMessage() throws Exception {
		AppHost.server();
		String phone = AppHost.newPhone();
		try (Peer me = new Peer(phone); Peer friend = named("阿明")) {
			befriend(me, friend);
			AppHost host = new AppHost().loginToHome(phone);
			// an empty nickname is refused
			host.clickId("ib_me");
			host.clickId("ll_me");
			host.clickId("ll_nick");
			// Two spaces count as an empty nickname.
			host.type("edt_content", "  ");
			save(host);
			assertEquals(app.getString(R.string.nick_null), host.newToast());
			assertTrue(host.top() instanceof ModifyActivity);
			// Two backs leave the edit screen and then the own page.
			host.back();
			host.back();

			// a friend who has already removed this user cannot be deleted again
			host.clickId("ib_contacts");
			host.clickId("bt_skip_instruaction");
			host.clickText("阿明");
			assertTrue(host.waitFor(() -> shown(host) instanceof FriendInfoFragment, 5000));
			// The friend removes this user while the page is open, so the page's own delete then
			// fails on the server.
			friend.send(new ManageFriendRequest(friend.login.get("userId"), me.login.get("userId"), 3, 0));
			host.click(deleteButton(host));
			host.clickText(app.getString(R.string.sure));
			assertTrue(host.waitFor(() -> app.getString(R.string.user_friend_friend_not).equals(host.newToast()), 5000));
			// The failure keeps the page open.
			assertTrue(host.top() instanceof UserInfoActivity);
			host.back();

			// the page of a user the server does not know
			UserProfile gone = new UserProfile();
			// An id the server has no user for.
			gone.uid = "999999";
			host.open(new Intent(app, UserInfoActivity.class).putExtra("info", gone));
			assertTrue(host.waitFor(() -> app.getString(R.string.user_un_valid).equals(host.newToast()), 5000));
			// No fragment is shown for such an id.
			assertEquals(null, shown(host));
		}
	}

	// ---- helpers -----------------------------------------------------------------------------

	private static void save(AppHost host) {
		// The save action is the view tagged "right" inside the ttv_modify title bar.
		host.click(host.byId("ttv_modify").findViewWithTag("right"));
	}

	/**
	 * Runs the action (which must not pump) and returns the outside activity it started for a
	 * result, with its request code, before the host records it.
	 */
	private static ShadowActivity.IntentForResult startsOutside(AppHost host, Runnable action) {
		action.run();
		ShadowActivity.IntentForResult started = shadowOf(host.top()).peekNextStartedActivityForResult();
		host.pump();
		assertNotNull(started);
		return started;
	}

	/** Delivers an outside activity's OK result to the top activity, as Android does. */
	private static void result(AppHost host, int requestCode, Intent data) {
		try {
			// onActivityResult is protected, so it is called by reflection; reflective failures
			// become an unchecked exception, so callers declare nothing.
			Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
			m.setAccessible(true);
			m.invoke(host.top(), requestCode, Activity.RESULT_OK, data);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] png() {
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// A solid red fill gives assertPhoto a single known colour at any pixel.
		bitmap.eraseColor(Color.RED);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality argument.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** The uploaded image is the 8x8 red photo (the app sends it as JPEG). */
	private static void assertPhoto(byte[] bytes) {
		Bitmap b = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		assertNotNull(b);
		assertEquals(8, b.getWidth());
		int pixel = b.getPixel(4, 4);
		// Loose bounds (red above 200, green below 60) allow for JPEG shifting the exact colour.
		assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60);
	}

	private static void write(String path, byte[] bytes) throws Exception {
		File file = new File(path);
		// The output path may point into a directory not yet created.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		}
	}

	/** GET_USER_INFO as another user sees it. */
	private static JSONObject userInfo(Peer viewer, String userId) throws Exception {
		// userBaseInfo arrives as a JSON string and is parsed here.
		return new JSONObject(viewer.send(new GetUserBaseInfoRequest(userId)).get("userBaseInfo"));
	}

	private static JSONObject userInfoQuiet(Peer viewer, String userId) {
		// Wraps checked exceptions so userInfo can run inside a waitFor condition.
		try {
			return userInfo(viewer, userId);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A resource as the resource server hands it out. */
	private static byte[] download(String resourceId) throws Exception {
		// The resource id taken from headImgUrl is the download's query parameter.
		URL url = new URL(ServerConfig.getResourceUrl() + "download?resourceId=" + resourceId);
		try (InputStream in = url.openStream()) {
			return in.readAllBytes();
		}
	}

	private static Fragment shown(AppHost host) {
		// null whenever the top activity is not UserInfoActivity, which the failure test relies
		// on.
		return host.top() instanceof UserInfoActivity
				? ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.fl) : null;
	}

	private static View deleteButton(AppHost host) {
		// The delete action is the view tagged "delete" inside dtv_userinfo.
		return host.byId("dtv_userinfo").findViewWithTag("delete");
	}

	private static String text(AppHost host, String id) {
		// Throws ClassCastException if the view is not a TextView.
		return ((TextView) host.byId(id)).getText().toString();
	}

	/** A new user with the given nickname. */
	private static Peer named(String nick) throws Exception {
		Peer p = new Peer(AppHost.newPhone());
		// Saved before returning, so every later page of this user shows the nickname.
		p.send(new SaveUserBaseInfoRequest("", nick, -1, null));
		return p;
	}

	/** a asks b to be friends, b agrees. */
	private static void befriend(Peer a, Peer b) throws Exception {
		// The request names b by phone; the answer names a by user id.
		a.send(new ManageFriendRequest(a.login.get("userId"), b.phone, 1, 1));
		b.send(new ManageFriendRequest(b.login.get("userId"), a.login.get("userId"), 2, 0));
	}

	/** owner makes a family and invites each member, who accepts. */
	private static Map<String, String> family(Peer owner, Peer... members) throws Exception {
		Map<String, String> fam = owner.send(new SaveFamilyInfoRequest("", "我的家", ""));
		// Members join one at a time, each answering the owner's invite; with none given, only the
		// family is made.
		for (Peer m : members) {
			owner.send(new ManageFamilyRelationRequest(fam.get("familyId"), "", m.login.get("userId"), 2, 0));
			m.send(new ManageFamilyRelationRequest(fam.get("familyId"), "", "", 7, 0));
		}
		return fam;
	}

	/**
	 * Counts the watches made in this run, so codes differ even when the nanoTime part repeats.
	 */
	private static int watches;

	/** A new watch in the stand-in server, ready to be bound by its code. */
	private static String addWatch() throws Exception {
		// Example: a nanoTime ending in 678901 on the first call gives "C6789011".
		String code = "C" + System.nanoTime() % 1000000 + (++watches);
		AppHost.server().addWatchData("watch " + code + " -");
		return code;
	}

	/** Logs in from the launch as a user who already has a family, up to the home tabs. */
	private static AppHost loginExisting(String phone) throws Exception {
		AppHost host = new AppHost().launch();
		host.swipe(true);
		host.swipe(true);
		host.clickId("ib_start");
		host.type("edt_phone", phone);
		host.clickId("btn_check");
		// The login waits until the code field is filled after btn_check.
		assertTrue(host.waitFor(() -> ((TextView) host.byId("edt_check")).getText().length() > 0, 5000));
		host.clickId("btn_login");
		// ib_chat shows once the home tabs are reached; the wait allows up to 8 s.
		assertTrue(host.waitFor(() -> host.hasId("ib_chat"), 8000));
		return host;
	}
}
