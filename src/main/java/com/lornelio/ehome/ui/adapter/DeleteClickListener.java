/*
 * Click handler for a GroupMemberAdapter delete icon; it passes the clicked view and the row
 * position bound at creation to the adapter's listener.
 */
package com.lornelio.ehome.ui.adapter;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final GroupMemberAdapter adapter;
    final int position;

    DeleteClickListener(GroupMemberAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onDeleteClick(v, position);
    }
}
