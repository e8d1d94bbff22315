/*
 * Confirms deletion of one message: it closes the activity's notice dialog, deletes the record at
 * the captured list position from MessageStore by its db_id, and then has the activity reload its
 * list.
 */
package com.lornelio.ehome.ui.set;

import android.app.Dialog;
import android.view.View;

import com.lornelio.ehome.model.MessageRecord;
import com.lornelio.ehome.sdk.db.MessageStore;
import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;

class DeleteMessageConfirmListener implements ConfirmDialogBuilder.ConfirmListener {

    final MessageLongClickListener owner;
    final int position;

    DeleteMessageConfirmListener(MessageLongClickListener owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onConfirm(View view, Dialog dialog) {
        owner.activity.noticeDialog.dismiss();
        MessageStore.deleteMessage(((MessageRecord) owner.activity.notices.get(position)).db_id);
        owner.activity.reloadMessages();
    }
}
