/*
 * Runs as a timer task that asks ProgressHandler to refresh the bar only while the player exists,
 * is playing, and the user is not pressing the SeekBar.
 */
package com.lornelio.ehome.util;

import java.util.TimerTask;

class ProgressTask extends TimerTask {

    final PlaybackController controller;

    ProgressTask(PlaybackController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.mediaPlayer != null && controller.mediaPlayer.isPlaying()
                && !controller.seekBar.isPressed()) {
            controller.progressHandler.sendEmptyMessage(0);
        }
    }

}
