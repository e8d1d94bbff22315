/*
 * Robolectric tests that drive the app's reminder screens through AppHost while a second account,
 * Peer, talks to the same server directly with protocol requests. Each test logs the app in on a
 * fresh phone and builds reminders either through the UI (createText, the record screens) or from
 * the peer (sendText, sendMedia after upload). It then calls the server's deliverReminders and
 * checks both sides: the peer's push and RemindDetailRequest reply, and the app's list rows,
 * toasts and show screens. Server replies and pushes arrive asynchronously, so checks poll with
 * host.waitFor. Tests that pick the peer as recipient in the UI first make it a family member
 * through familyMember, which waits until the app's family table holds it.
 */
package com.lornelio.ehome.ui.remind;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lornelio.ehome.AppHost;
import com.lornelio.ehome.Peer;
import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.UserInfo;
import com.lornelio.ehome.sdk.EHomeRequestClient;
import com.lornelio.ehome.sdk.db.FamilyDao;
import com.lornelio.ehome.sdk.protocol.request.CreateRemindFileRequest;
import com.lornelio.ehome.sdk.protocol.request.CreateRemindTextRequest;
import com.lornelio.ehome.sdk.protocol.request.ManageFamilyRelationRequest;
import com.lornelio.ehome.sdk.protocol.request.RemindDeleteRequest;
import com.lornelio.ehome.sdk.protocol.request.RemindDetailRequest;
import com.lornelio.ehome.sdk.protocol.request.SaveFamilyInfoRequest;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.WheelView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Reminders: the list, creating one, one's own reminder, and a received one. */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {

	/**
	 * One day in milliseconds (24 × 3600 × 1000 = 86,400,000); it is a long so sums with
	 * System.currentTimeMillis stay in long arithmetic.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	/**
	 * Expected strings come from this application's resources, so assertions match whatever locale
	 * the resources resolve to rather than hard-coded text.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void listShowsSyncedRemindersNewestFirstAndClearsBadge() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		// Read after login because UserSession holds the uid of the account just logged in; the
		// peer addresses reminders to it.
		String me = UserSession.getInstance().getUid();
		try (Peer peer = new Peer(AppHost.newPhone())) {
			long now = System.currentTimeMillis();
			// The second reminder is sent later and due a day after the first; the list assertion
			// below expects it on top.
			sendText(peer, me, "早起", "七点", now + DAY);
			sendText(peer, me, "买菜", "西红柿", now + 2 * DAY);
			AppHost.server().deliverReminders();
			// Only a wait for the synced title to appear on the home screen; its result is not
			// asserted.
			host.waitFor(() -> host.screenTexts().stream().anyMatch(t -> t.contains("买菜")), 5000);
			host.clickId("ib_me");
			// The badge on the "me" page counts both delivered, unread reminders.
			assertTrue(host.waitFor(() -> "2".equals(text(host, "tv_unread_remind")), 5000));

			host.clickId("rl_remind");
			assertTrue(host.waitFor(() -> rows(host).size() == 2, 5000));
			String unread = app.getString(R.string.no_read);
			// Rows are "title state", built by rows(); both reminders are still unread.
			assertEquals(List.of("买菜 " + unread, "早起 " + unread), rows(host));
			host.back();
			// Visiting the list clears the unread badge once the user returns.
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
			// Saving shows the save_remind toast, and the row starts as not yet sent.
			assertEquals(app.getString(R.string.save_remind), host.newToast());
			assertTrue(host.waitFor(() -> rows(host).equals(List.of("吃药 " + app.getString(R.string.no_send))), 5000));

			// Only after delivery does the peer receive the push carrying the reminder's JSON.
			AppHost.server().deliverReminders();
			Map<String, String> push = peer.awaitPush(5000);
			assertNotNull(push);
			JSONObject remind = new JSONObject(push.get("remind"));
			assertEquals("吃药", remind.getString("remindName"));
			// the receiver reads it: the sender's list shows it sent
			Map<String, String> detail = peer.send(new RemindDetailRequest(peer.login.get("userId"), remind.getString("remindId"), 2));
			assertEquals("饭后一片", new JSONObject(detail.get("remind")).getString("remindContent"));
			// The sender's row changes from no_send to had_send once the receiver has fetched the
			// detail.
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
			// The prompt is the app's format string filled with the sender's phone and the title.
			String ask = String.format(app.getString(R.string._send_message___enter_look), peer.phone, "开会");
			// Guards the placeholder order: the phone must come first for the expected prompt text
			// to be right.
			assertTrue(ask.startsWith(peer.phone));
			assertTrue(host.waitForText(ask, 5000));
			// Confirming the prompt opens the reminder list.
			host.clickText(app.getString(R.string.sure));
			assertTrue(host.top() instanceof RemindListActivity);
			assertTrue(host.waitFor(() -> rows(host).equals(List.of("开会 " + app.getString(R.string.no_read))), 5000));

			host.clickText("开会");
			assertTrue(host.top() instanceof RemindTextShowActivity);
			assertTrue(host.waitForText("三点在二楼", 5000));
			assertEquals(peer.phone, text(host, "tv_name"));
			assertNotNull(peer.awaitPush(5000)); // read state to the sender
			host.back();
			// Viewing the detail turns the row's state from no_read to had_read.
			assertTrue(host.waitFor(() -> rows(host).equals(List.of("开会 " + app.getString(R.string.had_read))), 5000));

			host.clickText("开会");
			// Deleting from the show screen returns to the list, which is then empty.
			host.click(tagged(host, "delete"));
			assertTrue(host.waitFor(() -> host.top() instanceof RemindListActivity, 5000));
			assertTrue(host.waitFor(() -> rows(host).isEmpty(), 5000));
		}
	}

	@Test
	public void ownReminderShowsCountdownIsEditedAndDeleted() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		try (Peer peer = familyMember(host)) {
			host.clickId("ib_me");
			host.clickId("rl_remind");
			createText(host, peer, "浇花", "阳台");
			host.clickText("浇花");
			assertTrue(host.top() instanceof RemindShowActivity);
			// Regex for the countdown: digits, day unit, digits, hours unit, digits, minute unit;
			// with createText's year-ahead time it must match something like 364 days, 23 hours
			// and 59 minutes.
			String countdown = "\\d+" + app.getString(R.string.day) + "\\d+" + app.getString(R.string.hours) + "\\d+"
					+ app.getString(R.string.minute);
			String info = String.format(app.getString(R.string.remind_countdown), countdown);
			assertTrue(host.waitFor(() -> text(host, "bt_info").matches(info), 5000));
			assertEquals("阳台", text(host, "tv_remind_text"));
			assertEquals(peer.phone, text(host, "tv_obj_name"));

			// The first tap on the modify view enters edit mode, in which bt_info turns into the
			// delete button.
			host.click(tagged(host, "modify"));
			assertEquals(app.getString(R.string.delete), text(host, "bt_info"));
			host.type("et_title", "浇花草");
			// The second tap saves the edit and goes back to the list.
			host.click(tagged(host, "modify"));
			assertTrue(host.waitFor(() -> host.top() instanceof RemindListActivity, 5000));
			// An edited reminder is sent again, so its state is back to no_send.
			assertTrue(host.waitFor(() -> rows(host).equals(List.of("浇花草 " + app.getString(R.string.no_send))), 5000));
			AppHost.server().deliverReminders();
			Map<String, String> push = peer.awaitPush(5000);
			// The id is kept to check, after deletion, that the server no longer serves it.
			String rid = new JSONObject(push.get("remind")).getString("remindId");
			assertEquals("浇花草", new JSONObject(push.get("remind")).getString("remindName"));

			host.clickText("浇花草");
			host.click(tagged(host, "modify"));
			// In edit mode bt_info deletes the reminder.
			host.clickId("bt_info");
			assertTrue(host.waitFor(() -> host.top() instanceof RemindListActivity, 5000));
			assertTrue(host.waitFor(() -> rows(host).isEmpty(), 5000));
			// After the sender deletes it, the receiver's detail request gets result "401".
			assertEquals("401", peer.send(new RemindDetailRequest(peer.login.get("userId"), rid, 2)).get("result"));
		}
	}

	@Test
	public void audioReminderIsRecordedUploadedAndPlayed() throws Exception {
		List<MediaPlayer> players = new ArrayList<>();
		// Every media source reports a 2000 ms duration, so the fake players can prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
		// Collects each MediaPlayer the app creates so the test can see whether any of them is
		// playing.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		try (Peer peer = familyMember(host)) {
			host.clickId("ib_me");
			host.clickId("rl_remind");
			host.click(tagged(host, "add"));
			host.type("et_title", "听歌");
			host.clickId("rl_remind_obj");
			host.swipe(true);
			host.clickText(peer.phone);
			host.clickId("ll_remind_content_audio");
			assertTrue(host.top() instanceof RecordActivity);
			host.clickId("bt_control");
			assertEquals(app.getString(R.string.stop_record), text(host, "bt_control"));
			// Records for 1300 ms before stopping.
			host.waitMs(1300);
			host.clickId("bt_control");
			host.clickId("bt_sure");
			assertTrue(host.top() instanceof RemindShowActivity);
			// The 1300 ms recording is shown as "1" plus the second unit, that is, whole seconds.
			assertEquals("1" + app.getString(R.string.second), text(host, "tv_time"));
			// Robolectric's recorder writes nothing: the test puts the microphone's bytes there
			byte[] voice = "#!AMR\n0123456789".getBytes(StandardCharsets.ISO_8859_1);
			// While unsaved, remindContent holds the local recording path, which is the file the
			// test fills.
			Files.write(new File(((RemindShowActivity) host.top()).remindInfo.remindContent).toPath(), voice);
			host.clickId("imgbt_audio");
			assertTrue(host.waitFor(() -> players.stream().anyMatch(MediaPlayer::isPlaying), 3000));
			host.clickId("rl_remind_time");
			// Year wheel index 1 puts the reminder a year ahead; pump lets the wheel's change
			// handling run before confirming.
			wheel(host, "years").setCurrentItem(1);
			host.pump();
			host.clickId("bt_sure");
			// Longer timeout because saving also uploads the recording.
			assertTrue(host.waitFor(() -> host.top() instanceof RemindListActivity, 8000));
			assertEquals(app.getString(R.string.save_remind), host.newToast());

			AppHost.server().deliverReminders();
			String rid = new JSONObject(peer.awaitPush(5000).get("remind")).getString("remindId");
			JSONObject detail = new JSONObject(peer.send(new RemindDetailRequest(peer.login.get("userId"), rid, 2)).get("remind"));
			// Type 1 is audio, and the duration sent is the 1 second shown on screen.
			assertEquals(1, detail.getInt("remindType"));
			assertEquals(1, detail.getInt("durationTime"));
			// The server's copy must be byte for byte the file the app recorded.
			assertArrayEquals(voice, download(detail.getString("remindContent")));

			// one's own audio reminder plays from the server's copy
			players.clear();
			assertTrue(host.waitFor(() -> rows(host).size() == 1, 5000));
			host.clickText("听歌");
			host.clickId("imgbt_audio");
			assertTrue(host.waitFor(() -> players.stream().anyMatch(MediaPlayer::isPlaying), 5000));
		}
	}

	@Test
	public void videoReminderIsChosenInThePopupRecordedPlayedAndUploaded() throws Exception {
		// Registers one back-facing camera and a high-quality camcorder profile so the record
		// screen can open the camera and configure the recorder under Robolectric.
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(30,
				CamcorderProfile.QUALITY_HIGH, 2, 2, 2000000, 30, 1280, 720, 3, 96000, 44100, 1));
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		try (Peer peer = familyMember(host)) {
			host.clickId("ib_me");
			host.clickId("rl_remind");
			host.click(tagged(host, "add"));
			host.type("et_title", "看我");
			host.clickId("ll_remind_content");
			// Choosing content before picking a recipient is refused with pick_member_first.
			assertEquals(app.getString(R.string.pick_member_first), host.newToast());
			host.clickId("rl_remind_obj");
			host.swipe(true);
			host.clickText(peer.phone);
			host.clickId("ll_remind_content");
			// The content choice is a popup; its video button opens RecordActivity in video mode.
			host.click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.imgbt_video));
			assertTrue(host.top() instanceof RecordActivity);
			// Emitting surfaceChanged runs the preview surface's callbacks, which the recorder
			// needs before recording starts.
			shadowOf((SurfaceView) host.byId("sv_video")).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.OPAQUE, 980, 936);
			host.clickId("bt_control");
			host.waitMs(1300);
			host.clickId("bt_control");
			host.clickId("bt_sure");
			RemindShowActivity page = (RemindShowActivity) host.top();
			// Content type 2 marks the reminder as video.
			assertEquals(2, page.remindInfo.contentType);
			// Robolectric's recorder writes nothing: the test puts the camera's bytes there
			byte[] video = "ftypmp42recorded".getBytes(StandardCharsets.ISO_8859_1);
			Files.write(new File(page.remindInfo.remindContent).toPath(), video);
			// The same imgbt_audio button opens the video player for video content.
			host.clickId("imgbt_audio");
			assertTrue(host.top() instanceof InternetVideoPlay);
			host.back();
			host.clickId("rl_remind_time");
			wheel(host, "years").setCurrentItem(1);
			host.pump();
			host.clickId("bt_sure");
			assertTrue(host.waitFor(() -> host.top() instanceof RemindListActivity, 8000));

			AppHost.server().deliverReminders();
			String rid = new JSONObject(peer.awaitPush(5000).get("remind")).getString("remindId");
			JSONObject detail = new JSONObject(peer.send(new RemindDetailRequest(peer.login.get("userId"), rid, 2)).get("remind"));
			assertEquals(2, detail.getInt("remindType"));
			assertArrayEquals(video, download(detail.getString("remindContent")));

			// one's own video reminder opens the player on the server's copy
			assertTrue(host.waitFor(() -> rows(host).size() == 1, 5000));
			host.clickText("看我");
			// the screen fetches the media once the detail is in; a tap before that finishes would race it
			RemindShowActivity own = (RemindShowActivity) host.top();
			assertTrue(host.waitFor(() -> own.remindDetail != null, 5000));
			host.clickId("imgbt_audio");
			assertTrue(host.waitFor(() -> host.top() instanceof InternetVideoPlay, 5000));
			// The player receives a local file path; its bytes must equal the uploaded video.
			String played = host.top().getIntent().getStringExtra("remindContent");
			assertArrayEquals(video, Files.readAllBytes(new File(played).toPath()));
		}
	}

	@Test
	public void receiverDownloadsPlaysSeeksAndDeletesAudioReminder() throws Exception {
		// A 3000 ms duration gives the seek check below a known midpoint.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		String me = UserSession.getInstance().getUid();
		try (Peer peer = new Peer(AppHost.newPhone())) {
			byte[] voice = "#!AMR\nabcdefgh".getBytes(StandardCharsets.ISO_8859_1);
			// The peer uploads the audio first and then sends a type 1 reminder that refers to the
			// returned resource id.
			sendMedia(peer, me, "听", 1, upload(voice, "amr"));
			AppHost.server().deliverReminders();
			assertTrue(host.waitForText(app.getString(R.string.sure), 5000));
			host.clickText(app.getString(R.string.sure));
			assertTrue(host.waitFor(() -> rows(host).size() == 1, 5000));
			host.clickText("听");
			RemindAudioShowActivity page = (RemindAudioShowActivity) host.top();
			// audioInfo is set only after the screen has downloaded the file to its local path.
			assertTrue(host.waitFor(() -> page.audioInfo != null, 5000));
			assertArrayEquals(voice, Files.readAllBytes(new File(page.audioInfo.getLocalPath()).toPath()));
			assertEquals(peer.phone, text(host, "tv_name"));
			MediaPlayer player = page.player.mediaPlayer;
			// Playback starts by itself once the download is in.
			assertTrue(player.isPlaying());

			// The big button pauses the running player.
			host.clickId("img_play_big");
			assertFalse(player.isPlaying());
			SeekBar bar = (SeekBar) host.byId("sb_audio");
			// Simulates a user drag: start tracking, move to half the bar, stop tracking, which
			// seeks the player.
			SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
			seek.onStartTrackingTouch(bar);
			bar.setProgress(bar.getMax() / 2);
			seek.onStopTrackingTouch(bar);
			host.pump();
			// Half the bar maps to half the 3000 ms duration, that is, 1500 ms.
			assertEquals(1500, player.getCurrentPosition());
			host.clickId("img_play_small");
			assertTrue(player.isPlaying());
			// Playing to the end leaves the bar at its maximum and the player stopped.
			assertTrue(host.waitFor(() -> bar.getProgress() == bar.getMax() && !player.isPlaying(), 5000));
			host.clickId("img_play_big"); // after the end it starts again from the file
			assertTrue(player.isPlaying());
			assertEquals(0, player.getCurrentPosition());

			// Delete returns to the list, which is then empty; rows() alone would also be empty on
			// any other screen, hence the activity check.
			host.click(tagged(host, "delete"));
			assertTrue(host.waitFor(() -> host.top() instanceof RemindListActivity && rows(host).isEmpty(), 5000));
		}
	}

	@Test
	public void receiverPlaysVideoReminder() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		String me = UserSession.getInstance().getUid();
		try (Peer peer = new Peer(AppHost.newPhone())) {
			byte[] video = "ftypmp42video".getBytes(StandardCharsets.ISO_8859_1);
			sendMedia(peer, me, "看", 2, upload(video, "mp4"));
			AppHost.server().deliverReminders();
			assertTrue(host.waitForText(app.getString(R.string.sure), 5000));
			host.clickText(app.getString(R.string.sure));
			assertTrue(host.waitFor(() -> rows(host).size() == 1, 5000));
			host.clickText("看");
			RemindVideoShowActivity page = (RemindVideoShowActivity) host.top();
			// The screen creates its MediaPlayer only after the download, so the wait first checks
			// for null.
			assertTrue(host.waitFor(() -> page.mediaPlayer != null && page.mediaPlayer.isPlaying(), 5000));
			assertArrayEquals(video, Files.readAllBytes(new File(page.remindDetail.getLocalPath()).toPath()));
			assertEquals(peer.phone, text(host, "tv_name"));
			// a playback error, then the surface comes back as the app returns: the video loads again
			shadowOf(page.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
			shadowOf(page.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			SurfaceView surface = (SurfaceView) host.byId("sv");
			SurfaceHolder holder = surface.getHolder();
			// Runs destroy and then create on every registered callback, as when the app goes away
			// and comes back.
			for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
				callback.surfaceDestroyed(holder);
				callback.surfaceCreated(holder);
			}
			assertTrue(host.waitFor(() -> page.mediaPlayer.isPlaying(), 5000));
			host.back();
			// Having watched the video, the row shows had_read.
			assertTrue(host.waitFor(() -> rows(host).equals(List.of("看 " + app.getString(R.string.had_read))), 5000));
		}
	}

	@Test
	public void saveRefusesIncompleteReminderWithTheAppsMessages() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		try (Peer peer = familyMember(host)) {
			host.clickId("ib_me");
			host.clickId("rl_remind");
			host.click(tagged(host, "add"));
			// Validation order: title first, then recipient, then content; each failure shows its
			// own toast.
			host.clickId("bt_sure");
			assertEquals(app.getString(R.string.remind_title_null), host.newToast());
			host.type("et_title", "跑步");
			host.clickId("bt_sure");
			assertEquals(app.getString(R.string.remind_obj_null), host.newToast());
			host.clickId("ll_remind_content_text");
			assertEquals(app.getString(R.string.pick_member_first), host.newToast());
			host.clickId("rl_remind_obj");
			host.swipe(true);
			host.clickText(peer.phone);
			host.clickId("bt_sure");
			assertEquals(app.getString(R.string.remind_content_null), host.newToast());

			host.clickId("ll_remind_content_audio");
			// Confirming the record screen without recording anything is refused.
			host.clickId("bt_sure");
			assertEquals(app.getString(R.string.record_null_hint), host.newToast());
			host.back();
			host.clickId("ll_remind_content_text");
			host.type("edt_content", "五公里");
			host.click(tagged(host, "right"));
			host.clickId("rl_remind_time"); // the wheels show now: a time already past when saving
			host.clickId("bt_sure");
			assertEquals(app.getString(R.string.remind_time_error), host.newToast());

			// An end time cannot be chosen before a repeat type.
			host.clickId("rl_endtime");
			assertEquals(app.getString(R.string.please_select_repeat_type), host.newToast());
			host.clickId("rl_repeat_type");
			host.clickId("rl_everyday");
			host.click(tagged(host, "right"));
			// The every-day choice is shown on the create screen.
			assertEquals(app.getString(R.string.everyday), text(host, "tv_remind_repeat_type"));
			// Moves the year wheel a year ahead so the start time is valid and only the end-time
			// check can fail next.
			wheel(host, "years").setCurrentItem(1);
			host.clickId("rl_endtime"); // the end wheels open at now, before the start
			host.clickId("bt_sure");
			assertEquals(app.getString(R.string.remind_end_time_error), host.newToast());
			// A refused save leaves the user on the create screen.
			assertTrue(host.top() instanceof RemindShowActivity);

			// Two years ahead puts the end after the start, so the save now succeeds.
			wheel(host, "years").setCurrentItem(2);
			host.clickId("bt_sure");
			assertTrue(host.waitFor(() -> host.top() instanceof RemindListActivity, 5000));
			AppHost.server().deliverReminders();
			String rid = new JSONObject(peer.awaitPush(5000).get("remind")).getString("remindId");
			JSONObject detail = new JSONObject(peer.send(new RemindDetailRequest(peer.login.get("userId"), rid, 2)).get("remind"));
			// Every-day repetition reaches the server as repeat type 2.
			assertEquals(2, detail.getInt("remindRepeatType"));
			assertTrue(detail.getLong("deliverDeadTime") > detail.getLong("deliverTime"));
		}
	}

	@Test
	public void withdrawnReminderShowsTheServersRefusal() throws Exception {
		AppHost host = new AppHost().loginToHome(AppHost.newPhone());
		String me = UserSession.getInstance().getUid();
		try (Peer peer = new Peer(AppHost.newPhone())) {
			String rid = sendText(peer, me, "取快递", "门卫室", System.currentTimeMillis() + DAY);
			AppHost.server().deliverReminders();
			assertTrue(host.waitForText(app.getString(R.string.sure), 5000));
			host.clickText(app.getString(R.string.sure));
			assertTrue(host.waitFor(() -> rows(host).size() == 1, 5000));
			// The peer withdraws the reminder on the server after the app has already synced it.
			assertEquals("0", peer.send(new RemindDeleteRequest(peer.login.get("userId"), rid, 1)).get("result"));

			host.clickText("取快递");
			assertTrue(host.top() instanceof RemindTextShowActivity);
			// Opening the withdrawn reminder shows param_incomplete, while the page still shows
			// the title from the synced list.
			assertTrue(host.waitFor(() -> app.getString(R.string.param_incomplete).equals(host.newToast()), 5000));
			assertEquals("取快递", host.screenTexts().get(0));
			host.click(tagged(host, "delete"));
			// Deleting is refused the same way, and the page stays open.
			assertTrue(host.waitFor(() -> app.getString(R.string.param_incomplete).equals(host.newToast()), 5000));
			assertTrue(host.top() instanceof RemindTextShowActivity);
			host.back();
			// The local row is untouched: still unread.
			assertEquals(List.of("取快递 " + app.getString(R.string.no_read)), rows(host));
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
		// Confirming the text editor must bring the content back onto the create screen.
		assertTrue(host.waitForText(content, 2000));
		host.clickId("rl_remind_time");
		wheel(host, "years").setCurrentItem(1);
		host.pump();
		host.clickId("bt_sure");
		// Waits for a row with the title, whatever its state.
		assertTrue(host.waitFor(() -> rows(host).stream().anyMatch(row -> row.startsWith(title + " ")), 5000));
	}

	/** Uploads a file to the resource server as a phone would and returns its resource id. */
	private static String upload(byte[] bytes, String mediaType) throws Exception {
		// Builds a multipart/form-data body by hand: one part named "file" between boundary lines
		// with CRLF separators; ISO_8859_1 maps the header characters to single bytes.
		String boundary = "----remindtest";
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + AppHost.server().resourcePort()
				+ "/resource/upload?mediaType=" + mediaType).openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"f\"\r\n\r\n")
					.getBytes(StandardCharsets.ISO_8859_1));
			out.write(bytes);
			out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.ISO_8859_1));
		}
		try (InputStream in = c.getInputStream()) {
			// The server answers with JSON whose resourceId names the stored file.
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("resourceId");
		}
	}

	/**
	 * Fetches a stored resource by id, so tests can compare the server's copy with the bytes that
	 * were recorded or uploaded.
	 */
	private static byte[] download(String resourceId) throws Exception {
		try (InputStream in = new URL("http://127.0.0.1:" + AppHost.server().resourcePort()
				+ "/resource/download?resourceId=" + resourceId).openStream()) {
			return in.readAllBytes();
		}
	}

	/** The peer sends an audio (1) or video (2) reminder whose content is an uploaded resource. */
	private static void sendMedia(Peer peer, String to, String title, int type, String resourceId) throws Exception {
		CreateRemindFileRequest request = new CreateRemindFileRequest(peer.login.get("userId"), "-1", title,
				new File("clip"), type, to, System.currentTimeMillis() + DAY, 1, 0, 3);
		// After doInitResource, the request's first resource gets the id from upload, so the
		// reminder points at bytes already on the server.
		request.doInitResource();
		request.get(0).resourceId = resourceId;
		// A result of "0" means the server accepted the reminder.
		assertEquals("0", peer.send(request).get("result"));
	}

	/**
	 * The peer creates a text reminder due at time and returns the server's remindId, which the
	 * withdrawal test uses to delete it.
	 */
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
		// The application may not have reached the server yet, so the peer retries accepting it
		// until the result is "0"; checked exceptions become AssertionError because the lambda
		// cannot throw them.
		assertTrue(host.waitFor(() -> {
			try {
				return "0".equals(peer.send(new ManageFamilyRelationRequest(fid, code, me, 1, 2)).get("result"));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}, 5000));
		// The app then shows a dialog, and confirming it loads the home screen.
		String sure = app.getString(R.string.sure);
		assertTrue(host.waitFor(() -> host.screenTexts().contains(sure), 5000));
		host.clickText(sure);
		String peerId = peer.login.get("userId");
		// Done only when the home screen shows and the peer is in the app's family table, which
		// the recipient picker reads.
		assertTrue(host.waitFor(() -> host.hasId("ib_chat") && hasMember(peerId), 8000));
		return peer;
	}

	/**
	 * Linear scan of the family members returned by FamilyDao; false when no uid matches,
	 * including on an empty list.
	 */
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

	/**
	 * Converts the view's CharSequence to a String so it can be compared with equals or matched
	 * against a regex.
	 */
	private static String text(AppHost host, String id) {
		return String.valueOf(((TextView) host.byId(id)).getText());
	}

	/**
	 * Searches the top activity's whole window for the tagged view; on a miss the AssertionError
	 * lists the visible texts, showing which screen was up.
	 */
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
