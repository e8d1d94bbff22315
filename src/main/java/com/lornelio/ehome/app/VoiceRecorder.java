/*
 * Records microphone audio to AMR-NB files in the app's audio directory and plays local or remote
 * audio through one reused MediaPlayer. startRecording prepares the MediaRecorder, reports the
 * result to the listener, then starts it together with a one-second Timer whose RecordTickTask
 * posts to TickHandler, which counts seconds and reports the maximum duration. stopRecording stops
 * the recorder, keeps or deletes the file and reports it with the elapsed seconds. Playback
 * requests transient audio focus, prepares asynchronously, starts in onPrepared and gives up focus
 * in onCompletion before calling the caller's listener. After release the media fields are null,
 * so other methods must not be called.
 */
package com.lornelio.ehome.app;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.lornelio.ehome.util.BackgroundWorker;
import com.lornelio.ehome.util.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceRecorder   implements
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener{
    
    /**
     * Recording callbacks: onStartResult reports whether prepare succeeded, and onRecordingSaved
     * fires only when stopRecording is told to keep the file.
     */
    public interface VoiceRecorderListener {
        void onMaxDurationReached();
        
        void onRecordingSaved(File file, int elapsedSeconds);
        
        void onStartResult(boolean succeeded);
    }
    
    private String tag = VoiceRecorder.class.getSimpleName();
    /**
     * Limit in seconds. The handler fires on the tick where elapsedSeconds reaches it, so with 15
     * this happens 15 ticks, about 15 seconds, after the start.
     */
    private int maxDuration = 15;
    private VoiceRecorderListener listener;
    private File outputFile;
    private Timer timer;
    private int elapsedSeconds;
    /**
     * Stays true from the start of startRecording until the recorder starts or setup fails;
     * together with recording it makes a repeated startRecording return early.
     */
    private boolean starting;
    private MediaRecorder recorder;
    private MediaPlayer player;
    private boolean recording;
    private MediaPlayer.OnCompletionListener completionListener;
    /**
     * Fetched lazily in requestAudioFocus and cleared in abandonAudioFocus, so non-null means
     * focus was requested and not yet given up.
     */
    private AudioManager audioManager = null; 
    private Context context;
    private AudioManager.OnAudioFocusChangeListener focusListener = null;
    
    // Counts elapsed recording seconds and notifies once the maximum duration is reached
    static class TickHandler extends Handler {
        
        /**
         * Held weakly so queued tick messages do not keep the recorder reachable.
         */
        WeakReference<VoiceRecorder> owner;
        
        TickHandler(VoiceRecorder recorder) {
            owner = new WeakReference<VoiceRecorder>(recorder);
        }
        
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            VoiceRecorder recorder = owner.get();
            if (msg.what == 0)
            {
                recorder.elapsedSeconds++;
                // The check is true once the count reaches maxDuration. Only the timer is
                // cancelled here; the recorder keeps running until stopRecording is called.
                if (recorder.elapsedSeconds > recorder.maxDuration - 1)
                {
                    if (recorder.listener != null) {
                        recorder.listener.onMaxDurationReached();
                    }
                    
                    if (recorder.timer != null) {
                        recorder.timer.cancel();   
                    }
                }
            }
        }
    }
    
    /**
     * Bound to the Looper of the thread that builds the recorder; RecordTickTask posts to it from
     * the Timer thread.
     */
    Handler handler =  new TickHandler(this);
    
    public int getMaxDuration() {
        return maxDuration;
    }
    
    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }
    
    /**
     * The media objects are made once and reset for each use. The audio directory is created up
     * front because every output path is built from it.
     */
    public VoiceRecorder(Context context) {
        recorder = new MediaRecorder();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        this.context = context;
        
        File dir = new File(AppConstants.StoragePaths.audioDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        
        // Audio focus APIs exist from API 8, so no focus listener is made below that.
        if (Build.VERSION.SDK_INT > 7) {
        	focusListener = new FocusChangeListener(this);
        }
    }
    
    /**
     * Stops playback if it is running, then frees both objects and nulls them, so a second call
     * does nothing.
     */
    public void release() {
        if (player != null) {
        	if (player.isPlaying()) {
        		player.stop();
        	}
        	player.release();
            player = null;
        }
        
        if (recorder != null) {
        	recorder.release();
            recorder = null;
        }
    }
    
    public void setListener(VoiceRecorderListener listener) {
        this.listener = listener;
    }
    
    /**
     * Returns early while a start is pending or a recording is running. Errors while configuring
     * reset starting and are rethrown, but a prepare failure is reported as onStartResult(false)
     * and not thrown. onStartResult(true) is sent before the recorder actually starts in
     * startRecordingTimer.
     */
    public void startRecording() throws Exception {
        if (starting || recording) {
            return;
        }
        
        starting = true;
        // The name is voice<millis>.amr; any file already there is deleted first so the recording
        // starts from an empty file.
        outputFile = new File(AppConstants.StoragePaths.audioDir + "voice" + System.currentTimeMillis() + ".amr");
        if (outputFile.exists()) {
            outputFile.delete();
        }
        Logger.info(this, "path is " + outputFile.getAbsolutePath());
        
        try {
            // reset returns the reused recorder to its initial state so the setters can run again;
            // MediaRecorder requires source, then format, then encoder, in this order.
            recorder.reset();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setOutputFile(outputFile.getAbsolutePath());
        } catch (Exception e) {
            // starting must be cleared before rethrowing, or every later startRecording would
            // return early.
            starting = false;
            throw e;
        }
        try {
            recorder.prepare();
        } catch (Exception e) {
        	starting = false;
        	if (listener != null) {
        		listener.onStartResult(false);
        	}
        	return;
        }
        if (listener != null) {
        	listener.onStartResult(true);
        }
        
        startRecordingTimer();
    }
    
    /**
     * MediaRecorder.stop throws if the recorder never started, so it is only called while
     * recording. Unsaved files are deleted without a callback. A saved file is reported with whole
     * elapsed seconds, for example 7 after stopping at 7.5 s. The counter and timer are reset in
     * both cases.
     */
    public void stopRecording(boolean saveRecording) {
        if (recording) {
            recorder.stop();
        }
        recording = false;
        
        if (!saveRecording) {
            outputFile.delete();
        }
        
        if (listener != null && saveRecording) {
            listener.onRecordingSaved(outputFile, elapsedSeconds);
        }
        
        elapsedSeconds = 0;
        if (timer != null) {
            timer.cancel();
        }
    }
    
    /**
     * Moves from starting to recording, then cancels any earlier timer so only one task ticks, and
     * restarts the count at 0.
     */
    private void startRecordingTimer() {
        starting = false;
        recorder.start();
        recording = true;
        
        if (timer != null) {
            timer.cancel();
        }
        
        elapsedSeconds = 0;
        timer = new Timer();
        TimerTask task = new RecordTickTask(this);
        // schedule the first timer operation 1 second from now,
        // and the following timer operation with the same interval(1 second)
        timer.schedule(task, 1000, 1000);
    }
    
    /**
     * Paths starting with http are loaded by BackgroundWorker and played from the local path it
     * returns, only if that path is non-empty. Other strings are played directly. The listener is
     * stored first so onCompletion can forward to it. Errors are printed, never passed to the
     * caller.
     */
    public void play(String fileString,MediaPlayer.OnCompletionListener onCompletionListener) {
        completionListener = onCompletionListener;
        // reset lets setDataSource be called again on the reused player, whatever state the last
        // playback left it in.
        player.reset();
        Logger.debug(this, "fileString is "+fileString);
        if (fileString.startsWith("http")) {
            BackgroundWorker.getInstance().load(fileString, new BackgroundWorker.ResultCallback(){
                @Override
                public void onResult(String string) {
                    Logger.debug(VoiceRecorder.this, "fileString is "+string);
                    try {
                        if (string != null && string.length() > 0) {
                            File file = new File(string);
                            
                            requestAudioFocus();
                            playUrl(file.getAbsolutePath());
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Logger.debug(this, "fileString is "+fileString);
            try {
            	requestAudioFocus();
                playUrl(fileString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Runs when prepareAsync finishes, so playback starts without blocking the caller of play.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        player.start();
    }
    
    /**
     * Focus is given up before the caller's listener runs.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        abandonAudioFocus();
        if (completionListener != null) {
            completionListener.onCompletion(player);
        }
    }
    
    /**
     * Only sets the source and begins async preparation; play has already reset the player on both
     * branches, which setDataSource requires.
     */
    private void playUrl(String url) throws IllegalArgumentException, SecurityException, IllegalStateException, IOException, NullPointerException {
        Logger.error("", "playUrl is "+url);
        player.setDataSource(url);
        player.prepareAsync();
    }
    
    /**
     * Direct controls on the shared player; each follows MediaPlayer's state rules, so they belong
     * after onPrepared has started playback.
     */
    public void stopPlayback() {
        player.stop();
    }
    
    /**
     * Position and duration are in milliseconds, as MediaPlayer reports them.
     */
    public int getPlaybackPosition() {
        return player.getCurrentPosition();
    }
    
    public int getPlaybackDuration() {
        return player.getDuration();
    }
    
    public void pausePlayback() {
        player.pause();
    }
    
    public void startPlayback() {
        player.start();
    }
    
    public void seekPlayback(int position) {
        player.seekTo(position);
    }
    
    public void resetPlayer() {
        player.reset();
    }
    
    /**
     * Asks for transient focus on the music stream, which tells other apps to pause for a short
     * clip. A refused request is only logged, and playback goes on anyway.
     */
    final void requestAudioFocus() {
    	if (Build.VERSION.SDK_INT > 7 ) {
    		if (audioManager == null) {
    			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);   
    		}
    		
    		if (audioManager != null) {
    			int ret = 0;
    			Logger.info(tag, "Request audio focus");
    			 ret = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    			 Logger.info(this, "requestAudioFocus ret=="+ret);
    			 if (ret != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
    				 Logger.info(tag, "request audio focus fail. " + ret);
    			 }
    		}
    	}
    }
    
    /**
     * Releases focus with the same listener used to request it and drops the AudioManager so the
     * next request fetches it again. Does nothing if focus was never requested.
     */
    private void abandonAudioFocus() {
    	if (Build.VERSION.SDK_INT > 7 && audioManager != null) {
    		Logger.info(tag, "Abandon audio focus");
    		audioManager.abandonAudioFocus(focusListener);
    		audioManager = null;
    	}
    }
}
