/*
 * Starts the VideoView as soon as its MediaPlayer reports that the media is prepared.
 */
package com.lornelio.ehome.ui.remind;

import android.media.MediaPlayer;
import android.widget.VideoView;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final InternetVideoPlay player;
    final VideoView videoView;
    VideoPreparedListener(InternetVideoPlay player, VideoView videoView) {
        this.player = player;
        this.videoView = videoView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        videoView.start();
    }
}
