/*
 * Resets chat playback state when a locally stored voice message finishes: it clears the adapter's
 * playing message, unflags the message and redraws the list so the animation stops.
 */
package com.lornelio.ehome.ui.adapter;

import android.media.MediaPlayer;

import com.lornelio.ehome.model.ChatMessage;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    final ChatListAdapter adapter;
    final ChatMessage message;

    AudioCompletionListener(ChatListAdapter chatListAdapter, ChatMessage record) {
        adapter = chatListAdapter;
        message = record;
    }

    public void onCompletion(MediaPlayer arg0) {
        adapter.playingMessage = null;
        message.isPlaying = false;
        adapter.notifyDataSetChanged();
    }
}
