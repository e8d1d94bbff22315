/*
 * Gives the request callbacks of the member, friend and join pages one shared loading dialog and
 * failure toast. onPrepareEvent shows a dialog for the activity, onComplete dismisses it, and
 * onFailed calls ToastUtil.showToastUnlessConnectFailed with the result code. Subclasses only
 * implement onSuccess.
 */
package com.lornelio.ehome.ui.operate;

import android.app.Dialog;

import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.dialog.DialogFactory;

/**
 * 添加成员、好友、家庭各界面的请求回调：请求期间显示加载框，失败时提示；成功的处理由子类完成
 */
abstract class LoadingCallback extends EventCallback {

    private final BaseActivity activity;
    private Dialog loadingDialog;

    LoadingCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepareEvent(AbstractRequest request) {
        super.onPrepareEvent(request);
        // Each prepare creates a new dialog and replaces the field.
        loadingDialog = DialogFactory.createLoadingDialog(activity);
        loadingDialog.show();
    }

    @Override
    public void onComplete(AbstractResponse response) {
        super.onComplete(response);
        // The null check covers a completion with no earlier onPrepareEvent; isShowing skips a
        // dialog that is already closed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onFailed(int cmd, int result, AbstractResponse response) {
        ToastUtil.showToastUnlessConnectFailed(activity, result);
    }
}
