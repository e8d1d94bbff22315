/*
 * Stores the loaded DownloadInfo on the owner's activity. For result code 0 or 1 it marks playback
 * started and playing, clears resumePending and passes the local path to the player; for any other
 * code it shows a download-not-finished toast.
 */
package com.lornelio.ehome.ui.remind;

import com.lornelio.ehome.R;
import com.lornelio.ehome.model.DownloadInfo;
import com.lornelio.ehome.sdk.resource.ResourceCallback;
import com.lornelio.ehome.util.ToastUtil;

class RemindAudioResultCallback implements ResourceCallback {

	final RemindAudioShowActivity.AudioDetailCallback owner;
	
	RemindAudioResultCallback( RemindAudioShowActivity.AudioDetailCallback owner ){
		this.owner = owner;
	}
	
	@Override
	public void onResourceLoaded(final DownloadInfo info) {
		owner.activity.audioInfo = info;
		// A null info falls to the else branch and only shows the toast.
		if( owner.activity.audioInfo != null && ( owner.activity.audioInfo.getResultCode() == 1 || owner.activity.audioInfo.getResultCode() == 0 ) ){
			owner.activity.audioInfo = info;
			owner.activity.started = true;
			owner.activity.playing = true;
			owner.activity.resumePending = false;
				
			owner.activity.player.setSource( info.getLocalPath() );
		}
		else{
			ToastUtil.showToast( owner.activity, owner.activity.getString( R.string.download_not_finish ) );
		}
	}

}
