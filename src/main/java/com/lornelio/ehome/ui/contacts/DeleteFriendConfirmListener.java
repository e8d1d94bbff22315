/*
 * Confirms removal of the friend shown in UserInfoActivity. The dialog is closed first, then
 * operateFriend is sent with the session user's uid, the shown user's uid and the codes 3 and 2,
 * and the activity's DeleteFriendCallback receives the reply.
 */
package com.lornelio.ehome.ui.contacts;

import android.app.Dialog;
import android.view.View;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;

class DeleteFriendConfirmListener implements ConfirmDialogBuilder.ConfirmListener {

    final UserInfoActivity activity;


    DeleteFriendConfirmListener(final UserInfoActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onConfirm(View v, Dialog dialog) {

        dialog.dismiss();
        activity.getConfig().operateFriend(UserSession.getInstance().getUid(), activity.user.uid,
                3, 2, activity.new DeleteFriendCallback());
    }
}
