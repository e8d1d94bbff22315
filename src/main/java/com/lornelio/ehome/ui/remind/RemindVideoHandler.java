/*
 * Handles message 0, which VideoFetchThread sends after reading the video reminder from the local
 * store. When a reminder was found, it starts loading the video resource named by remindContent,
 * with VideoPlayCallback building the player once the load finishes. It also fills in the sender
 * name and the avatar.
 */
package com.lornelio.ehome.ui.remind;

import android.os.Handler;
import android.os.Message;

import com.lornelio.ehome.sdk.resource.ResourceLoader;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.PhoneUtils;
import com.lornelio.ehome.widget.icon.IconLoader;

class RemindVideoHandler extends Handler {
    final RemindVideoShowActivity activity;
    RemindVideoHandler(RemindVideoShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        if (msg.what == 0) {
            if (activity.remindInfo != null) {
                // Follows the same path as the server-success branch of RemindDetailCallback,
                // except that the callback reaches the activity through this handler.
                ResourceLoader.getInstance().loadHighResource(activity.remindInfo.remindContent, new VideoPlayCallback(this));
                activity.nameView.setText(PhoneUtils.defaultIfEmpty(activity.remindInfo.deliverUserName, activity.remindInfo.remarkName));
                IconLoader.loadImageView(activity.iconView, activity.remindInfo.headImg);
                Logger.debug(this, "remindInfo.remindContent " + activity.remindInfo.remindContent);
            }
        }
        super.handleMessage(msg);
    }
}
