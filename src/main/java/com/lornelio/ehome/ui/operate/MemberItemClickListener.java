/*
 * Tapping a row in the contact search results copies that contact's number into the phone field,
 * hides the search list and shows the newly invited list again.
 */
package com.lornelio.ehome.ui.operate;

import android.view.View;
import android.widget.AdapterView;

class MemberItemClickListener implements AdapterView.OnItemClickListener {
    final AddMemberActivity activity;
    MemberItemClickListener(AddMemberActivity addMemberActivity) {
        activity = addMemberActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.phoneInput.setText(activity.searchData.get(position).getNumber());
        activity.searchContactsList.setVisibility(View.GONE);
        activity.newInvitedList.setVisibility(View.VISIBLE);
    }
}
