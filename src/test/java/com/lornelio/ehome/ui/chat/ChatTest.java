/*
 * Runs chat scenarios between the logged-in app and a befriended Peer. It covers missed and older
 * messages, text and emoji, resending after a failed send, picking and uploading an image,
 * recording voice, playing received voice, opening a received image, and pushes that arrive in the
 * chat, on the list and in the background. Each test starts from a fresh login and opens the chat
 * through openChat. It then drives views through AppHost and checks results on screen with
 * messages() and row(), and on the peer's side with chatPush(). Several helpers reach private
 * state by reflection: the ChatFragment's recorder and player, and the fragment index used to
 * route an activity result.
 */
package com.lornelio.ehome.ui.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelio.ehome.AppHost;
import com.lornelio.ehome.Peer;
import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.EHomeRequestClient;
import com.lornelio.ehome.model.ResourceInfo;
import com.lornelio.ehome.sdk.protocol.request.AbstractFileRequest;
import com.lornelio.ehome.sdk.protocol.request.SendAudioRequest;
import com.lornelio.ehome.sdk.protocol.request.SendImgRequest;
import com.lornelio.ehome.sdk.resource.MediaUploader;
import com.lornelio.ehome.sdk.protocol.request.SendTextRequest;
import com.rockerhieu.emojicon.emoji.EmojiData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import androidx.test.platform.app.InstrumentationRegistry;

/** A chat with a friend: missed and older records, text, emoji, images, voice, pushed messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void phoneContacts() {
		AppHost.phoneBook();
	}

	@Test
	public void missedMessagesAreFetchedOnOpenAndOlderOnesOnPull() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		Peer peer = host.befriend();
		String me = UserSession.getInstance().getUid();
		try {
			// Stopping the server makes the app show the connecting_hardly text; the finally block
			// restarts the server even if that wait fails, so the rest of the test has a running
			// server.
			AppHost.server().stop();
			assertTrue(host.waitForText(app.getString(R.string.connecting_hardly), 5000));
		} finally {
			AppHost.server().start();
		}
		// A new Peer logs in on the friend's phone and sends 30 texts that the app has to fetch as
		// missed messages.
		Peer again = new Peer(peer.phone);
		for (int i = 1; i <= 30; i++) {
			again.send(new SendTextRequest(me, "第" + i + "条", 2));
		}
		// The minute tick broadcast prompts the app to try the connection again, after which the
		// missed texts reach the chats list.
		app.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_TIME_TICK));
		assertTrue(host.waitForText("第30条", 15000));

		host.clickText("第30条");
		assertTrue(host.waitFor(() -> messages(host).contains("第30条"), 5000));
		// Opening the chat loads the newest 25 records: with texts 1 to 30 that is 6 to 30, so
		// text 5 is absent.
		assertEquals(25, messages(host).size());
		assertFalse(messages(host).contains("第5条"));

		// Pulling down loads the five older ones, bringing the count to 30.
		pullDown(host);
		assertTrue(host.waitFor(() -> messages(host).contains("第1条"), 5000));
		assertEquals(30, messages(host).size());
		// Reads away any toast shown so far, so the next wait matches only the not_more_message
		// toast from the second pull, which finds nothing older.
		host.newToast();
		pullDown(host);
		assertTrue(host.waitFor(() -> app.getString(R.string.not_more_message).equals(host.newToast()), 5000));
	}

	@Test
	public void textAndEmojiAreSentAndAFailedSendShowsTheResendMark() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		Peer peer = host.befriend();
		openChat(host, peer);

		host.type("edt_text", "你好");
		host.clickId("ib_face");
		// The first emoji of the emoji set is tapped on the face panel; the peer must receive the
		// text and the emoji joined as one content with contentType "1".
		String emoji = EmojiData.DATA[0].getEmoji();
		host.clickText(emoji);
		host.clickId("btn_send");
		Map<String, String> got = chatPush(host, peer, 5000);
		assertEquals("你好" + emoji, got.get("content"));
		assertEquals("1", got.get("contentType"));
		assertTrue(host.waitFor(() -> messages(host).contains("你好" + emoji), 3000));
		// A delivered message carries no resend mark.
		assertFalse(resendShown(host, "你好" + emoji));

		try {
			// With the server down and the client no longer connected, a send fails and its row
			// shows the resend mark; up to 15 seconds are allowed for the failure.
			AppHost.server().stop();
			assertTrue(host.waitFor(() -> !new EHomeRequestClient().isConnected(), 5000));
			host.type("edt_text", "等一下");
			host.clickId("btn_send");
			assertTrue(host.waitFor(() -> resendShown(host, "等一下"), 15000));
		} finally {
			AppHost.server().start();
		}
		// A new login on the same phone receives the resent message after the restart.
		Peer again = new Peer(peer.phone);
		assertTrue(host.waitFor(() -> new EHomeRequestClient().isConnected(), 15000));
		// Tapping the resend mark delivers the text, and the mark goes away.
		host.click(resendButton(host, "等一下"));
		assertEquals("等一下", chatPush(host, again, 5000).get("content"));
		assertTrue(host.waitFor(() -> !resendShown(host, "等一下"), 3000));
	}

	@Test
	public void imageFromTheGalleryIsUploadedAndSent() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		Peer peer = host.befriend();
		openChat(host, peer);
		String[] choices = app.getResources().getStringArray(R.array.read_img_from_system);

		host.clickId("ib_img");
		host.clickText(choices[0]);
		// The first choice must start a camera capture and the second a gallery pick; each check
		// reads the last intent sent outside the app.
		assertTrue(host.outsideIntents().toString(), last(host.outsideIntents()).contains(MediaStore.ACTION_IMAGE_CAPTURE));
		host.clickId("ib_img");
		host.clickText(choices[1]);
		assertTrue(host.outsideIntents().toString(), last(host.outsideIntents()).contains(Intent.ACTION_PICK));

		File picked = jpeg("picked.jpg");
		// The pick result goes straight into the activity and the app uploads the photo. The peer
		// then gets contentType "4", whose content is a resource id with stored bytes, and the
		// same id appears as the message content in the chat.
		pickedFromGallery(host, picked);
		Map<String, String> got = chatPush(host, peer, 10000);
		assertEquals("4", got.get("contentType"));
		assertTrue(download(got.get("content")).length > 0);
		assertTrue(host.waitFor(() -> messages(host).contains(got.get("content")), 3000));
	}

	@Test
	public void tooShortVoiceIsRefusedAndAHeldOneIsSent() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		Peer peer = host.befriend();
		openChat(host, peer);
		host.clickId("ib_change");
		View record = host.byId("btn_record");

		// Pressing and releasing at once is too short to send.
		touch(record, MotionEvent.ACTION_DOWN);
		touch(record, MotionEvent.ACTION_UP);
		assertTrue(host.waitFor(() -> app.getString(R.string.record_time_short).equals(host.newToast()), 3000));

		// held for two seconds, but the microphone gave almost nothing
		touch(record, MotionEvent.ACTION_DOWN);
		assertTrue(host.waitFor(() -> recordedSeconds(host) >= 2, 5000));
		touch(record, MotionEvent.ACTION_UP);
		assertTrue(host.waitFor(() -> app.getString(R.string.record_time_short).equals(host.newToast()), 3000));

		// moved up into the cancel zone and let go: nothing is sent, and the next hold is sent
		touch(record, MotionEvent.ACTION_DOWN);
		touch(record, MotionEvent.ACTION_MOVE);
		touch(record, MotionEvent.ACTION_UP);

		touch(record, MotionEvent.ACTION_DOWN);
		// 4096 bytes shaped like AMR are written into the recorder's output path while the finger
		// is down, so the recording has content when the finger is lifted.
		byte[] voice = amr(4096);
		try (FileOutputStream out = new FileOutputStream(recorderOutput(host))) {
			out.write(voice);
		}
		assertTrue(host.waitFor(() -> recordedSeconds(host) >= 2, 5000));
		touch(record, MotionEvent.ACTION_UP);
		// The peer receives contentType "2", contentTime "2" and exactly the written bytes, and
		// the row shows the length as 2''.
		Map<String, String> got = chatPush(host, peer, 10000);
		assertEquals("2", got.get("contentType"));
		assertEquals("2", got.get("contentTime"));
		assertArrayEquals(voice, download(got.get("content")));
		assertTrue(host.waitFor(() -> host.screenTexts().contains("2''"), 3000));
	}

	@Test
	public void receivedVoicePlaysAndImageOpensFullScreen() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		Peer peer = host.befriend();
		String me = UserSession.getInstance().getUid();
		openChat(host, peer);
		// Every source the shadow player opens reports a 3000 ms duration with no preparation
		// delay, so the app's player can prepare and start under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));

		byte[] voice = amr(3000);
		File voiceFile = new File(app.getCacheDir(), "peer.amr");
		Files.write(voiceFile.toPath(), voice);
		// The audio request is given 3, and the row later shows 3''. The file is uploaded before
		// the peer sends the request, as the app itself does.
		SendAudioRequest audio = new SendAudioRequest(me, 3, voiceFile, 2);
		upload(audio);
		assertEquals("0", peer.send(audio).get("result"));
		SendImgRequest image = new SendImgRequest(me, jpeg("peer.jpg"), 2);
		upload(image);
		assertEquals("0", peer.send(image).get("result"));
		// Both messages must be in the adapter before their rows are inspected.
		assertTrue(host.waitFor(() -> messages(host).size() == 2, 5000));

		// The voice row is the parent of the 3'' text; its unread dot shows until the voice is
		// played.
		View voiceRow = (View) host.byText("3''").getParent();
		View unread = voiceRow.findViewById(R.id.iv_read);
		assertEquals(View.VISIBLE, unread.getVisibility());
		host.click(voiceRow.findViewById(R.id.ll_play));
		// The started player's data source must be a file holding the uploaded bytes.
		assertTrue(host.waitFor(() -> player(host).getState() == ShadowMediaPlayer.State.STARTED, 5000));
		String played = (String) field(player(host).getDataSource(), "dataSource");
		assertArrayEquals(voice, Files.readAllBytes(new File(played).toPath()));
		assertEquals(View.INVISIBLE, unread.getVisibility());

		ListView list = (ListView) host.byId("lv_chat");
		// The first image row among the visible children opens ImageDetailActivity, which must
		// load the picture; tapping ll_click closes it.
		host.click(findImage(list));
		assertTrue(host.top() instanceof ImageDetailActivity);
		ImageView photo = (ImageView) host.byId("pv_content");
		assertTrue(host.waitFor(() -> photo.getDrawable() != null, 5000));
		host.clickId("ll_click");
		assertFalse(host.top() instanceof ImageDetailActivity);
	}

	@Test
	public void pushedMessageShowsInTheOpenChatInTheListAndAsANotificationInTheBackground() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		Peer peer = host.befriend();
		String me = UserSession.getInstance().getUid();
		openChat(host, peer);
		peer.send(new SendTextRequest(me, "开门", 2));
		assertTrue(host.waitFor(() -> messages(host).contains("开门"), 5000));

		host.back();
		// After going back the chat list view is gone, so the next text has to show on the chats
		// list instead.
		assertFalse(host.hasId("lv_chat"));
		peer.send(new SendTextRequest(me, "到楼下了", 2));
		assertTrue(host.waitForText("到楼下了", 5000));

		Activity main = host.top();
		// Pausing and stopping the main activity and reporting TRIM_MEMORY_UI_HIDDEN puts the app
		// in the background, where a pushed text must become exactly one notification.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
		main.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
		peer.send(new SendTextRequest(me, "快点", 2));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(host.waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1, 5000));
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		// The notification's custom view is inflated to read the sender, shown as the peer's
		// phone, and the text.
		View shown = n.contentView.apply(app, null);
		assertEquals(peer.phone, ((TextView) shown.findViewById(R.id.tv_notification_name)).getText().toString());
		assertEquals("快点", ((TextView) shown.findViewById(R.id.tv_notification_content)).getText().toString());

		// Opening the notification's saved intent must show the chat with that text and clear the
		// notification.
		host.open(shadowOf(n.contentIntent).getSavedIntent());
		assertTrue(host.waitFor(() -> host.hasId("lv_chat") && messages(host).contains("快点"), 5000));
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
	}

	// ---- helpers -------------------------------------------------------------------------

	/** From the contacts tab: the friend's details, then "send message". */
	private static void openChat(AppHost host, Peer peer) {
		// Waits for the friend to be listed and for its detail screen to show btn_msg before
		// tapping it; the chat list must be present right after.
		host.clickId("ib_contacts");
		assertTrue(host.waitForText(peer.phone, 5000));
		host.clickText(peer.phone);
		assertTrue(host.waitFor(() -> host.hasId("btn_msg"), 5000));
		host.clickId("btn_msg");
		assertTrue(host.hasId("lv_chat"));
	}

	/** The last intent the app started for another app. */
	private static String last(List<String> intents) {
		// Throws an index error when no outside intent was recorded.
		return intents.get(intents.size() - 1);
	}

	/** A small photo on the phone. */
	private File jpeg(String name) throws Exception {
		File file = new File(app.getCacheDir(), name);
		// A 64 by 48 blue bitmap saved as JPEG at quality 90 gives a small image the app can
		// decode and upload.
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/** Bytes as an AMR recording starts, then filler frames. */
	private static byte[] amr(int size) {
		byte[] bytes = new byte[size];
		// The file starts with the six ASCII bytes of the AMR header. Each later byte is i times 7
		// cut to a byte: i = 6 gives 42, and i = 40 gives 280 - 256 = 24.
		byte[] head = "#!AMR\n".getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(head, 0, bytes, 0, head.length);
		for (int i = head.length; i < size; i++) {
			bytes[i] = (byte) (i * 7);
		}
		return bytes;
	}

	/** The gallery answers the chat's pick with the photo's file, as Android delivers it to the activity. */
	private static void pickedFromGallery(AppHost host, File file) throws Exception {
		FragmentActivity activity = (FragmentActivity) host.top();
		Fragment chat = null;
		// If more than one ChatFragment is attached, the last one found is kept.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof ChatFragment) {
				chat = f;
			}
		}
		Field index = Fragment.class.getDeclaredField("mIndex");
		index.setAccessible(true);
		// The support FragmentActivity hands a result to a fragment when the request code's upper
		// 16 bits hold the fragment index plus one and its lower 16 bits hold the fragment's own
		// code. With index 0 the code is 65536 plus pickRequestCode.
		int code = ((index.getInt(chat) + 1) << 16) + com.lornelio.ehome.util.ImagePicker.pickRequestCode;
		// onActivityResult is protected on Activity, so it is called by reflection; dynamic
		// dispatch still reaches the FragmentActivity override that decodes the code above.
		Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
		result.setAccessible(true);
		result.invoke(activity, code, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		// Runs pending main-thread work so the fragment has handled the result before the helper
		// returns.
		host.pump();
	}

	private static ChatFragment chatFragment(AppHost host) {
		// Returns the first ChatFragment of the top activity and fails if none is attached.
		for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
			if (f instanceof ChatFragment) {
				return (ChatFragment) f;
			}
		}
		throw new AssertionError("no chat open");
	}

	private static Object field(Object owner, String name) {
		try {
			// Looks only at fields declared on the object's own class, not inherited ones, and
			// wraps reflection failures in IllegalStateException.
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Seconds the recorder has counted while the finger is held. */
	private static int recordedSeconds(AppHost host) {
		return (Integer) field(chatFragment(host).audioRecorder, "elapsedSeconds");
	}

	/** The file the microphone records into. */
	private static String recorderOutput(AppHost host) {
		// Robolectric's shadow records the output path the app set on its MediaRecorder; the voice
		// test writes its bytes there.
		return shadowOf((MediaRecorder) field(chatFragment(host).audioRecorder, "recorder")).getOutputPath();
	}

	private static ShadowMediaPlayer player(AppHost host) {
		// Gives the shadow of the app's player, so tests can read its state and data source.
		return shadowOf((MediaPlayer) field(chatFragment(host).audioRecorder, "player"));
	}

	private static void touch(View v, int action) {
		long t = SystemClock.uptimeMillis();
		// Builds one event at (10, 10) with equal down and event times, sends it straight to the
		// view, and recycles it afterwards.
		MotionEvent e = MotionEvent.obtain(t, t, action, 10, 10, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	private static View findImage(ListView list) {
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only laid-out children are searched, so an image row scrolled out of view is not
			// found.
			View img = list.getChildAt(i).findViewById(R.id.civ_img);
			if (img != null) {
				return img;
			}
		}
		throw new AssertionError("no image row");
	}

	/** The peer's phone uploads the request's file to the resource server, as the app does before sending. */
	private static void upload(AbstractFileRequest request) {
		// doInitResource prepares the request's file resource; the first resource is uploaded, and
		// the upload must succeed before the request is sent.
		request.doInitResource();
		ResourceInfo info = request.get(0);
		assertTrue(MediaUploader.uploadMedia(info, info.type, info.content));
	}

	/** The bytes the resource server keeps under that id. */
	private static byte[] download(String resourceId) throws Exception {
		// Reads the whole response body from the resource server's download endpoint for that id.
		URL url = new URL("http://127.0.0.1:6060/resource/download?resourceId=" + resourceId);
		try (InputStream in = url.openStream()) {
			return in.readAllBytes();
		}
	}

	/** The next chat message pushed to the peer, while the app runs on. */
	private static Map<String, String> chatPush(AppHost host, Peer peer, int ms) {
		// The list carries the result out of the lambda, which cannot assign a local; host.waitFor
		// keeps polling takeChat until it returns true or the time runs out.
		List<Map<String, String>> found = new ArrayList<>();
		assertTrue("no chat push to " + peer.phone, host.waitFor(() -> takeChat(peer, found), ms));
		return found.get(0);
	}

	private static boolean takeChat(Peer peer, List<Map<String, String>> found) {
		try {
			// Each poll first calls awaitPush with a short bound, then scans the peer's pushes.
			peer.awaitPush(20);
		} catch (java.io.IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		for (Map<String, String> p : peer.pushes) {
			// Only pushes whose notyType is "0" are taken, and the others are left in place. The
			// match is removed so a later call cannot return it again, and returning at once stops
			// the loop from going on over the changed list.
			if ("0".equals(p.get("notyType"))) {
				peer.pushes.remove(p);
				found.add(p);
				return true;
			}
		}
		return false;
	}

	/** The texts of the messages in the open chat, oldest first (all rows, not only those on screen). */
	private static List<String> messages(AppHost host) {
		ListView list = (ListView) host.byId("lv_chat");
		List<String> texts = new ArrayList<>();
		// Reads the adapter rather than the child views, so rows off screen count, and skips items
		// that are not ChatMessage.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof com.lornelio.ehome.model.ChatMessage) {
				texts.add(((com.lornelio.ehome.model.ChatMessage) item).content);
			}
		}
		return texts;
	}

	/** The row on screen of the chat message with that text. */
	private static View row(AppHost host, String text) {
		ListView list = (ListView) host.byId("lv_chat");
		// Scrolls to the last row and lets layout run, so the newest messages are among the
		// children; a message further up is not found, and null is returned.
		list.setSelection(list.getCount() - 1);
		host.pump();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Rows without a face_text view are passed over by the null check.
			TextView t = (TextView) row.findViewById(R.id.face_text);
			if (t != null && text.equals(t.getText().toString())) {
				return row;
			}
		}
		return null;
	}

	private static View resendButton(AppHost host, String text) {
		View row = row(host, text);
		assertNotNull("no row " + text, row);
		// Fails with the text in the message when the row is not on screen.
		return row.findViewById(R.id.ib_getback);
	}

	private static boolean resendShown(AppHost host, String text) {
		View row = row(host, text);
		// Returns false when the row is not on screen, so a wait for the mark to disappear also
		// ends if the row scrolls away.
		return row != null && row.findViewById(R.id.ib_getback).getVisibility() == View.VISIBLE;
	}

	/** A finger drags the list down from its top and lets go. */
	private static void pullDown(AppHost host) {
		ListView list = (ListView) host.byId("lv_chat");
		// The list is scrolled to its first row before the drag, so the gesture starts at the top.
		list.setSelection(0);
		host.pump();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// From y = 100 the finger moves in 40 pixel steps from 140 to 900, which makes 20 move
		// events, and is lifted at 900; all events share one timestamp.
		for (int y = 140; y <= 900; y += 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
		// Lets the list run whatever loading the release started.
		host.pump();
	}
}
