/*
 * Filters the activity's contacts as the phone field changes: the trimmed query is matched by
 * substring against each number and name, and the hits go into searchData. lastQuery holds the
 * last query handled, so a repeat is skipped. Unlike the friend search, every new query shows the
 * search list, even when there are no hits.
 */
package com.lornelio.ehome.ui.operate;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.lornelio.ehome.health.model.Contact;

class MemberSearchWatcher implements TextWatcher {
    final AddMemberActivity activity;
    MemberSearchWatcher(AddMemberActivity filterActivity) {
        activity = filterActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String newText = activity.phoneInput.getText().toString().trim();
        // An empty field clears searchData and resets lastQuery, so the next query typed is
        // searched rather than skipped.
        if (s.length() == 0) {
            activity.searchData.clear();
            activity.searchAdapter.notifyDataSetChanged();
            activity.lastQuery = newText;

            activity.searchContactsList.setVisibility(View.GONE);
            activity.newInvitedList.setVisibility(View.VISIBLE);
        }
        // Searches only when the raw text has no spaces at its ends; " 12" trims to length 2
        // against a raw length of 3 and is ignored.
        if ((!TextUtils.isEmpty(newText)) && newText.length() > 0 && newText.length() == s.length()) {
            if (newText.equals(activity.lastQuery)) {
                return;
            }
            if (newText.length() <= 0) {
                return;
            }
            activity.searchData.clear();
            for (int i = 0; i < activity.contacts.size(); i++) {
                Contact contactInfoModel = activity.contacts.get(i);
                if (contactInfoModel.getNumber().contains(newText) || contactInfoModel.getName().contains(newText)) {

                    activity.searchData.add(contactInfoModel);
                }
            }
            activity.lastQuery = newText;

            // 显示搜索页面
            activity.searchContactsList.setVisibility(View.VISIBLE);
            activity.newInvitedList.setVisibility(View.GONE);

            activity.searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
