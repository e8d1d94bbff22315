/*
 * Toggles a contact's checkbox when its row in CreateGroupActivity is tapped, and stores the new
 * state on the matching contact.
 */
package com.lornelio.ehome.ui.contacts;

import android.view.View;
import android.widget.AdapterView;

import com.lornelio.ehome.ui.adapter.SelectContactAdapter;

class CreateGroupItemClickListener implements AdapterView.OnItemClickListener {
    final CreateGroupActivity activity;

    CreateGroupItemClickListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SelectContactAdapter.SelectViewHolder holder = (SelectContactAdapter.SelectViewHolder) view
                .getTag();
        holder.checkBox.toggle();
        // Writing isSelect back to the model keeps the choice when this row view is reused for
        // another contact; position indexes contacts directly.
        activity.contacts.get(position).isSelect = holder.checkBox.isChecked();
    }
}
