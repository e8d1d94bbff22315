/*
 * Accept-button handler for a MemberInviteAdapter row. It passes the clicked view and its fixed
 * row position to the adapter's listener, and does nothing if that listener is null.
 */
package com.lornelio.ehome.ui.adapter;

import android.view.View;

class MemberInviteClickListener implements View.OnClickListener {
    final MemberInviteAdapter adapter;
    final int position;

    MemberInviteClickListener(MemberInviteAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(adapter.listener != null) {
            adapter.listener.onAcceptClick(v, position);
        }
    }
}
