/*
 * Moves the SeekBar to the player's current position, scaled to the bar's maximum, each time
 * ProgressTask posts a message.
 */
package com.lornelio.ehome.util;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

    final PlaybackController controller;

    ProgressHandler(PlaybackController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        if (controller.mediaPlayer == null) {
            return;
        }
        int position = controller.mediaPlayer.getCurrentPosition();
        int duration = controller.mediaPlayer.getDuration();

        // Skipping a duration of zero or less avoids division by zero. With max 100, position
        // 30000 and duration 120000, the result is 25.
        if (duration > 0) {
            long pos = controller.seekBar.getMax() * position / duration;
            controller.seekBar.setProgress((int) pos);
        }
    }
}
