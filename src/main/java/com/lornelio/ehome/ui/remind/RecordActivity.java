/*
 * Records a voice clip or a video and returns the saved file's path and duration. The
 * remindRepeatType extra picks the mode: 1, also the default, means voice and any other value
 * means video. A single control button toggles recording through the recording flag, and stopping
 * reveals the bottom bar with confirm, re-record and play. onRecordingSaved stores the voice
 * result and onRecordSaved the video result, and each enables play. Video needs a live
 * SurfaceHolder: the surface callbacks keep surfaceHolder current, surfaceDestroyed clears it and
 * releases the video recorder, and prepareSurface looks the view up again before each video
 * action.
 */
package com.lornelio.ehome.ui.remind;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lornelio.ehome.R;
import com.lornelio.ehome.app.VoiceRecorder;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.util.VideoRecorder;
import com.lornelio.ehome.widget.title.BackTitleView;

import java.io.File;

/**
 * 录制语音或录像
 */
public class RecordActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener, VoiceRecorder.VoiceRecorderListener, VideoRecorder.RecordCallback,
        BackTitleView.OnBackClickListener {

    private BackTitleView titleView;
    private FrameLayout contentLayout;
    private RecordActivity self;

    private Button controlButton;
    private LinearLayout bottomLayout;
    private Button sureButton;
    private Button rerecordButton;
    private Button playButton;
    private ImageView recordIcon;

    private VoiceRecorder recorder;
    private VideoRecorder videoRecorder;

    private File recordedFile; // 暂存录制的语音文件
    private int recordedDuration; // 暂存录制语音的长度
    private File savedFile; // 录像回放文件
    /**
     * Length of the video in savedFile; it is returned as durationTime.
     */
    private int savedDuration;
    /**
     * 1 selects voice recording and any other value selects video; the value is fixed once
     * initViews reads it.
     */
    private int repeatType;

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    /**
     * True between a start press and a stop press; it is flipped at the end of each control-button
     * press.
     */
    private boolean recording;
    /**
     * Package-private, unlike the other flags, so other classes in this package can reach it; it
     * is set once playback starts.
     */
    boolean playing;
    /**
     * Set when re-record in video mode finds no surface yet; surfaceCreated then starts recording
     * and clears it.
     */
    private boolean startWhenSurfaceReady;

    @Override
    protected int getLayoutId() {
        // requestWindowFeature only takes effect before the content view is set, so this method
        // must run before that happens.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        return R.layout.activity_record;
    }

    @Override
    protected void initViews() {
        self = this;
        // Without the extra, the screen falls back to voice mode.
        repeatType = getIntent().getIntExtra("remindRepeatType", 1);
        titleView = (BackTitleView) this.findViewById(R.id.btv_record);
        titleView.setTitle(R.string.start_record);
        titleView.setOnBackClickListener(self);
        bottomLayout = (LinearLayout) this.findViewById(R.id.ll_bottom_bt);
        controlButton = (Button) this.findViewById(R.id.bt_control);
        sureButton = (Button) this.findViewById(R.id.bt_sure);
        rerecordButton = (Button) this.findViewById(R.id.bt_rerecord);
        playButton = (Button) this.findViewById(R.id.bt_play);
        recordIcon = (ImageView) this.findViewById(R.id.iv_record);
        controlButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        rerecordButton.setOnClickListener(this);
        playButton.setOnClickListener(this);

        playButton.setEnabled(false);

        contentLayout = (FrameLayout) this.findViewById(R.id.fl_content);
        // The content width is the screen width less d_25 on each side; with a 1080px screen and a
        // 30px d_25, w is 1020.
        int w = getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.d_25) * 2;

        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        // Keeps a 67:64 width-to-height ratio with integer division: 1020 * 64 / 67 = 974.
        params.height = w * 64 / 67;
        Logger.debug(this, "w is " + w + " , h is " + params.height);
        contentLayout.setLayoutParams(params);


        surfaceView = (SurfaceView) this.findViewById(R.id.sv_video);
        // Voice mode shows the animated icon and makes the surface invisible rather than gone, so
        // it keeps its place in the layout. Video mode builds a recorder sized like the content
        // box.
        if (repeatType == 1) {
            recorder = new VoiceRecorder(this);
            recorder.setListener(this);
            recordIcon.setVisibility(View.VISIBLE);
            surfaceView.setVisibility(View.INVISIBLE);
        } else {
            videoRecorder = new VideoRecorder(this, w, w * 64 / 67);
            surfaceView.setVisibility(View.VISIBLE);
            recordIcon.setVisibility(View.GONE);
        }
        //设置回调
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void onBackClick(View v) {
        finishPage();
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_control:
                // Voice branch: the first press starts recording and hides the bottom bar; the
                // next press stops, shows the bar and hides this button until re-record.
                if (repeatType == 1) { //语音录制
                    if (recording) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        recorder.stopRecording(true);
                        controlButton.setText(R.string.start_record);
                        controlButton.setVisibility(View.INVISIBLE);
                        rerecordButton.setEnabled(true);
                    } else {
                        bottomLayout.setVisibility(View.INVISIBLE);
                        // A start failure is only printed, so recording still flips to true below
                        // and the next press runs the stop branch.
                        try {
                            recorder.startRecording();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        rerecordButton.setEnabled(false);
                        controlButton.setText(R.string.stop_record);
                    }
                } else { // 录像
                    // surfaceDestroyed may have nulled the surface view, so it is looked up and
                    // made visible before the video recorder uses surfaceHolder.
                    prepareSurface();
                    if (recording) {
                        bottomLayout.setVisibility(View.VISIBLE);
                        videoRecorder.stopRecording(true);
                        controlButton.setText(R.string.start_record);
                        controlButton.setVisibility(View.INVISIBLE);
                        rerecordButton.setEnabled(true);
                        playButton.setEnabled(true);
                    } else {
                        if (playing) {
                        }
                        bottomLayout.setVisibility(View.INVISIBLE);
                        videoRecorder.startRecording(surfaceHolder);
                        rerecordButton.setEnabled(false);
                        controlButton.setText(R.string.stop_record);
                        playButton.setEnabled(false);
                    }
                }
                // Flipped after either branch so the next press takes the opposite branch.
                recording = !recording;
                break;
            // Re-record hides the bottom bar and restores the control button. Voice mode only
            // clears the stored result, while video mode clears it and starts recording at once.
            case R.id.bt_rerecord:
                bottomLayout.setVisibility(View.INVISIBLE);
                controlButton.setVisibility(View.VISIBLE);
                if (repeatType == 1) { //语音录制
                    recordedFile = null;
                    recordedDuration = 0;
                    controlButton.setText(R.string.start_record);
                    recording = false;
                } else { // 录像
                    prepareSurface();
                    if (playing) {
                    }
                    surfaceView.setVisibility(View.VISIBLE);
                    savedFile = null;
                    savedDuration = 0;

                    // Video re-record starts recording as soon as the surface is ready, so recording
                    // is set to true here.
                    if (surfaceHolder != null) {
                        // With a live holder, recording starts now; otherwise
                        // startWhenSurfaceReady defers the start to surfaceCreated.
                        videoRecorder.startRecording(surfaceHolder);
                    } else {
                        startWhenSurfaceReady = true;
                    }
                    controlButton.setText(R.string.stop_record);
                    recording = true;
                }
                break;
            case R.id.bt_play:
                // Voice playback first stops any playback already running, then plays recordedFile
                // with a RecordCompletionListener bound to this activity.
                if (repeatType == 1) {
                    if (playing) {
                        recorder.stopPlayback();
                    }
                    recorder.play(recordedFile.getPath(), new RecordCompletionListener(this));
                } else { //回播录像
                    Logger.info(this, "录像回放");
                    if (surfaceView != null) {
                        surfaceView.setVisibility(View.GONE);
                    }
                    // Video playback hides the surface and puts a VideoPlayFragment for savedFile
                    // into fl_content, replacing any fragment already there.
                    VideoPlayFragment videoFragment = VideoPlayFragment.newInstance(savedFile.getAbsolutePath());
                    FragmentManager supportFragmentManager = getSupportFragmentManager();
                    // 开启Fragment事务
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    // 替换掉原先Activity原有的视图
                    transaction.replace(R.id.fl_content, videoFragment);
                    transaction.commit();
                }

                playing = true;
                break;
            // Confirm returns the path as remindContent and the length as durationTime with
            // RESULT_OK. With nothing recorded yet, it only shows a hint and the screen stays
            // open.
            case R.id.bt_sure:
                if (repeatType == 1) {
                    if (recordedFile == null) {
                        ToastUtil.showToast(this, getString(R.string.record_null_hint));
                    } else {
                        Intent data = new Intent();
                        data.putExtra("remindContent", recordedFile.getAbsolutePath());
                        data.putExtra("durationTime", recordedDuration);
                        setResult(RESULT_OK, data);
                        finishPage();
                    }
                } else { //录像保存
                    if (savedFile == null) {
                        ToastUtil.showToast(self, getString(R.string.record_null_hint));
                    } else {
                        Intent data = new Intent();
                        data.putExtra("remindContent", savedFile.getAbsolutePath());
                        data.putExtra("durationTime", savedDuration);
                        setResult(RESULT_OK, data);
                        finishPage();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks the surface view up again because surfaceDestroyed sets the field to null, and re-adds
     * this activity as the holder callback before each video action.
     */
    private void prepareSurface() {
        surfaceView = (SurfaceView) this.findViewById(R.id.sv_video);
        surfaceView.setVisibility(View.VISIBLE);
        //设置回调
        SurfaceHolder holder = surfaceView.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceView.refreshDrawableState();
    }

    /**
     * A successful start begins the record icon's frame animation; a failed start leaves the icon
     * still.
     */
    @Override
    public void onStartResult(boolean reccessful) {
        if (reccessful) {
            startIconAnimation();
        }
    }

    /**
     * The icon's drawable must be an AnimationDrawable, or this cast throws.
     */
    private void startIconAnimation() {
        ((AnimationDrawable) recordIcon.getDrawable()).start();
    }

    private void stopIconAnimation() {
        ((AnimationDrawable) recordIcon.getDrawable()).stop();
    }

    @Override
    public void onRecordResult(boolean reccessful) {

    }

    /**
     * Uses the voice recorder and repeats the view changes of a manual voice stop, showing the
     * bottom bar and enabling re-record.
     */
    @Override
    public void onMaxDurationReached() {
        bottomLayout.setVisibility(View.VISIBLE);
        recorder.stopRecording(true);
        controlButton.setText(R.string.start_record);
        controlButton.setVisibility(View.INVISIBLE);
        rerecordButton.setEnabled(true);
    }

    /**
     * Voice result: ends the icon animation, keeps the file and its length for play and confirm,
     * and enables play.
     */
    @Override
    public void onRecordingSaved(File file, int duration) {
        stopIconAnimation();
        recordedFile = file;
        recordedDuration = duration;
        playButton.setEnabled(true);
    }

    /**
     * Video result: stores the file and length that confirm returns, and enables play.
     */
    @Override
    public void onRecordSaved(File file, int duration) {
        savedFile = file;
        savedDuration = duration;
        playButton.setEnabled(true);
    }

    /**
     * Only the voice recorder is released here; the video recorder is released in
     * surfaceDestroyed.
     */
    @Override
    protected void onDestroy() {
        if (recorder != null) {
            recorder.release();
        }
        super.onDestroy();
    }

    /**
     * Keeps the holder for later starts and runs a start deferred by re-record, clearing the flag
     * first so the start fires once.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (startWhenSurfaceReady) {
            startWhenSurfaceReady = false;
            videoRecorder.startRecording(holder);
        }
    }

    /**
     * Size or format changes only refresh the stored holder.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
    }

    /**
     * Clears the view and the holder so later video actions go through prepareSurface, and frees
     * the video recorder along with the surface it drew on.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceView = null;
        surfaceHolder = null;
        videoRecorder.releaseRecorder();
    }
}
