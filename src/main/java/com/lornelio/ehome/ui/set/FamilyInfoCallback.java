/*
 * Handles the family-info reply. It parses the response, saves name and code to UserSession,
 * copies them into the fragment's fields, and redraws the name and code labels only while the
 * fragment is added, so a late reply still updates the session and fields. Failures go to
 * showToastUnlessConnectFailed with the result code.
 */
package com.lornelio.ehome.ui.set;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.FamilyResponse;
import com.lornelio.ehome.util.ToastUtil;

class FamilyInfoCallback extends EventCallback {
    
    final FamilyFragment fragment;

    FamilyInfoCallback(FamilyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int seq, AbstractResponse abstractResponse) {
        FamilyResponse response = (FamilyResponse) abstractResponse;
        response.parseEverySelf();
        UserSession.getInstance().saveFamilyName(response.fName);
        UserSession.getInstance().saveFamilyCode(response.fCode);
        fragment.familyName = response.fName;
        fragment.familyCode = response.fCode;
        if (fragment.isAdded()) {
            fragment.showFamilyName(fragment.familyName);
            fragment.familyCodeView.setText(fragment.getString(R.string.family_code_) + fragment.familyCode);
        }
    }

    @Override
    public void onFailed(int seq, int result, AbstractResponse abstractResponse) {
        ToastUtil.showToastUnlessConnectFailed(fragment.getBaseActivity(), result);
    }
}
