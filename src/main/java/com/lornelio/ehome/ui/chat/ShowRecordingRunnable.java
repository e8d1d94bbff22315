/*
 * ChatFragment.onRecordStop posts this 500 ms after the touch is released; it stops the recorder,
 * passing true, and ends the recording animation.
 */
package com.lornelio.ehome.ui.chat;

class ShowRecordingRunnable implements Runnable {

    final ChatFragment chatFragment;

    ShowRecordingRunnable(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public void run() {
        chatFragment.audioRecorder.stopRecording(true);
        chatFragment.recordingView.stopAnimation();
    }

}
