/*
 * Keeps FamilyFragment current from server pushes. A family-info push overwrites the fragment's
 * name and code and redraws their labels while the fragment is added; a family-notify push
 * recomputes row visibility through updateFamilyViews. Both handlers call the adapter's default
 * first and then return false.
 */
package com.lornelio.ehome.ui.set;

import com.lornelio.ehome.R;
import com.lornelio.ehome.sdk.callback.PushHandlerAdapter;
import com.lornelio.ehome.sdk.protocol.push.FamilyInfoPush;
import com.lornelio.ehome.sdk.protocol.push.FamilyNotifyPush;

class FamilyPushHandler extends PushHandlerAdapter {
    
    final FamilyFragment fragment;

    FamilyPushHandler(FamilyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onFamilyInfoPushHandler(FamilyInfoPush event) {
        super.onFamilyInfoPushHandler(event);
        fragment.familyName = event.familyName;
        fragment.familyCode = event.familyCode;
        if (fragment.isAdded()) {
            fragment.showFamilyName(fragment.familyName);
            fragment.familyCodeView.setText(fragment.getString(R.string.family_code_) + fragment.familyCode);
        }
        return false;
    }

    @Override
    public boolean onFamilyNotifyPushHandler(FamilyNotifyPush event) {
        super.onFamilyNotifyPushHandler(event);
        fragment.updateFamilyViews();
        return false;
    }
}
