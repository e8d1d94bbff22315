/*
 * Shows one voice reminder. It reads the reminder id, title, type and read flag from the launching
 * intent and requests the reminder's detail. On success it downloads the audio and fills in the
 * sender's name and avatar. Playback runs through a PlaybackController tied to the seek bar.
 * togglePlayback uses the started, playing and resumePending flags to choose between loading the
 * source, pausing and resuming. A successful delete removes the local record and closes the page.
 */
package com.lornelio.ehome.ui.remind;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.DownloadInfo;
import com.lornelio.ehome.model.Reminder;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.RemindStore;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.RemindDetailResponse;
import com.lornelio.ehome.sdk.protocol.response.SimpleResponse;
import com.lornelio.ehome.sdk.resource.ResourceLoader;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.PlaybackController;
import com.lornelio.ehome.util.PhoneUtils;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.icon.BaseIcon;
import com.lornelio.ehome.widget.icon.IconLoader;
import com.lornelio.ehome.widget.title.DeleteTitleView;

import java.lang.ref.WeakReference;

public class RemindAudioShowActivity extends BaseActivity implements View.OnClickListener {
	private DeleteTitleView			titleView;
	private String remindName;
	/**
	 * When blank, no detail request is sent, audioInfo stays null and every play tap only shows
	 * the download-not-finished toast.
	 */
	String				remindId;
	int					remindType;

	private ImageView	     playBigButton;
	private ImageView		playSmallButton;

	private SeekBar			seekBar;

	/**
	 * Set from the detail response in AudioDetailCallback.onSuccess and read again by AudioHandler
	 * when it handles message 0.
	 */
	Reminder				remindInfo;
	private BaseIcon		icon;
	private TextView		nameView;
	/**
	 * 0是未读 1已读
	 */
	private int	isRead;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_remind_audio_show;
	}

	@Override
	protected void initViews() {
		remindId = this.getIntent().getExtras().getString("remindId");
		remindName = this.getIntent().getExtras().getString("remindName");
		// Type defaults to 1 and is_read defaults to 1 (read), so the reminder is marked read
		// locally only when the caller passes 0 explicitly.
		remindType = this.getIntent().getIntExtra("type", 1);
		isRead = this.getIntent().getIntExtra("is_read", 1);
		titleView = (DeleteTitleView) this.findViewById(R.id.dtv_remind_audio);
		titleView.setTitle(remindName);
		titleView.setOnBackClickListener(new RemindAudioBackClickListener(this));
		titleView.setOnDeleteClickListener(new RemindAudioDeleteClickListener(this));
		nameView = (TextView) this.findViewById(R.id.tv_name);
		icon = (BaseIcon) this.findViewById(R.id.bi_icon);

		playBigButton = (ImageView) this.findViewById(R.id.img_play_big);
		playSmallButton = (ImageView) this.findViewById(R.id.img_play_small);
		playBigButton.setOnClickListener(this);
		playSmallButton.setOnClickListener(this);
		seekBar = (SeekBar) this.findViewById(R.id.sb_audio);
		seekBar.setOnSeekBarChangeListener(new AudioSeekListener());
		// Built after the seek bar is looked up, because the controller is handed that bar.
		player = new PlaybackController(this, seekBar);
		if (!TextUtils.isEmpty(remindId)) {
			this.getConfig().requestRemindDetail(UserSession.getInstance().getUid(), remindId, remindType, new AudioDetailCallback());
		}
		icon.setOnClickListener(new RemindAudioShareClickListener(this));
	}

	PlaybackController			player;

	/**
	 * started becomes true at the first play. playing mirrors the pause/play icons. While
	 * resumePending is true, the next play reloads the source instead of resuming. audioInfo must
	 * be non-null with result code 0 or 1 before any playback.
	 */
	boolean						started;
	boolean						playing;
	boolean						resumePending;
	DownloadInfo				audioInfo;

	/**
	 * Puts the page back in the stopped state, so the next play tap calls setSource again rather
	 * than play(), and shows the play icons.
	 */
	public void resetPlaybackState() {
		this.playing = false;
		this.resumePending = true;
		playSmallButton.setImageResource(R.drawable.play_small);
		playBigButton.setImageResource(R.drawable.play_big);
	}

	@Override
	protected void onDestroy() {
		// Releases the player before the activity is torn down.
		player.release();
		super.onDestroy();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_play_big:
			togglePlayback();
			break;
		case R.id.img_play_small:
			togglePlayback();
			break;
		}
	}

	/**
	 * Example sequence: the first tap has started false, so it loads the file and sets playing to
	 * true. The second tap pauses and sets playing to false. The third tap calls play() to resume.
	 * After resetPlaybackState, the next tap loads the file again.
	 */
	private void togglePlayback() {
		// Only download result codes 0 and 1 allow playback; any other code, or no download info,
		// falls through to the toast.
		if (audioInfo != null && ( audioInfo.getResultCode() == 1 || audioInfo.getResultCode() == 0 )) {
			if (playing) {
				player.pause();
				resumePending = false;
				playSmallButton.setImageResource(R.drawable.play_small);
				playBigButton.setImageResource(R.drawable.play_big);
			} else {
				if (started == false) {
					started = true;
					resumePending = false;
					player.setSource(audioInfo.getLocalPath());
				} else {
					if (resumePending) {
						resumePending = false;
						player.setSource(audioInfo.getLocalPath());
					} else {
						player.play();
					}
				}
				playSmallButton.setImageResource(R.drawable.pause_small);
				playBigButton.setImageResource(R.drawable.pause_big);
			}
			// Flipped once after either branch, so the flag matches the icons just set.
			playing = !playing;
		} else {
			ToastUtil.showToast(this, this.getString(R.string.download_not_finish));
		}
	}

	/**
	 * Turns the bar position into a time in the player's duration units and seeks only when the
	 * finger is lifted, so dragging doesn't seek repeatedly.
	 */
	class AudioSeekListener implements SeekBar.OnSeekBarChangeListener {

		int	progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int p, boolean fromUser) {
			// Example: duration 60000, bar max 100 and position 25 give 60000 * 25 / 100 = 15000.
			// This runs on every change, including ones not made by the user, but the value is
			// only used in onStopTrackingTouch.
			progress = (int) ((int) ((player.mediaPlayer.getDuration()) * p / seekBar.getMax()));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			player.mediaPlayer.seekTo(progress);
		}
	}
	
	Handler						handler	= new AudioHandler(this);

	/**
	 * Holds the activity through a WeakReference, so queued messages don't keep a finished
	 * activity in memory.
	 */
	static class AudioHandler extends Handler {
		WeakReference<RemindAudioShowActivity>	activityRef;

		AudioHandler(RemindAudioShowActivity activity) {
			activityRef = new WeakReference<RemindAudioShowActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			RemindAudioShowActivity activity = activityRef.get();
			Logger.info(this,"handleMessage msg.what=="+msg.what);
			switch (msg.what) {
			// Message 0 starts the audio download again and refreshes name and avatar from
			// remindInfo; nothing happens while remindInfo is null.
			case 0:
				if (activity.remindInfo != null) {
					Logger.info(this,"remindInfo.toString()=="+activity.remindInfo.toString());
					ResourceLoader.getInstance().loadHighResource(activity.remindInfo.remindContent, new RemindAudioDownloadCallback(this,activity));
					// 昵称
					if (!TextUtils.isEmpty(activity.remindInfo.deliverUserName)) {
						activity.nameView.setText(PhoneUtils.defaultIfEmpty(activity.remindInfo.deliverUserName, activity.remindInfo.remarkName));
					}
					// 头像
					if (!TextUtils.isEmpty(activity.remindInfo.headImg)) {
						IconLoader.loadMiddleIcon(activity.icon, activity.remindInfo.headImg);
					}
				}
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * Detail response handler: it stores remindInfo, starts the audio download, fills name and
	 * avatar, starts RemindAudioMarkReadThread, and marks the reminder read in RemindStore if it
	 * was opened as unread.
	 */
	class AudioDetailCallback extends EventCallback {
		final RemindAudioShowActivity activity = RemindAudioShowActivity.this;
		
		private AudioDetailCallback() {
		}
		
		@Override
		public void onPrepareEvent(AbstractRequest request) {
			super.onPrepareEvent(request);
		}

		@Override
		public void onSuccess(int requestCode, AbstractResponse r) {
			Logger.info(this, "onLoginSuccess");
			RemindDetailResponse response = (RemindDetailResponse) r;
			response.doParse();
			Logger.debug(this, "response is " + response);
			if (response.remindInfo != null) {
				Logger.info(response.remindInfo,"response.remindInfo.remindTitle=="+response.remindInfo.remindTitle);
			}
			remindInfo = response.remindInfo;
			// A null reminder in the response leaves the page empty, and the reminder is not
			// marked read.
			if (remindInfo != null) {
				ResourceLoader.getInstance().loadHighResource(remindInfo.remindContent, new RemindAudioResultCallback(this)); // 下载语音
				nameView.setText(PhoneUtils.defaultIfEmpty(remindInfo.deliverUserName, remindInfo.remarkName));
				IconLoader.loadMiddleIcon(icon, remindInfo.headImg);
				new RemindAudioMarkReadThread(this).start();
				if (isRead == 0) {
					RemindStore.markRemindRead(remindId, UserSession.getInstance().getUid(), remindType);
				}
			}
		}

		@Override
		public void onFailed(int requestCode, int errorCode, AbstractResponse response) {
			ToastUtil.showToastUnlessConnectFailed(RemindAudioShowActivity.this, errorCode);
			Logger.info(this, "onFialed"+ RemindAudioShowActivity.this.getString(errorCode));
			// On failure it shows a toast (skipped for connection failures) and starts
			// RemindAudioFetchThread.
			new RemindAudioFetchThread(this).start();
		}
	}
	
	/**
	 * Delete response handler: a head result of 0 removes the local copy and closes the page; any
	 * other result does nothing.
	 */
	class AudioDeleteCallback extends EventCallback {
		@Override
		public void onPrepareEvent(AbstractRequest request) {
			super.onPrepareEvent(request);
		}

		@Override
		public void onSuccess(int requestCode, AbstractResponse r) {
			Logger.info(this, "onRemindDeleteSuccess");
			SimpleResponse response = (SimpleResponse) r;
			response.doParse();
			Logger.debug(this, "response is " + response);
			Logger.info(this,"response.head.result=="+response.head.result);
			if (response.head.result == 0) {
				RemindStore.deleteRemind(remindId, UserSession.getInstance().getUid(), remindType);
				finishPage();
			}
		}

		@Override
		public void onFailed(int requestCode, int errorCode, AbstractResponse response) {
			ToastUtil.showToastUnlessConnectFailed(RemindAudioShowActivity.this, errorCode);
		}
	}
}
