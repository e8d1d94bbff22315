/*
 * Long-press handler for the friend list: it shows the delete-contacts dialog with a
 * FriendDeleteConfirmListener holding this listener and the pressed position, and returns true to
 * consume the press.
 */
package com.lornelio.ehome.ui.operate;

import android.view.View;
import android.widget.AdapterView;

import com.lornelio.ehome.widget.dialog.DialogFactory;

class FriendLongClickListener implements AdapterView.OnItemLongClickListener {
    final FindNewFriendActivity activity;
    FriendLongClickListener(FindNewFriendActivity findNewFriendActivity) {
        activity = findNewFriendActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        DialogFactory.createDeleteContactsDialog(new FriendDeleteConfirmListener(FriendLongClickListener.this, position)).show();
        return true;
    }
}
