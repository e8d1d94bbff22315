/*
 * Does the same reset for voice messages that were downloaded before playing. The adapter and
 * message come through the DownloadCallback that started playback; state is then cleared and the
 * list redrawn.
 */
package com.lornelio.ehome.ui.adapter;

import android.media.MediaPlayer;

class AudioPlayCompletionListener implements MediaPlayer.OnCompletionListener {
    final DownloadCallback callback;

    AudioPlayCompletionListener(DownloadCallback downloadcallback) {
        callback = downloadcallback;
    }

    public void onCompletion(MediaPlayer arg0) {
        callback.adapter.playingMessage = null;
        callback.message.isPlaying = false;
        callback.adapter.notifyDataSetChanged();
    }
}
