/*
 * Follows one avatar upload for WatchUserInfoFragment. A loading dialog shows when the request is
 * prepared and is closed on completion. On success the uploaded resource id becomes the user's
 * icon, the changed profile is pushed and the local image is shown; on failure a toast is built
 * from the status.
 */
package com.lornelio.ehome.ui.contacts;

import android.app.Dialog;

import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.request.AbstractFileRequest;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.dialog.DialogFactory;
import com.lornelio.ehome.widget.icon.IconLoader;

class AvatarUploadCallback extends EventCallback {

    /**
     * Created in onPrepareEvent; onComplete dismisses it only if it exists and is still showing.
     */
    private Dialog mDialog;

    final WatchUserInfoFragment fragment;
    /**
     * The local file that was uploaded, loaded into the icon view after success.
     */
    final String path;


    AvatarUploadCallback(final WatchUserInfoFragment fragment, final String path) {

        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public void onPrepareEvent(AbstractRequest request) {

        super.onPrepareEvent(request);

        mDialog = DialogFactory.createLoadingDialog(fragment.hostActivity);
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

        // The request is cast to AbstractFileRequest and entry 0 supplies the resourceId, so the
        // upload must carry at least one file.
        AbstractFileRequest re = (AbstractFileRequest) getRequest();
        fragment.userInfo.icon = re.get(0).resourceId;

        //传输数据
        fragment.pushUserInfo();

        //刷新
        IconLoader.loadImageView(fragment.iconView, path);
    }

    @Override
    public void onFailed(int cmd, int status, AbstractResponse response) {

        ToastUtil.showToastUnlessConnectFailed(fragment.hostActivity, status);
    }
}
