/*
 * Confirm handler for the friend-list delete dialog: it dismisses the dialog, removes the friend
 * at the long-pressed row through FriendshipDao, then reloads the activity's friend list.
 */
package com.lornelio.ehome.ui.operate;

import android.app.Dialog;
import android.view.View;

import com.lornelio.ehome.sdk.db.FriendshipDao;
import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;

class FriendDeleteConfirmListener implements ConfirmDialogBuilder.ConfirmListener {

    final FriendLongClickListener listener;
    final int position;

    FriendDeleteConfirmListener(FriendLongClickListener friendLongClickListener, int i) {
        listener = friendLongClickListener;
        position = i;
    }

    @Override
    public void onConfirm(View view, Dialog dialog) {
        // The dialog is dismissed first, so it closes even if the delete below throws.
        dialog.dismiss();
        // 删除好友
        FriendshipDao.deleteFriend(listener.activity.friends.get(position));
        // 刷新列表
        listener.activity.refreshFriendList();
    }
}
