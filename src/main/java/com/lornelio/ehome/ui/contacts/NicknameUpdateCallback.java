/*
 * Follows a nickname update request for WatchUserInfoFragment: it shows a loading dialog while the
 * request runs, applies the new nickname on success and reports failures through a toast.
 */
package com.lornelio.ehome.ui.contacts;

import android.app.Dialog;

import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.dialog.DialogFactory;

class NicknameUpdateCallback extends EventCallback {
    private Dialog mDialog;
    final WatchUserInfoFragment fragment;
    final String nickname;

    NicknameUpdateCallback(WatchUserInfoFragment fragment, String nickname) {
        this.fragment = fragment;
        this.nickname = nickname;
    }

    @Override
    public void onPrepareEvent(AbstractRequest request) {
        super.onPrepareEvent(request);
        // The dialog belongs to the fragment's hostActivity and is referenced only by this
        // callback.
        mDialog = DialogFactory.createLoadingDialog(fragment.hostActivity);
        mDialog.show();
    }

    @Override
    public void onComplete(AbstractResponse response) {
        super.onComplete(response);
        // The null check covers an onComplete that arrives before onPrepareEvent has built a
        // dialog.
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }

    @Override
    public void onSuccess(int sessionId, AbstractResponse response) {
        // The model, the text view and pushUserInfo are updated only after the server reports
        // success.
        fragment.userInfo.nick = nickname;
        fragment.nickText.setText(nickname);
        fragment.pushUserInfo();
    }

    @Override
    public void onFailed(int sessionId, int ec, AbstractResponse response) {
        // The error code ec goes to ToastUtil.showToastUnlessConnectFailed.
        ToastUtil.showToastUnlessConnectFailed(fragment.hostActivity, ec);
    }
}
