/*
 * Handles taps on a FriendContactsFragment's friend list. In select mode it returns the tapped
 * friend's uid and name to the calling activity as an OK result and closes the fragment. Otherwise
 * it opens that friend's profile.
 */
package com.lornelio.ehome.ui.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lornelio.ehome.app.ActivityLauncher;
import com.lornelio.ehome.util.PhoneUtils;

class ContactItemClickListener implements AdapterView.OnItemClickListener {

    final FriendContactsFragment owner;

    ContactItemClickListener(FriendContactsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In select mode the position indexes owner.friends directly. The other branch subtracts
        // one for the header row.
        if (owner.selectMode) {
            Intent data = new Intent();
            data.putExtra("userId", owner.friends.get(position).uid);
            data.putExtra("userType", 1);
            data.putExtra("userName", PhoneUtils.defaultIfEmpty(owner.friends.get(position).nick, owner.friends.get(position).remark));
            owner.getBaseActivity().setResult(owner.getBaseActivity().RESULT_OK, data);
            owner.finishFragment();
        } else if (position != 0) {
            // position 0 is the list header
            ActivityLauncher.openUserInfo(owner.getBaseActivity(), owner.friends.get(position - 1));
        }
    }

}
