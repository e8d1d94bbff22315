/*
 * Confirm handler for the finish dialog. It dismisses the dialog and logs, then closes every
 * activity except the main one through EApplication, and finally calls finishPage on the bound
 * MainActivity.
 */
package com.lornelio.ehome.ui.main;

import android.app.Dialog;
import android.view.View;

import com.lornelio.ehome.sdk.EApplication;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;

class FinishDialogListener implements ConfirmDialogBuilder.ConfirmListener {

    final MainActivity activity;

    FinishDialogListener(MainActivity mainActivity) {
        super();
        this.activity = mainActivity;
    }

    @Override
    public void onConfirm(View view, Dialog dialog) {
        dialog.dismiss();
        Logger.info(this, "MainActivity finishPage ");
        // Other activities go first, so the main page finishes last.
        EApplication.getInstance().finishActivitiesExceptMain();
        this.activity.finishPage();
    }

}
