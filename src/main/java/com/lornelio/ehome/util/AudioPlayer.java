/*
 * Plays a media URL through a new MediaPlayer that draws onto a given SurfaceView, and calls the
 * listener passed in at construction when playback completes. Callers free the player afterwards
 * with release or releasePlayer.
 */
package com.lornelio.ehome.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceView;

import java.io.IOException;

public class AudioPlayer {
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer player;
    private SurfaceView surfaceView;

    public AudioPlayer(MediaPlayer.OnCompletionListener completionListener) {
        super();
        this.completionListener = completionListener;
    }

    public void play(String url, SurfaceView view) {
        surfaceView = view;
        // A new player is built on every call and overwrites the field, so release the previous
        // one first; only the current reference is kept.
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setDisplay(view.getHolder());
        player.setOnCompletionListener(completionListener);
        try {
            player.setDataSource(url);
            player.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        player.start();
    }

    /**
     * 释放资源
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Does the same as release.
     */
    public void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
