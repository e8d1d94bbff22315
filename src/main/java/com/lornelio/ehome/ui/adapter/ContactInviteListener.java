/*
 * Forwards an invite button tap to the ContactAdapter's inviteCallback, with the row position
 * captured at bind time; when the callback is null the tap does nothing.
 */
package com.lornelio.ehome.ui.adapter;

import android.view.View;

class ContactInviteListener implements View.OnClickListener {
    final ContactAdapter adapter;
    final int position;

    ContactInviteListener(ContactAdapter contactAdapter, int i) {
        adapter = contactAdapter;
        position = i;
    }

    public void onClick(View view) {
        if (adapter.inviteCallback != null) {
            adapter.inviteCallback.onItemClick(view, position);
        }

    }
}
