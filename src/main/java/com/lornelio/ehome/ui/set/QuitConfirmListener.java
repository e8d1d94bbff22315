/*
 * Confirms leaving the family: it dismisses the dialog, then, only when the session holds a
 * non-empty family id, sends quitFamily with a new QuitFamilyCallback bound to the fragment, which
 * shows progress and switches family on success.
 */
package com.lornelio.ehome.ui.set;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;

class QuitConfirmListener implements ConfirmDialogBuilder.ConfirmListener {
    
    final FamilyFragment fragment;

    QuitConfirmListener(FamilyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(View view, Dialog dialog) {
        dialog.dismiss();
        String fid = UserSession.getInstance().getFid();
        if (!TextUtils.isEmpty(fid)) {
            fragment.getConfig().quitFamily(fid, fragment.new QuitFamilyCallback());
        }
    }
}
