/*
 * Clears the owning RecordActivity's playing flag once its MediaPlayer reaches the end of the
 * media, so the activity knows playback has stopped.
 */
package com.lornelio.ehome.ui.remind;

import android.media.MediaPlayer;

class RecordCompletionListener implements MediaPlayer.OnCompletionListener {
    final RecordActivity activity;
    RecordCompletionListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.playing = false;
    }
}
