/*
 * Records which contact row is being edited. When a name field gains focus, its Integer tag
 * becomes the adapter's selectedPosition.
 */
package com.lornelio.ehome.ui.adapter;

import android.view.View;

class NameFocusListener implements View.OnFocusChangeListener {
    final WatchContactsAdapter adapter;

    NameFocusListener(WatchContactsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
            adapter.selectedPosition = (Integer)v.getTag();
        }
    }
}
