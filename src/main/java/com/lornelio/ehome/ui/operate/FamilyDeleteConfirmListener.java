/*
 * Confirm handler for the family-list delete dialog: it dismisses the dialog, deletes the relation
 * at the long-pressed row through FamilyRelationDao, then has the activity reload its list.
 */
package com.lornelio.ehome.ui.operate;

import android.app.Dialog;
import android.view.View;

import com.lornelio.ehome.sdk.db.FamilyRelationDao;
import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;

class FamilyDeleteConfirmListener implements ConfirmDialogBuilder.ConfirmListener {
    final FamilyLongClickListener listener;
    final int position;
    FamilyDeleteConfirmListener(FamilyLongClickListener familyLongClickListener, int i) {
        listener = familyLongClickListener;
        position = i;
    }

    @Override
    public void onConfirm(View view, Dialog dialog) {
        dialog.dismiss();
        // The row is looked up when the user confirms, in the activity's current families list.
        FamilyRelationDao.deleteRelation(listener.activity.families.get(position));
        listener.activity.refreshFamilyList();
    }
}
