/*
 * Copies edited name text into the contact at the adapter's selectedPosition, which is set when a
 * name field takes focus. Writes are skipped while bindingEnabled is false, so text the adapter
 * sets during binding is not stored back.
 */
package com.lornelio.ehome.ui.adapter;

import android.text.Editable;
import android.text.TextWatcher;

class NameTextWatcher implements TextWatcher {
    final WatchContactsAdapter adapter;

    NameTextWatcher(WatchContactsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if(adapter.bindingEnabled) {
            adapter.items.get(adapter.selectedPosition).name = s.toString();
        }
    }
}
