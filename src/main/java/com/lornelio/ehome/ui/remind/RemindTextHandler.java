/*
 * Handles message 0 for the text reminder page by filling the sender name, the content text and
 * the middle-size avatar from activity.remindInfo. Other message codes only reach the base
 * Handler.
 */
package com.lornelio.ehome.ui.remind;

import android.os.Handler;
import android.os.Message;

import com.lornelio.ehome.util.PhoneUtils;
import com.lornelio.ehome.widget.icon.IconLoader;

class RemindTextHandler extends Handler {
    final RemindTextShowActivity activity;
    RemindTextHandler(RemindTextShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // A null remindInfo means no reminder was loaded, and the views keep whatever they
            // showed before.
            if (activity.remindInfo != null) {
                // The name passed to setText is the result of PhoneUtils.defaultIfEmpty applied to
                // deliverUserName and remarkName.
                activity.nameView.setText(PhoneUtils.defaultIfEmpty(activity.remindInfo.deliverUserName,
                        activity.remindInfo.remarkName));
                activity.contentView.setText(activity.remindInfo.remindContent);
                IconLoader.loadMiddleIcon(activity.icon, activity.remindInfo.headImg);
            }
        }
        super.handleMessage(msg);
    }
}
