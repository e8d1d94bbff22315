/*
 * Confirm handler for the logout dialog: it closes the dialog, then asks the fragment's config to
 * log out and report to a new LogoutCallback.
 */
package com.lornelio.ehome.ui.set;

import android.app.Dialog;
import android.view.View;

import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;

class LogoutDialogListener implements ConfirmDialogBuilder.ConfirmListener{

    final SettingFragment outer;

    LogoutDialogListener(SettingFragment f){
        outer=f;
    }

    @Override
    public void onConfirm(View v, Dialog d) {
        d.dismiss();
        outer.getConfig().logout(outer.new LogoutCallback());
    }
}
