/*
 * Handles taps in the family list. In select mode it returns the tapped member's id, type and name
 * to the calling activity; otherwise it opens that member's profile.
 */
package com.lornelio.ehome.ui.contacts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lornelio.ehome.app.ActivityLauncher;
import com.lornelio.ehome.util.PhoneUtils;
import com.lornelio.ehome.util.ToastUtil;

class FamilyItemClickListener implements AdapterView.OnItemClickListener {
    final FamilyContactsFragment fragment;

    FamilyItemClickListener(FamilyContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.selectMode) {
            Intent intent = new Intent();
            // Select mode has no header, so position indexes members directly.
            intent.putExtra("userId", fragment.members.get(position).uid);
            intent.putExtra("userType", fragment.members.get(position).userType);
            intent.putExtra("userName", PhoneUtils.defaultIfEmpty(fragment.members.get(position).nick,
                    fragment.members.get(position).remark));
            fragment.getBaseActivity().setResult(Activity.RESULT_OK, intent);
            fragment.finishFragment();
        } else {
            // Outside select mode, row 0 is the header and tapping it does nothing here; row 3,
            // for example, maps to members index 2.
            if (position != 0) {
                // A member whose userType is 3 gets a toast instead of a profile page.
                if (fragment.members.get(position - 1).userType == 3) {
                    ToastUtil.showToast(fragment.getBaseActivity(), "请先为该用户配备手表");
                } else {
                    ActivityLauncher.openUserInfo(fragment.getBaseActivity(), fragment.members.get(position - 1));
                }
            }
        }
    }
}
