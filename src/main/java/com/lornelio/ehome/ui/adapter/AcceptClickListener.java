/*
 * Click handler for a JoinOtherAdapter row's accept button; it forwards the button view and row
 * position captured at creation to the adapter's listener, not the view that was clicked.
 */
package com.lornelio.ehome.ui.adapter;

import android.view.View;

class AcceptClickListener implements View.OnClickListener {
    final JoinOtherAdapter adapter;
    final View view;
    final int position;

    AcceptClickListener(JoinOtherAdapter adapter, View view, int position) {
        this.adapter = adapter;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onAcceptClick(view, position);
    }
}
