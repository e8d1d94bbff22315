/*
 * Receives the result of loading the audio remind's file and stores the DownloadInfo on the
 * activity. When the result code is 0 or 1, it marks playback as started and playing, clears
 * resumePending and gives the local path to the activity's player. Any other code only shows a
 * download-not-finished toast.
 */
package com.lornelio.ehome.ui.remind;

import com.lornelio.ehome.R;
import com.lornelio.ehome.model.DownloadInfo;
import com.lornelio.ehome.sdk.resource.ResourceCallback;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.ToastUtil;

class RemindAudioDownloadCallback implements ResourceCallback {

	final RemindAudioShowActivity.AudioHandler listener;
	
	final RemindAudioShowActivity activity;
	
	RemindAudioDownloadCallback( RemindAudioShowActivity.AudioHandler listener, RemindAudioShowActivity activity ){
		this.listener = listener;
		this.activity = activity;
	}
	
	@Override
	public void onResourceLoaded(final DownloadInfo info) {
		activity.audioInfo = info;
			
		Logger.info( this, "info.getResultCode()==" + info.getResultCode());
		// Result codes 0 and 1 mean the audio file is available locally
		if( activity.audioInfo != null && ( activity.audioInfo.getResultCode() == 1 || activity.audioInfo.getResultCode() == 0) ){
			activity.audioInfo = info;
			// The three flags are written before setSource, so activity code that reads them
			// already sees the new playback state once the player has its source.
			activity.started = true;
			activity.playing = true;
			activity.resumePending = false;
				
			activity.player.setSource( info.getLocalPath() );
		}
		else{
			ToastUtil.showToast( activity, activity.getString( R.string.download_not_finish ) );
		}
	}

}
