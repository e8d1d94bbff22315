/*
 * Records camera video with microphone audio into a timestamped MP4 file and reports through
 * RecordCallback. startRecording opens camera 0, configures and starts a MediaRecorder, reports
 * whether the start succeeded, and launches a RecordTimer that counts seconds while the recording
 * flag is set. stopRecording clears that flag and frees the recorder and the camera. It then
 * either deletes the file or hands it to the callback with the counted seconds.
 */
package com.lornelio.ehome.util;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;

import com.lornelio.ehome.app.AppConstants;

import java.io.File;
import java.io.IOException;

public class VideoRecorder {

    public interface RecordCallback {
        void onRecordResult(boolean result);

        void onRecordSaved(File file, int recordLength);
    }

    private static VideoRecorder instance;
    private RecordCallback callback;
    private MediaRecorder recorder;
    private File outputFile;
    private Camera camera;
    int recordedSeconds;
    protected boolean recording;
    private int width;
    private int height;
    private boolean unused;

    public VideoRecorder(RecordCallback callback, int width, int height) {
        this.callback = callback;
        this.width = width;
        this.height = height;
        File dir = new File(AppConstants.StoragePaths.videoDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public String startRecording(SurfaceHolder holder) {
        boolean result = true;
        String name = "video" + System.currentTimeMillis() + ".mp4";
        // The name is appended directly to videoDir, so that path has to end with a separator for
        // the file to land inside the directory.
        outputFile = new File(AppConstants.StoragePaths.videoDir + name);
        if (outputFile.exists()) {
            outputFile.delete();
        }
        recording = true;
        recorder = new MediaRecorder();
        recorder.reset();
        camera = Camera.open(0);
        if (camera != null) {
            camera.setDisplayOrientation(90);
            // The camera must be unlocked before MediaRecorder can take it over through setCamera.
            camera.unlock();
            recorder.setCamera(camera);
        }
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        CamcorderProfile profile = CamcorderProfile
                .get(CamcorderProfile.QUALITY_HIGH);
        // The sources are set before setProfile, which also sets the output format and encoders,
        // because MediaRecorder requires this order. The frame rate set after the profile
        // overrides the profile's own rate.
        recorder.setProfile(profile);
        recorder.setOrientationHint(90);
        Logger.info(this, "width" + "==" + width);
        Logger.info(this, "high" + height);

        recorder.setVideoFrameRate(30);

        recorder.setPreviewDisplay(holder.getSurface());
        recorder.setOutputFile(outputFile.getAbsolutePath());

        try {
            recorder.prepare();
            recorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            result = false;
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        callback.onRecordResult(result);
        RecordTimer timer = new RecordTimer(this);
        timer.start();
        return outputFile.getAbsolutePath();
    }

    public void stopRecording(boolean saved) {
        recording = false;
        if (recorder != null) {
            try {
                // stop throws a RuntimeException when no valid data was recorded, for example
                // right after start. It is caught so the recorder and the camera are still
                // released.
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }

        if (!saved && outputFile != null) {
            outputFile.delete();
        }
        if (callback != null && saved) {
            callback.onRecordSaved(outputFile, recordedSeconds);
        }
    }

    public void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
