/*
 * Follows a remark update for FriendInfoFragment: a loading dialog covers the request, and the
 * remark is applied to the fragment only on success.
 */
package com.lornelio.ehome.ui.contacts;

import android.app.Dialog;

import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.widget.dialog.DialogFactory;

class RemarkUpdateCallback extends EventCallback {
    private Dialog mDialog;
    final FriendInfoFragment fragment;
    final String remark;

    RemarkUpdateCallback(FriendInfoFragment fragment, String remark) {
        this.fragment = fragment;
        this.remark = remark;
    }

    @Override
    public void onPrepareEvent(AbstractRequest request) {
        super.onPrepareEvent(request);
        mDialog = DialogFactory.createLoadingDialog(fragment.activity6);
        mDialog.show();
    }

    @Override
    public void onComplete(AbstractResponse response) {
        super.onComplete(response);
        // The guard is needed because mDialog stays null if onPrepareEvent never ran.
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }

    @Override
    public void onSuccess(int sessionId, AbstractResponse response) {
        // The field is set before pushRemarkUpdate, which reads friend.remark to build its push.
        fragment.friend.remark = remark;
        fragment.remarkView.setText(remark);
        fragment.pushRemarkUpdate();
    }

    @Override
    public void onFailed(int sessionId, int ec, AbstractResponse response) {
    }
}
