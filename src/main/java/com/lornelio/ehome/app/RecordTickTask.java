/*
 * Timer task that posts message 0 to the recorder's handler, so each tick is counted on that
 * handler's thread.
 */
package com.lornelio.ehome.app;

import java.util.TimerTask;

class RecordTickTask extends TimerTask {
	
	final VoiceRecorder recorder;
	
	RecordTickTask(VoiceRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void run() {
		recorder.handler.sendEmptyMessage(0);
	}
}
