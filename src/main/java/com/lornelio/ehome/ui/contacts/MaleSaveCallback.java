/*
 * Handles the reply to a request setting sex to male. A loading dialog covers the request; success
 * stores sex 0 in UserSession; failure shows an error toast and puts the screen back to female
 * with sex 1.
 */
package com.lornelio.ehome.ui.contacts;

import android.app.Dialog;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.dialog.DialogFactory;

class MaleSaveCallback extends EventCallback {

    private Dialog mDialog;
    /**
     * Reached as outer.outer to get the UserInfoFragment, whose activity hosts the dialog and
     * whose sex and sexText are reset on failure.
     */
    final MaleSelectListener outer;
    
    MaleSaveCallback(MaleSelectListener maleSelectListener){
        outer = maleSelectListener;
    }
    

    @Override
    public void onPrepareEvent(AbstractRequest request) {
        super.onPrepareEvent(request);
        mDialog = DialogFactory.createLoadingDialog(outer.outer.activity2);
        mDialog.show();
    }

    @Override
    public void onComplete(AbstractResponse response) {
        super.onComplete(response);
        // Dismisses only a dialog that was created in onPrepareEvent and is still showing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int requestId, AbstractResponse response) {
        // 保存性别信息
        UserSession.getInstance().saveSex(0);
    }

    @Override
    public void onFailed(int requestId, int errorId, AbstractResponse response) {
        // The listener changed the screen before the request, so a failure rolls that change back
        // here.
        ToastUtil.showToastUnlessConnectFailed(outer.outer.activity2, errorId);
        outer.outer.sex = 1;
        outer.outer.sexText.setText(R.string.female);
    }

}
