/*
 * Completion listener that holds a RemindShowActivity; its onCompletion is empty, so the end of
 * playback changes nothing.
 */
package com.lornelio.ehome.ui.remind;

import android.media.MediaPlayer;

class RemindShowPlaybackCompletionListener implements
		MediaPlayer.OnCompletionListener {

	final RemindShowActivity activity;
	
	RemindShowPlaybackCompletionListener( RemindShowActivity activity ){
		this.activity = activity;
	}
	
	@Override
	public void onCompletion(MediaPlayer stream) {
		
	}
}
