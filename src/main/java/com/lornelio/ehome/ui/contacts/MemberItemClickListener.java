/*
 * Handles the delete button on a group member row. Unless that member's uid is the signed-in
 * user's, it asks the activity's config to update the group setting with 200007 for the member's
 * uid. DeleteMemberCallback reports the outcome.
 */
package com.lornelio.ehome.ui.contacts;

import android.view.View;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.ui.adapter.GroupMemberAdapter;

class MemberItemClickListener implements GroupMemberAdapter.OnDeleteClickListener {

    final GroupDetailActivity activity;

    MemberItemClickListener(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeleteClick(View v, int position) {
        // The position indexes groupInfo.friendsList. A tap on the user's own row sends no
        // request.
        if (!activity.groupInfo.friendsList.get(position).uid.equals(UserSession.getInstance().getUid())) {
            activity.getConfig().updateGroupSetting(activity.groupInfo.gid, 200007,
                    activity.groupInfo.friendsList.get(position).uid, 1, new DeleteMemberCallback(this));
        }
    }

}
