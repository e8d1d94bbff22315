/*
 * When a group info push arrives, refetches the GroupDetailActivity's group detail, but only if
 * the push's uid is not the signed-in user's as judged by UserSession.
 */
package com.lornelio.ehome.ui.contacts;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.callback.PushHandlerAdapter;
import com.lornelio.ehome.sdk.protocol.push.GroupInfoPush;

class GroupInfoPushHandler extends PushHandlerAdapter {

    final GroupDetailActivity activity;

    GroupInfoPushHandler(GroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupInfoPushHandler(GroupInfoPush push) {
        super.onGroupInfoPushHandler(push);
        if (!UserSession.getInstance().isSelf(push.uid)) {
            activity.fetchGroupDetail();
        }
        // False is returned on both paths.
        return false;
    }
}
