/*
 * Hosts a caller-supplied MediaPlayer inside an inflated playback layout and drives it through the
 * player, surface, click and seek bar callbacks that this class registers on itself. setVideo must
 * come first: it stores the player and url and hooks the surface, and surfaceCreated then resets,
 * loads and prepares asynchronously. onPrepared hides the spinner, seeks to savedPlayPosition,
 * starts playback and kicks off ProgressHandler, which refreshes the time labels and seek bar once
 * a second until a removeMessages(0) call stops it. surfaceDestroyed records the position so the
 * next preparation resumes there, and onVideoSizeChanged resizes the surface to keep the video's
 * aspect ratio.
 */
package com.lornelio.ehome.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.util.Logger;

import java.lang.ref.SoftReference;

public class PlayerView extends RelativeLayout
		implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
		MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback, View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {
	private TextView titleView;
	private View clickView;
	private ProgressBar progressBar;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;

	/**
	 * Stays 0 until ProgressHandler reads a nonzero duration, which is then cached and used as the
	 * seek bar maximum in milliseconds.
	 */
	private int mDuration = 0;
	/**
	 * True while the user drags the seek bar, so the progress loop does not move the thumb under
	 * their finger.
	 */
	private boolean tracking;
	/**
	 * Position in ms captured when the surface is destroyed; onPrepared seeks here, so a first
	 * preparation starts at 0.
	 */
	private int savedPlayPosition = 0;

	private MediaPlayer mediaPlayer;
	private String url;
	/**
	 * Surface size in pixels computed by computePlayerSize and applied by resizeVideo.
	 */
	private int mPlayWidth;
	private int mPlayHeight;

	private View controllerView;
	private TextView currentTimeView;
	private TextView totalTimeView;
	private SeekBar seekBar;
	/**
	 * Last seek bar value, recorded for user and programmatic changes alike, but only applied to
	 * the player when a drag ends.
	 */
	private int progress;
	private ProgressHandler progressHandler;

	private Button refreshButton;
	private Button playButton;
	private Button changeScreenButton;
	private OnChangeScreenClickListener changeScreenListener;
	private OnPlayerCompletionListener completionListener;

	public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	public PlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PlayerView(Context context) {
		super(context);
		init(context, null);
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	/**
	 * Preparation only starts once the surface is created, because surfaceCreated resets the
	 * player and loads url. The listener setters below run only when mediaPlayer is not null.
	 */
	public void setVideo(MediaPlayer mediaPlayer, String url) {
		this.url = url;
		this.mediaPlayer = mediaPlayer;
		if (mediaPlayer != null) {
			surfaceHolder = surfaceView.getHolder();
			surfaceHolder.setKeepScreenOn(true);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			surfaceHolder.addCallback(this);
			this.mediaPlayer.setLooping(false);
			this.mediaPlayer.setOnBufferingUpdateListener(this);
			this.mediaPlayer.setOnErrorListener(this);
			this.mediaPlayer.setOnPreparedListener(this);
			this.mediaPlayer.setOnSeekCompleteListener(this);
			this.mediaPlayer.setOnVideoSizeChangedListener(this);
			this.mediaPlayer.setOnCompletionListener(this);
		}
	}

	/**
	 * Inflating replaces the ViewStub in the hierarchy, so a second call finds no stub and does
	 * nothing. Both time labels start at 00:00 until the progress loop fills them.
	 */
	public void initProgressViews() {
		ViewStub vs = (ViewStub) findViewById(R.id.vs);
		if (vs != null) {
			View view = vs.inflate();
			currentTimeView = (TextView) view.findViewById(R.id.tv_current);
			currentTimeView.setText("00:00");
			totalTimeView = (TextView) view.findViewById(R.id.tv_total);
			totalTimeView.setText("00:00");
			seekBar = (SeekBar) view.findViewById(R.id.sb);
			seekBar.setOnSeekBarChangeListener(this);
		}
	}

	/**
	 * isShown is true only when the controller and every ancestor are visible.
	 */
	public boolean isControllerShown() {
		return controllerView.isShown();
	}

	/**
	 * Both show and hide leave the title gone; only the controller's visibility changes.
	 */
	public void showController() {
		titleView.setVisibility(View.GONE);
		controllerView.setVisibility(View.VISIBLE);
	}

	public void hideController() {
		titleView.setVisibility(View.GONE);
		controllerView.setVisibility(View.GONE);
	}

	/**
	 * Inflation must come first because both following steps look up children of
	 * R.layout.view_playmedia.
	 */
	private void init(Context context, AttributeSet attrs) {
		inflate(context, R.layout.view_playmedia, this);
		initProgressViews();
		findViews();
	}

	private void findViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		controllerView = findViewById(R.id.ll_video_controller);
		clickView = findViewById(R.id.rl_click);
		surfaceView = (SurfaceView) findViewById(R.id.sv);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		playButton = (Button) findViewById(R.id.btn_play);
		changeScreenButton = (Button) findViewById(R.id.btn_change_screen);
		progressBar = (ProgressBar) findViewById(R.id.pb);
		setListeners();
		
		// Created without a looper argument, so its messages run on the thread that constructs the
		// view.
		progressHandler = new ProgressHandler(this);
	}

	private void setListeners() {
		clickView.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		changeScreenButton.setOnClickListener(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// reset returns the player to idle so setDataSource is legal again, even after an earlier
		// session. If loading fails the player is reset again and prepareAsync is skipped; the
		// activity releases it at destroy.
		mediaPlayer.reset();
		try {
			mediaPlayer.setDataSource(url);
			mediaPlayer.setDisplay(holder);
		} catch (Exception e) {
			mediaPlayer.reset();
			return;
		}
		mediaPlayer.prepareAsync();
	}
	
	/**
	 * Repeats surfaceCreated's reset, load and prepare sequence against the stored surfaceHolder,
	 * which only setVideo with a non-null player assigns; a failed load leaves the player reset
	 * and unprepared.
	 */
	public void reload() {
		mediaPlayer.reset();
		try {
			mediaPlayer.setDataSource(url);
			mediaPlayer.setDisplay(surfaceHolder);
		} catch (Exception e) {
			mediaPlayer.reset();
			return;
		}
		mediaPlayer.prepareAsync();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The position is saved before pausing so onPrepared can seek back to it once the surface
		// returns; an IllegalStateException, thrown when the player is in a state with no position
		// (such as after onError's reset), is ignored.
		try {
			savedPlayPosition = mediaPlayer.getCurrentPosition();
			mediaPlayer.pause();
		} catch (IllegalStateException e) {
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// Moves the thumb to the position the player actually reached.
		seekBar.setProgress(mp.getCurrentPosition());
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (progressBar.isShown()) {
			progressBar.setVisibility(View.GONE);
		}
		mp.seekTo(savedPlayPosition);
		mp.start();
		playButton.setBackgroundResource(R.drawable.slt_stop_media);
		// Message 0 starts the one-second progress loop; the error, completion, refresh and play
		// paths stop it with removeMessages(0).
		progressHandler.sendEmptyMessage(0);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// The progress loop is stopped, and the player is reset rather than released, because it
		// stays in use: the surface's return and the refresh button reset it and load again; the
		// activity releases it at destroy. Returning true keeps onCompletion from being called.
		progressHandler.removeMessages(0);
		mp.reset();
		return true;
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Scales the buffered percentage to milliseconds to match the seek bar maximum; for a
		// 200000 ms clip at 25 percent the secondary progress becomes 200000 * 25 / 100 = 50000.
		seekBar.setSecondaryProgress(mp.getDuration() * percent / 100);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		this.progress = progress;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		tracking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		tracking = false;
		// Seeks only once the drag ends, using the value stored by onProgressChanged;
		// onSeekComplete then realigns the thumb.
		mediaPlayer.seekTo(progress);
	}

	/**
	 * Does nothing until setVideo has supplied a player, and any exception raised by a button's
	 * action is swallowed.
	 */
	@Override
	public void onClick(View v) {
		try {
			if (mediaPlayer != null) {
				switch (v.getId()) {
				case R.id.rl_click:
					if (isControllerShown()) {
						hideController();
					} else {
						showController();
					}
					break;
				case R.id.btn_refresh:
					// The spinner stays up until onPrepared hides it after the reload.
					if (!progressBar.isShown()) {
						progressBar.setVisibility(View.VISIBLE);
					}

					// The loop is halted before stopping so it does not keep querying the player;
					// a paused player skips this and goes straight to reset.
					if (mediaPlayer.isPlaying()) {
						progressHandler.removeMessages(0);
						mediaPlayer.stop();
					}
					// Like reload, this path calls setDisplay again after reset.
					mediaPlayer.reset();
					try {
						mediaPlayer.setDataSource(url);
						mediaPlayer.setDisplay(surfaceHolder);
					} catch (Exception e) {
						mediaPlayer.reset();
						return;
					}
					mediaPlayer.prepareAsync();
					break;
				case R.id.btn_play:
					if (mediaPlayer.isPlaying()) {
						Logger.info("123", "duration is " + mediaPlayer.getDuration());
						mediaPlayer.pause();
						playButton.setBackgroundResource(R.drawable.slt_play_media);
					} else {
						mediaPlayer.start();
						// Removing pending messages before sending keeps a single progress loop
						// running even if one is already scheduled.
						progressHandler.removeMessages(0);
						progressHandler.sendEmptyMessage(0);
						playButton.setBackgroundResource(R.drawable.slt_stop_media);
					}
					break;
				case R.id.btn_change_screen:
					if (changeScreenListener != null) {
						changeScreenListener.onChangeScreenClick();
					}
					break;
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Fits the source aspect ratio inside the view: when the view is relatively wider than the
	 * video the height is filled and the width scaled, otherwise the width is filled. With
	 * isPortrait false the view's width and height are swapped first. Example: a 1080x1920
	 * portrait view gives 0.5625, a 1280x720 source gives about 1.78, so the width is 1080 and the
	 * height 1080 * 720 / 1280 = 607.
	 */
	public void computePlayerSize(float sourceWidth,
			float sourceHeight, boolean isPortrait) {
		float standardWidth;
		float standardHeight;
		
		if (isPortrait) {
			standardWidth = getWidth();
			standardHeight = getHeight();
		} else {
			standardWidth = getHeight();
			standardHeight = getWidth();
		}
		float standardSize = standardWidth / standardHeight;
		float sourceSize = sourceWidth / sourceHeight;
		if (standardSize > sourceSize) {
			mPlayHeight = (int) standardHeight;
			mPlayWidth = (int) (standardHeight * sourceWidth / sourceHeight);
		} else {
			mPlayWidth = (int) standardWidth;
			mPlayHeight = (int) (standardWidth * sourceHeight / sourceWidth);
		}
		Logger.info("123", "screenWidth = " + standardWidth + " , screenHeight = " + standardHeight +
				" , sourceWidth = " + sourceWidth + " , sourceHeight = " + sourceHeight + " , mPlayWidth = " + mPlayWidth + " , mPlayHeight = " + mPlayHeight);
	}

	public void resizeVideo(int sourceWidth, int sourceHeight, boolean isPortrait) {
		// Zero dimensions are skipped because the aspect ratios in computePlayerSize divide by
		// them.
		if (sourceWidth != 0 && sourceHeight != 0) {
			computePlayerSize(sourceWidth, sourceHeight, isPortrait);
			LayoutParams paras = (LayoutParams) surfaceView.getLayoutParams();
			paras.width = mPlayWidth;
			paras.height = mPlayHeight;
			surfaceView.setLayoutParams(paras);
			// Makes the surface's buffer follow the new layout size.
			surfaceHolder.setSizeFromLayout();
		}
	}
	
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		// Always sizes for portrait, using the view's current width and height.
		resizeVideo(width, height, true);
	}
	
	public void setOnChangeScreenClickListener(OnChangeScreenClickListener listener) {
		changeScreenListener = listener;
	}

	public interface OnChangeScreenClickListener {
		void onChangeScreenClick();
	}
	
	public void setOnCompletionListener(OnPlayerCompletionListener listener) {
		completionListener = listener;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The caller's listener runs before the progress loop is stopped.
		if (completionListener != null) {
			completionListener.onPlayerCompleted(mp);
		}
		progressHandler.removeMessages(0);
	}

	public interface OnPlayerCompletionListener {
		public void onPlayerCompleted(MediaPlayer mp);
	}
	
	/**
	 * Self-rescheduling progress loop driven by message 0. It reaches the view through a
	 * SoftReference, so it does not by itself keep the view strongly reachable; once that
	 * reference is cleared, messages are dropped and the loop ends.
	 */
	private static class ProgressHandler extends Handler {
		private SoftReference<PlayerView> playerRef;
		
		public ProgressHandler(PlayerView player) {
			super();
			playerRef = new SoftReference<PlayerView>(player);
		}
		
		@Override
		public void handleMessage(Message msg) {
			PlayerView player = playerRef.get();
			if (player != null) {
				try {
					// Duration is re-read on each tick until the player reports a nonzero value,
					// then cached in mDuration and applied once.
					if (player.mDuration == 0) {
						int duration = player.mediaPlayer.getDuration();
						if (duration != 0) {
							player.seekBar.setMax(duration);
							player.totalTimeView.setText(formatTime(duration));
							player.mDuration = duration;
						}
					}
					player.currentTimeView.setText(formatTime(player.mediaPlayer.getCurrentPosition()));
					if (!player.tracking) {
						player.seekBar.setProgress(player.mediaPlayer.getCurrentPosition());
					}
					// Rescheduling happens only on success: an IllegalStateException from the
					// player skips it and ends the loop until message 0 is sent again.
					sendEmptyMessageDelayed(0, 1000);
				} catch (IllegalStateException e) {
				}
			}
		}
		
		/**
		 * Turns milliseconds into mm:ss. Values below 1000, including negatives, give 00:00; 5000
		 * gives 00:05; 75000 gives m = 1 and s = 15, so 01:15. Minutes are not wrapped into hours,
		 * so 3600000 gives 60:00.
		 */
		private String formatTime(int time) {
			String min = "00";
			String second = ":00";
			if (time >= 1000 && time < 60000) {
				int s = time / 1000;
				if (s < 10) {
					second = ":0" + s;
				} else {
					second = ":" + s;
				}
			} else if (time >= 60000) {
				int m = time / 60000;
				if (m < 10) {
					min = "0" + m;
				} else {
					min = "" + m;
				}
				int s = (time - m * 60000) / 1000;
				if (s < 10) {
					second = ":0" + s;
				} else {
					second = ":" + s;
				}
			}
			return min + second;
		}
	}
}
