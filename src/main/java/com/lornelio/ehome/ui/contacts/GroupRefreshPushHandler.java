/*
 * On each group notify push, reloads GroupListActivity's groups from GroupDao and notifies its
 * adapter, then returns the base adapter's result for the push.
 */
package com.lornelio.ehome.ui.contacts;

import com.lornelio.ehome.sdk.callback.PushHandlerAdapter;
import com.lornelio.ehome.sdk.db.GroupDao;
import com.lornelio.ehome.sdk.protocol.push.GroupNotifyPush;

class GroupRefreshPushHandler extends PushHandlerAdapter {
    final GroupListActivity activity;

    GroupRefreshPushHandler(GroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupNotifyPushHandler(GroupNotifyPush pushData) {
        // Clearing and refilling in place keeps the list object that GroupListAdapter holds, so
        // notifyDataSetChanged shows the new rows.
        activity.groups.clear();
        activity.groups.addAll(GroupDao.listUnsavedGroups());
        activity.adapter.notifyDataSetChanged();
        return super.onGroupNotifyPushHandler(pushData);
    }
}
