/*
 * Confirm handler for the update dialog: it opens the reply's downloadUrl through
 * ActivityLauncher, using the activity reached through the callback's fragment.
 */
package com.lornelio.ehome.ui.set;

import android.app.Dialog;
import android.view.View;

import com.lornelio.ehome.app.ActivityLauncher;
import com.lornelio.ehome.sdk.protocol.response.VersionResponse;
import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;

class UpdateDialogListener implements ConfirmDialogBuilder.ConfirmListener
{
    final SettingFragment.UpdateCallback callback;
    final VersionResponse response;

    UpdateDialogListener(SettingFragment.UpdateCallback u, VersionResponse r)
    {
        callback = u;
        response = r;
    }

    @Override
    public void onConfirm(View v, Dialog d)
    {
        // With updateFlag 3 the dialog stays open after the link opens; any other flag closes it
        // first.
        if (response.updateFlag != 3)
        {
            d.dismiss();
        }
        ActivityLauncher.openUrl(callback.outer.getBaseActivity(),
                response.downloadUrl);
    }
}
