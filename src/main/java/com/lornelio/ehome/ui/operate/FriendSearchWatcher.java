/*
 * Filters the activity's matchedContacts as the phone field changes. The trimmed query is matched
 * by substring against each contact's number and name, and the hits go into searchResults. The
 * contacts list is shown when there are hits and the friend list otherwise. pendingPhone holds the
 * last query handled, so a repeat is skipped, and clearing the field resets both the results and
 * the view.
 */
package com.lornelio.ehome.ui.operate;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.lornelio.ehome.health.model.Contact;

class FriendSearchWatcher implements TextWatcher {
    final FindNewFriendActivity activity;
    FriendSearchWatcher(FindNewFriendActivity filterActivity) {
        activity = filterActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String newText = activity.phoneInput.getText().toString().trim();

        // An emptied field clears the results and sets pendingPhone to the empty trimmed text, so
        // a query typed next is not mistaken for a repeat.
        if (s.length() == 0) {
            activity.searchResults.clear();
            activity.contactsAdapter.notifyDataSetChanged();
            activity.pendingPhone = newText;

            activity.contactsList.setVisibility(View.GONE);
            activity.friendList.setVisibility(View.VISIBLE);
        }
        // Searches only when the raw text has no leading or trailing spaces; for input "138 " the
        // trimmed length 3 differs from the raw length 4, so nothing is searched.
        if ((!TextUtils.isEmpty(newText)) && newText.length() > 0 && newText.length() == s.length()) {
            if (newText.equals(activity.pendingPhone)) {
                return;
            }
            if (newText.length() <= 0) {
                return;
            }
            activity.searchResults.clear();
            for (int i = 0; i < activity.matchedContacts.size(); i++) {
                Contact contactInfoModel = activity.matchedContacts.get(i);
                if (contactInfoModel.getNumber().contains(newText) || contactInfoModel.getName().contains(newText)) {
                    activity.searchResults.add(contactInfoModel);
                }
            }
            activity.pendingPhone = newText;

            // 有匹配结果时显示搜索页面
            if (activity.searchResults.size() > 0) {
                activity.contactsList.setVisibility(View.VISIBLE);
                activity.friendList.setVisibility(View.GONE);
                activity.contactsAdapter.notifyDataSetChanged();
            } else {
                activity.contactsList.setVisibility(View.GONE);
                activity.friendList.setVisibility(View.VISIBLE);
                activity.friendAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
