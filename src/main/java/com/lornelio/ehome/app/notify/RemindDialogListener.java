/*
 * Handles confirm on the reminder dialog that showRemind opens while the app is in the foreground
 * by closing the dialog and starting the reminder list.
 */
package com.lornelio.ehome.app.notify;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lornelio.ehome.sdk.EApplication;
import com.lornelio.ehome.ui.remind.RemindListActivity;
import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;

class RemindDialogListener implements ConfirmDialogBuilder.ConfirmListener
{
    final NotificationHelper notifier;

    RemindDialogListener(NotificationHelper notifier)
    {
        this.notifier = notifier;
    }

    @Override
    public void onConfirm(View convertView, Dialog alertDialog)
    {
        alertDialog.dismiss();
        // The top activity both builds the intent and starts it, so one must exist when confirm is
        // pressed.
        Intent intent = new Intent(EApplication.getInstance().getTopActivity(),
                RemindListActivity.class);
        EApplication.getInstance().getTopActivity().startActivity(intent);
    }

}
