/*
 * Confirm handler for the update dialog, built from a public data response. On confirm it
 * dismisses the dialog unless updateFlag is 3, then opens response.downloadUrl with
 * ActivityLauncher. The activity comes from callback.mainActivity.activity.
 */
package com.lornelio.ehome.ui.main;

import android.app.Dialog;
import android.view.View;

import com.lornelio.ehome.app.ActivityLauncher;
import com.lornelio.ehome.sdk.protocol.response.PublicDataResponse;
import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;

class UpdateDialogListener implements ConfirmDialogBuilder.ConfirmListener {

    final MainActivity.PublicDataCallback callback;
    final PublicDataResponse response;

    UpdateDialogListener(MainActivity.PublicDataCallback updateCallback,
            PublicDataResponse publicDataResponse) {
        this.callback = updateCallback;
        this.response = publicDataResponse;
    }

    @Override
    public void onConfirm(View view, Dialog dialog) {
        // With updateFlag 3 the dialog stays open while the download link is opened; any other
        // value dismisses it first.
        if (this.response.updateFlag != 3) {
            // 非强制更新
            dialog.dismiss();
        }
        ActivityLauncher.openUrl(callback.mainActivity.activity, this.response.downloadUrl);
    }

}
