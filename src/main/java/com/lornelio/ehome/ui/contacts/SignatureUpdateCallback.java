/*
 * Follows a signature update request for WatchUserInfoFragment. A loading dialog covers the
 * request, success stores the signature in userInfo and signatureText before calling pushUserInfo,
 * and failure shows a toast.
 */
package com.lornelio.ehome.ui.contacts;

import android.app.Dialog;

import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.dialog.DialogFactory;

class SignatureUpdateCallback extends EventCallback {
    private Dialog mDialog;
    final WatchUserInfoFragment fragment;
    final String signature;

    SignatureUpdateCallback(WatchUserInfoFragment fragment, String signature) {
        this.fragment = fragment;
        this.signature = signature;
    }

    @Override
    public void onPrepareEvent(AbstractRequest request) {
        super.onPrepareEvent(request);
        // The dialog is created for each request, so every callback instance owns its own dialog.
        mDialog = DialogFactory.createLoadingDialog(fragment.hostActivity);
        mDialog.show();
    }

    @Override
    public void onComplete(AbstractResponse response) {
        super.onComplete(response);

        // Skips dismissing when no dialog was made or it is already gone.
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }

    @Override
    public void onSuccess(int sessionId, AbstractResponse response) {
        fragment.userInfo.signature = signature;
        fragment.signatureText.setText(signature);
        fragment.pushUserInfo();
    }

    @Override
    public void onFailed(int sessionId, int ec, AbstractResponse response) {
        // The error code ec goes to ToastUtil.showToastUnlessConnectFailed.
        ToastUtil.showToastUnlessConnectFailed(fragment.hostActivity, ec);
    }
}
