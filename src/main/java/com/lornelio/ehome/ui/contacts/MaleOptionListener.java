/*
 * Handles the male item of the sex sheet in WatchUserInfoFragment. The text and the model switch
 * to male (sex 0) at once, and SetMaleCallback reverts the change if the server update fails.
 */
package com.lornelio.ehome.ui.contacts;

import android.text.TextUtils;

import com.lornelio.ehome.R;
import com.lornelio.ehome.widget.dialog.sheet.ActionSheetDialog;

class MaleOptionListener implements ActionSheetDialog.OnSheetItemListener {

    final WatchUserInfoFragment fragment;
    final int sex;


    MaleOptionListener(final WatchUserInfoFragment fragment, final int sex) {

        this.fragment = fragment;
        this.sex = sex;
    }

    @Override
    public void onItemClick(int which) {

        // sex is the value captured when the sheet opened; a user already at 0 sends nothing.
        if (sex != 0) {
            fragment.sexText.setText(R.string.male);
            fragment.userInfo.sex = 0;

            if (!TextUtils.isEmpty(fragment.userInfo.uid)) {
                // Only the sex carries a new value; the nickname is passed as empty and the
                // signature as null.
                fragment.getConfig().updateUserInfo(fragment.userInfo.uid, "", null,
                        fragment.userInfo.sex, new SetMaleCallback(this));
            }
        }
    }
}
