/*
 * Handles the reply to a nick update. A loading dialog covers the request. Only on success is the
 * new nick copied into the fragment's field, its text view and UserSession, so a failed request
 * leaves the old nick shown, with an error toast.
 */
package com.lornelio.ehome.ui.contacts;

import android.app.Dialog;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.dialog.DialogFactory;

class NickSaveCallback extends EventCallback {
    private Dialog mDialog;
    final UserInfoFragment outer;
    /**
     * New nick, kept here because the fragment is not changed until the server accepts it.
     */
    final String nick;
    
    NickSaveCallback(UserInfoFragment userInfoFragment , String nick){
        outer = userInfoFragment;
        this.nick = nick;
    }
    

    @Override
    public void onPrepareEvent(AbstractRequest request) {
        super.onPrepareEvent(request);
        mDialog = DialogFactory.createLoadingDialog(outer.activity2);
        mDialog.show();
    }

    @Override
    public void onComplete(AbstractResponse response) {
        super.onComplete(response);
        // Dismisses only a dialog that was created and is still showing.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int requestId, AbstractResponse response) {
        // The field is updated too, so a later onEvent compares against the saved nick.
        outer.nick = nick;
        outer.nickText.setText(nick);
        UserSession.getInstance().saveNick(nick);
    }

    @Override
    public void onFailed(int requestId, int errorId, AbstractResponse response) {
        ToastUtil.showToastUnlessConnectFailed(outer.activity2, errorId);
    }

}
