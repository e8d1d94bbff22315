/*
 * Completion listener handed to VoiceRecorder.play by RemindShowPlayCallback; finished audio
 * triggers no action.
 */
package com.lornelio.ehome.ui.remind;

import android.media.MediaPlayer;

class RemindShowAudioCompletionListener implements MediaPlayer.OnCompletionListener {

	final RemindShowPlayCallback owner;
	
	RemindShowAudioCompletionListener( RemindShowPlayCallback owner ){
		this.owner = owner;
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		
	}

}
