/*
 * Receives the downloaded video after the reminder has been read from the local store and passed
 * through RemindVideoHandler. It reaches the activity through that handler and builds playback the
 * same way as VideoInfoCallback.
 */
package com.lornelio.ehome.ui.remind;

import android.media.MediaPlayer;

import com.lornelio.ehome.R;
import com.lornelio.ehome.model.DownloadInfo;
import com.lornelio.ehome.sdk.resource.ResourceCallback;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.PlayerView;

class VideoPlayCallback implements ResourceCallback {
    final RemindVideoHandler owner;
    VideoPlayCallback(RemindVideoHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onResourceLoaded(DownloadInfo res) {
        owner.activity.remindDetail = res;
        // Any result code other than 0 or 1, or a null result, only shows the
        // download-not-finished toast and leaves player null.
        if (owner.activity.remindDetail != null
                && (owner.activity.remindDetail.getResultCode() == 1 || owner.activity.remindDetail
                .getResultCode() == 0)) {
            owner.activity.player = (PlayerView) owner.activity.findViewById(R.id.pv_video);
            owner.activity.mediaPlayer = new MediaPlayer();
            owner.activity.player.setOnChangeScreenClickListener(owner.activity);
            owner.activity.player.setOnCompletionListener(owner.activity);
            owner.activity.player.setTitle(owner.activity.remindName);
            // setVideo gets the newly created MediaPlayer together with the path of the downloaded
            // file on the device.
            owner.activity.player.setVideo(owner.activity.mediaPlayer, owner.activity.remindDetail.getLocalPath());
            owner.activity.player.initProgressViews();
            owner.activity.player.reload();
        } else {
            ToastUtil.showToast(owner.activity, owner.activity.getString(R.string.download_not_finish));
        }
    }

}
