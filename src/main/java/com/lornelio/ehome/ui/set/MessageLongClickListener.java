/*
 * Long-pressing a message item opens a delete confirmation dialog that remembers the pressed
 * position; the dialog is stored in the activity's noticeDialog so DeleteMessageConfirmListener
 * can dismiss it.
 */
package com.lornelio.ehome.ui.set;

import android.view.View;
import android.widget.AdapterView;

import com.lornelio.ehome.widget.dialog.DialogFactory;

class MessageLongClickListener implements AdapterView.OnItemLongClickListener {
    final MessageActivity activity;

    MessageLongClickListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long l) {
        activity.noticeDialog = DialogFactory.createDeleteContactsDialog(new DeleteMessageConfirmListener(this, pos));
        activity.noticeDialog.show();
        // Returning true consumes the long press.
        return true;
    }
}
