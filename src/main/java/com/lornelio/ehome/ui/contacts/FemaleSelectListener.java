/*
 * Action-sheet listener for the female item, built with the sex value shown when the sheet was
 * opened.
 */
package com.lornelio.ehome.ui.contacts;

import android.text.TextUtils;

import com.lornelio.ehome.R;
import com.lornelio.ehome.widget.dialog.sheet.ActionSheetDialog.OnSheetItemListener;

class FemaleSelectListener implements OnSheetItemListener {
    final UserInfoFragment outer;
    final int previousSex;
    
    FemaleSelectListener(UserInfoFragment userInfoFragment , int previousSex){
        outer = userInfoFragment;
        this.previousSex = previousSex;
    }
	@Override
	public void onItemClick(int which) {
		// Picking the value already in place does nothing. Otherwise the screen changes before the
		// request is sent, and FemaleSaveCallback reverts it on failure.
		if (previousSex != 1) {
			outer.sexText.setText(R.string.female);
			outer.sex = 1;
			// With an empty uid no request is sent and only the on-screen value changes.
			if (!TextUtils.isEmpty(outer.uid)) {
				outer.getConfig().updateUserInfo(outer.uid, "", null, outer.sex, new FemaleSaveCallback(this));
			}
		}
	}
}
