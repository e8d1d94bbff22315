/*
 * Completes a family rename started in FamilyFragment.onEvent. A loading dialog is created in
 * onPrepareEvent and dismissed in onComplete if it is still showing. On success, the fragment's
 * pendingFamilyName becomes familyName, is redrawn through showFamilyName and is saved to
 * UserSession; on failure the old name stays and no message is shown.
 */
package com.lornelio.ehome.ui.set;

import android.app.Dialog;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.widget.dialog.DialogFactory;

class FamilyNameCallback extends EventCallback {
    
    /**
     * Null until onPrepareEvent runs, which is why onComplete checks for null.
     */
    private Dialog mDialog;
    final FamilyFragment fragment;

    FamilyNameCallback(FamilyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepareEvent(AbstractRequest req) {
        super.onPrepareEvent(req);
        mDialog = DialogFactory.createLoadingDialog(fragment.getBaseActivity());
        mDialog.show();
    }

    @Override
    public void onComplete(AbstractResponse abstractResponse) {
        super.onComplete(abstractResponse);
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }

    @Override
    public void onSuccess(int seq, AbstractResponse abstractResponse) {
        fragment.familyName = fragment.pendingFamilyName;
        fragment.showFamilyName(fragment.familyName);
        UserSession.getInstance().saveFamilyName(fragment.pendingFamilyName);
    }

    @Override
    public void onFailed(int seq, int result, AbstractResponse abstractResponse) {
    }
}
