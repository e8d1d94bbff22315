/*
 * Plays a video file in a SurfaceView. newInstance stores the path in the arguments, and onCreate
 * reads it back. initViews creates the AudioPlayer helper and registers for surface callbacks.
 * Playback begins in surfaceCreated, once the surface can be drawn on.
 */
package com.lornelio.ehome.ui.remind;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.lornelio.ehome.R;
import com.lornelio.ehome.ui.base.BaseFragment;
import com.lornelio.ehome.util.AudioPlayer;

public class VideoPlayFragment extends BaseFragment implements MediaPlayer.OnCompletionListener,
        SurfaceHolder.Callback {
    private static final String VIDEO_PATH = "video_path";
    private String videoPath;
    private SurfaceView surfaceView;

    private AudioPlayer playerHelper;

    /**
     * The path is kept in the arguments bundle so that onCreate can restore it, including when the
     * system recreates the fragment.
     */
    @SuppressLint("NewApi")
    public static VideoPlayFragment newInstance(String videoPath) {
        VideoPlayFragment fragment = new VideoPlayFragment();
        Bundle args = new Bundle();
        args.putString(VIDEO_PATH, videoPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_video;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, videoPath stays null and that null is what gets passed to
        // playerHelper.play.
        if (getArguments() != null) {
            videoPath = getArguments().getString(VIDEO_PATH);
        }
    }

    @Override
    protected void initViews(View view) {
        // The helper is created here, and surfaceCreated uses it, so it must exist before the
        // surface callback is registered.
        playerHelper = new AudioPlayer(this);
        surfaceView = (SurfaceView) view.findViewById(R.id.sv_play_video);
        // 得到SurfaceHolder对象
        SurfaceHolder holder = surfaceView.getHolder();
        // 添加一个surfaceHolder.Callback回调接口
        holder.addCallback(this);
        // 设置SurfaceHolder对象的类型，设置SURFACE不需要自己维护缓冲区
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {

    }

    /**
     * Playback starts only after the surface exists, because the video needs a valid surface to
     * draw into.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        playerHelper.play(videoPath, surfaceView);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
