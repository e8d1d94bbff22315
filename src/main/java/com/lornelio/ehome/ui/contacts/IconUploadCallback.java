/*
 * Handles the reply to an avatar upload. A loading dialog covers the request; on success the
 * resource id from the upload request becomes the fragment's icon, is stored in UserSession, and
 * the avatar view shows the uploaded local file; on failure only an error toast is shown.
 */
package com.lornelio.ehome.ui.contacts;

import android.app.Dialog;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.request.AbstractFileRequest;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.dialog.DialogFactory;
import com.lornelio.ehome.widget.icon.IconLoader;

class IconUploadCallback extends EventCallback {
    private Dialog mDialog;
    final UserInfoFragment outer;
    /**
     * Local file path that was uploaded, used to display the new avatar after success.
     */
    final String path;
    
    IconUploadCallback(UserInfoFragment userInfoFragment, String path){
        outer = userInfoFragment;
        this.path = path;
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
        // The new icon id is taken from the first file entry of the request that this callback was
        // attached to.
        final AbstractFileRequest request = (AbstractFileRequest) getRequest();
        outer.icon = request.get(0).resourceId;
        UserSession.getInstance().saveIcon(outer.icon);
        // Displays the local file that was picked, taken from path.
        IconLoader.loadImageView(outer.avatarView, path);
    }

    @Override
    public void onFailed(int requestId, int errorId, AbstractResponse response) {
        ToastUtil.showToastUnlessConnectFailed(outer.activity2, errorId);
    }

}
