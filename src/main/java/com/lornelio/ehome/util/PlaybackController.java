/*
 * Drives audio playback for the reminder audio screen and keeps a SeekBar in step with it.
 * setSource resets the shared MediaPlayer and prepares a path. onPrepared starts playback and
 * schedules a ProgressTask once a second on a Timer, and that task posts to ProgressHandler so the
 * bar moves on the handler's thread. Completion tells the activity to reset its playback state and
 * fills the bar. release cancels the task and frees the player; after that, the task and the
 * handler find a null player and do nothing.
 */
package com.lornelio.ehome.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.SeekBar;

import com.lornelio.ehome.ui.remind.RemindAudioShowActivity;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class PlaybackController implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    private Timer timer = new Timer();
    TimerTask progressTask;
    public MediaPlayer mediaPlayer;
    /**
     * Built with the default Handler constructor, so it is bound to the looper of the thread that
     * constructs this controller and updates the SeekBar there rather than on the Timer thread.
     */
    Handler progressHandler = new ProgressHandler(this);
    SeekBar seekBar;
    private RemindAudioShowActivity activity;

    public PlaybackController(RemindAudioShowActivity activity, SeekBar seekBar) {
        this.seekBar = seekBar;
        this.activity = activity;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
        } catch (Exception e) {
            Logger.error("mediaPlayer", "error" + e);
        }
    }

    /**
     * 播放音频
     */
    public void play() {
        mediaPlayer.start();
    }

    public void reset() {
        mediaPlayer.reset();
    }

    /**
     * 设置音频源并准备播放
     */
    public void setSource(String path) {
        try {
            // reset returns the player to its idle state so a new data source can be set; the
            // listeners are set again before the path.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        mediaPlayer.pause();
    }

    /**
     * 释放资源
     */
    public void release() {
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Nulling the field is what makes ProgressTask and ProgressHandler skip further
            // updates.
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        if (progressTask != null) {
            progressTask.cancel();
        }
        progressTask = new ProgressTask(this);
        timer.schedule(progressTask, 0, 1000);
        Logger.error("mediaPlayer", "onPrepared");
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        Logger.error("mediaPlayer", "onCompletion");
        activity.resetPlaybackState();
        seekBar.setProgress(seekBar.getMax());
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        seekBar.setSecondaryProgress(percent);
        Logger.error("", seekBar.getMax() * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration() + "% play , " + percent + "% buffer");
    }
}
