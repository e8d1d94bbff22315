/*
 * Action handler for the friend request list: it records the row in selectedIndex, then calls
 * operateFriend with the session uid and that row's friend uid, sending the reply to a new
 * FriendRequestListener.
 */
package com.lornelio.ehome.ui.operate;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.ui.adapter.FriendRequestAdapter;

class FriendSelectListener implements FriendRequestAdapter.OnActionListener {
    final FindNewFriendActivity activity;
    FriendSelectListener(FindNewFriendActivity findNewFriendActivity) {
        activity = findNewFriendActivity;
    }

    @Override
    public void onAction(int position) {
        activity.selectedIndex = position;
        activity.getConfig().operateFriend(UserSession.getInstance().getUid(), activity.friends.get(position).uid, 2, 2, activity.new FriendRequestListener());
    }
}
