/*
 * Tapping a contact in the search results puts that contact's number into the phone field and
 * swaps the search list back out for the friend list.
 */
package com.lornelio.ehome.ui.operate;

import android.view.View;
import android.widget.AdapterView;

class FriendItemClickListener implements AdapterView.OnItemClickListener {

    final FindNewFriendActivity activity;

    FriendItemClickListener(FindNewFriendActivity findNewFriendActivity) {
        activity = findNewFriendActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.phoneInput.setText(activity.searchResults.get(position).getNumber());
        activity.contactsList.setVisibility(View.GONE);
        activity.friendList.setVisibility(View.VISIBLE);
    }
}
