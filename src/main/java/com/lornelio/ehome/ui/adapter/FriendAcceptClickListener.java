/*
 * Click handler for one friend-request row's accept button. It passes the row position it was
 * built with to the adapter's OnActionListener.
 */
package com.lornelio.ehome.ui.adapter;

import android.view.View;

class FriendAcceptClickListener implements View.OnClickListener {
    final FriendRequestAdapter adapter;
    final int position;
    FriendAcceptClickListener(FriendRequestAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onAction(position);
    }
}
