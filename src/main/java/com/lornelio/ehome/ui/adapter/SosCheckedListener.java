/*
 * Writes a check box's state into the sos flag of the contact whose position is stored in the
 * box's Integer tag, so toggles are kept in the adapter's list.
 */
package com.lornelio.ehome.ui.adapter;

import android.widget.CompoundButton;

class SosCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final WatchContactsAdapter adapter;
    SosCheckedListener(WatchContactsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int position = (Integer) buttonView.getTag();
        adapter.items.get(position).sos = isChecked;
    }
}
