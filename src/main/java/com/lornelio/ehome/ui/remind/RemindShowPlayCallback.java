/*
 * Reacts to the remind's media file being loaded and keeps the DownloadInfo in remindDetail. On
 * result code 0 or 1, video (contentType 2) opens InternetVideoPlay on the local path and audio
 * (contentType 1) plays it with a new VoiceRecorder. Other content types do nothing, and any other
 * result code shows a download-not-finished toast.
 */
package com.lornelio.ehome.ui.remind;

import android.content.Intent;

import com.lornelio.ehome.R;
import com.lornelio.ehome.model.DownloadInfo;
import com.lornelio.ehome.app.VoiceRecorder;
import com.lornelio.ehome.sdk.resource.ResourceCallback;
import com.lornelio.ehome.util.ToastUtil;

class RemindShowPlayCallback implements ResourceCallback {

	final RemindShowActivity activity;
	
	RemindShowPlayCallback( RemindShowActivity activity ){
		this.activity = activity;
	}
	
	@Override
	public void onResourceLoaded( final DownloadInfo info) {
		activity.remindDetail = info;
		if( activity.remindDetail != null && ( activity.remindDetail.getResultCode() == 1 || activity.remindDetail.getResultCode() == 0 ) ){
			if( activity.remindInfo.contentType == 2 ){
				Intent vedio = new Intent( activity, InternetVideoPlay.class);
				vedio.putExtra( "remindContent", activity.remindDetail.getLocalPath() );
				activity.openPage(vedio);
			}
			else if(activity.remindInfo.contentType == 1){
				activity.voiceRecorder = new VoiceRecorder( activity );				
				activity.voiceRecorder.play( activity.remindDetail.getLocalPath(), new RemindShowAudioCompletionListener( this ) );
			}
		}
		else{
			ToastUtil.showToast( activity, activity.getString( R.string.download_not_finish ) );
		}
	}

}
