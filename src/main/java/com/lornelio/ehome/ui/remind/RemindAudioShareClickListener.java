/*
 * Click listener that opens the user-info page for the person who delivered the loaded remind,
 * copying that person's id, avatar, remark name and nickname from remindInfo into a new
 * FriendInfo.
 */
package com.lornelio.ehome.ui.remind;

import android.view.View;

import com.lornelio.ehome.model.FriendInfo;
import com.lornelio.ehome.app.ActivityLauncher;

class RemindAudioShareClickListener implements android.view.View.OnClickListener {

	final RemindAudioShowActivity activity;
	
	RemindAudioShareClickListener( RemindAudioShowActivity activity ){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// Does nothing until remindInfo has been loaded.
		if (activity.remindInfo == null) {
			return;
		}
		FriendInfo userInfo = new FriendInfo();
		userInfo.uid = activity.remindInfo.deliverUserId;
		userInfo.icon = activity.remindInfo.headImg;
		userInfo.remark = activity.remindInfo.remarkName;
		userInfo.nick = activity.remindInfo.deliverUserName;
		ActivityLauncher.openUserInfo( activity, userInfo );
	}

}
