/*
 * Handles the female item of the sex sheet in WatchUserInfoFragment. The text and the model switch
 * to female (sex 1) at once, before the server answers, and SetFemaleCallback reverts them if the
 * update fails.
 */
package com.lornelio.ehome.ui.contacts;

import android.text.TextUtils;

import com.lornelio.ehome.R;
import com.lornelio.ehome.widget.dialog.sheet.ActionSheetDialog;

class FemaleOptionListener implements ActionSheetDialog.OnSheetItemListener {

    final WatchUserInfoFragment fragment;
    final int sex;


    FemaleOptionListener(final WatchUserInfoFragment fragment, final int sex) {

        this.fragment = fragment;
        this.sex = sex;
    }

    @Override
    public void onItemClick(int which) {

        // sex is the value captured when the sheet opened; if it is already 1, nothing changes and
        // nothing is sent.
        if (sex != 1) {
            fragment.sexText.setText(R.string.female);
            fragment.userInfo.sex = 1;

            // Without a uid, only the local text and model change.
            if (!TextUtils.isEmpty(fragment.userInfo.uid)) {
                fragment.getConfig().updateUserInfo(fragment.userInfo.uid, "", null,
                        fragment.userInfo.sex, new SetFemaleCallback(this));
            }
        }
    }
}
