/*
 * Confirm handler for the clean-data dialog: it closes the dialog, then starts a new
 * CleanCacheTask on the settings fragment it was given.
 */
package com.lornelio.ehome.ui.set;

import android.app.Dialog;
import android.view.View;

import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;

class CleanDataDialogListener implements ConfirmDialogBuilder.ConfirmListener {

    final SettingFragment outer;

    CleanDataDialogListener(SettingFragment f){
        outer=f;
    }

    @Override
    public void onConfirm(View v, Dialog d) {
        d.dismiss();
        outer.new CleanCacheTask().execute();
    }
}
