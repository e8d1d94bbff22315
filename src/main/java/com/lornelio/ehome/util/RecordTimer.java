/*
 * Adds one to the recorder's recordedSeconds after each one-second sleep until its recording flag
 * is cleared.
 */
package com.lornelio.ehome.util;

class RecordTimer extends Thread {
	final VideoRecorder recorder;

	RecordTimer(VideoRecorder recorder) {
		super();
		this.recorder = recorder;
	}

	@Override
	public void run() {
		while (recorder.recording) {
			try {
				sleep(1000);
			} catch (InterruptedException e) {
			}
			recorder.recordedSeconds++;
		}
	}
};
