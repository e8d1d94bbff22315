/*
 * Rebuilds the owning fragment's friend list when a friend push arrives. Each FriendInfo read from
 * FriendDao is wrapped in a SortableFriend, the list is sorted with the fragment's comparator,
 * section heads are marked, and the adapter is told to redraw.
 */
package com.lornelio.ehome.ui.contacts;

import com.lornelio.ehome.model.FriendInfo;
import com.lornelio.ehome.model.SortableFriend;
import com.lornelio.ehome.sdk.callback.PushHandlerAdapter;
import com.lornelio.ehome.sdk.db.FriendDao;
import com.lornelio.ehome.sdk.protocol.push.FriendNotifyPush;

import java.util.ArrayList;
import java.util.Collections;

class FriendNotifyHandler extends PushHandlerAdapter {

    final FriendContactsFragment owner;

    FriendNotifyHandler(FriendContactsFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onFriendNotifyPushHandler(FriendNotifyPush push) {
        super.onFriendNotifyPushHandler(push);
        ArrayList<FriendInfo> fs = FriendDao.listFriends();
        // The shared list is cleared and refilled in place, so the adapter bound to it sees the
        // new contents.
        owner.friends.clear();
        for (int i = 0; i < fs.size(); i++) {
            owner.friends.add(new SortableFriend(fs.get(i)));
        }

        Collections.sort(owner.friends, owner.comparator);

        // Heads are marked only after sorting, so they follow the order the list shows.
        owner.markSectionHeads(owner.friends);

        owner.adapter.notifyDataSetChanged();

        return false;
    }

}
