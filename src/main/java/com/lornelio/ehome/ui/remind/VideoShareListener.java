/*
 * When tapped, copies the video reminder sender's uid, avatar, remark name and nickname into a new
 * FriendInfo and opens that user's info page. It reads remindInfo, so a reminder must already be
 * loaded.
 */
package com.lornelio.ehome.ui.remind;

import android.view.View;

import com.lornelio.ehome.model.FriendInfo;
import com.lornelio.ehome.app.ActivityLauncher;

class VideoShareListener implements View.OnClickListener {
    final RemindVideoShowActivity activity;
    VideoShareListener(RemindVideoShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FriendInfo info = new FriendInfo();
        info.uid = activity.remindInfo.deliverUserId;
        info.icon = activity.remindInfo.headImg;
        info.remark = activity.remindInfo.remarkName;
        info.nick = activity.remindInfo.deliverUserName;

        ActivityLauncher.openUserInfo(activity, info);
    }
}
