/*
 * Receives the server reply to a change of sex to female. A loading dialog covers the request. On
 * success the updated profile is pushed locally; on failure a toast is shown and the text and
 * model go back to male.
 */
package com.lornelio.ehome.ui.contacts;

import android.app.Dialog;

import com.lornelio.ehome.R;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.dialog.DialogFactory;

class SetFemaleCallback extends EventCallback {

    /**
     * Created in onPrepareEvent; onComplete dismisses it only if it exists and is still showing.
     */
    private Dialog mDialog;

    final FemaleOptionListener outer;


    SetFemaleCallback(final FemaleOptionListener outer) {

        this.outer = outer;
    }

    @Override
    public void onPrepareEvent(AbstractRequest request) {

        super.onPrepareEvent(request);

        mDialog = DialogFactory.createLoadingDialog(outer.fragment.hostActivity);
        mDialog.show();
    }

    @Override
    public void onComplete(AbstractResponse response) {

        super.onComplete(response);

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int cmd, AbstractResponse response) {

        outer.fragment.pushUserInfo();
    }

    @Override
    public void onFailed(int cmd, int status, AbstractResponse response) {

        ToastUtil.showToastUnlessConnectFailed(outer.fragment.hostActivity, status);
        // The rollback sets sex 0; FemaleOptionListener sends the request only when the earlier
        // value was not 1.
        outer.fragment.sexText.setText(R.string.male);
        outer.fragment.userInfo.sex = 0;
    }
}
