/*
 * On click, asks the group detail activity's config to update the group setting with 200006 for
 * the signed-in user's uid, leaving the outcome to QuitGroupCallback.
 */
package com.lornelio.ehome.ui.contacts;

import android.view.View;

import com.lornelio.ehome.account.UserSession;

class QuitGroupClickListener implements View.OnClickListener {

    final GroupDetailActivity activity;

    QuitGroupClickListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getConfig().updateGroupSetting(activity.groupInfo.gid, 200006, UserSession.getInstance()
                .getUid(), 1, new QuitGroupCallback(this));
    }

}
