/*
 * Confirm handler for joining a family by code: after dismissing the dialog it calls operateFamily
 * with an empty string as family id, the activity's familyCode and the session uid, and routes the
 * reply to a new JoinConfirmListener.
 */
package com.lornelio.ehome.ui.operate;

import android.app.Dialog;
import android.view.View;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;

class JoinFamilyConfirmListener implements ConfirmDialogBuilder.ConfirmListener {
    final JoinOtherFamilyActivity activity;
    JoinFamilyConfirmListener(JoinOtherFamilyActivity joinOtherFamilyActivity) {
        activity = joinOtherFamilyActivity;
    }

    @Override
    public void onConfirm(View view, Dialog dialog) {
        dialog.dismiss();
        activity.getConfig().operateFamily("", activity.familyCode,
                UserSession.getInstance().getUid(),
                3, 2, activity.new JoinConfirmListener());
    }
}
