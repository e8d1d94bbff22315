/*
 * Audio-focus callback that the recorder creates above API 7. It only logs focus changes, naming
 * loss and gain, and never changes recording or playback.
 */
package com.lornelio.ehome.app;

import android.media.AudioManager;

import com.lornelio.ehome.util.Logger;

class FocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
	
	final VoiceRecorder recorder;
	
	FocusChangeListener(VoiceRecorder recorder) {
		this.recorder = recorder;
	}
	
	@Override
	public void onAudioFocusChange(int focusChange) {
		Logger.info(this, "focusChange=="+focusChange);
		if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
			Logger.info(this, "音频播放失去焦点");
		} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
			Logger.info(this, "音频播放获取焦点");
		}
	}
	
}
