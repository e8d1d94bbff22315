/*
 * Long-press handler for the family list: it opens the delete-contacts dialog, whose confirm
 * button goes to a FamilyDeleteConfirmListener holding this listener (its route to the activity)
 * and the pressed position.
 */
package com.lornelio.ehome.ui.operate;

import android.view.View;
import android.widget.AdapterView;

import com.lornelio.ehome.widget.dialog.DialogFactory;

class FamilyLongClickListener implements AdapterView.OnItemLongClickListener {
    final JoinOtherFamilyActivity activity;
    FamilyLongClickListener(JoinOtherFamilyActivity joinOtherFamilyActivity) {
        activity = joinOtherFamilyActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        DialogFactory.createDeleteContactsDialog(new FamilyDeleteConfirmListener(FamilyLongClickListener.this, position)).show();
        // Returning true consumes the long press, so no item click fires after it.
        return true;
    }
}
