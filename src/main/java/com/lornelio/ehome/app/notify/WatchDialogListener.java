/*
 * Handles confirm on the low-power dialog by closing it and opening WatchManagerActivity.
 */
package com.lornelio.ehome.app.notify;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lornelio.ehome.sdk.EApplication;
import com.lornelio.ehome.ui.watch.WatchManagerActivity;
import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;

class WatchDialogListener implements ConfirmDialogBuilder.ConfirmListener
{
    final NotificationHelper notifier;

    WatchDialogListener(NotificationHelper notifier)
    {
        this.notifier = notifier;
    }

    @Override
    public void onConfirm(View convertView, Dialog alertDialog)
    {
        alertDialog.dismiss();
        // The intent is built from the application context but started from the top activity, so
        // the new screen opens in that activity's task.
        Intent intent = new Intent(EApplication.getInstance(),
                WatchManagerActivity.class);
        EApplication.getInstance().getTopActivity().startActivity(intent);
    }

}
