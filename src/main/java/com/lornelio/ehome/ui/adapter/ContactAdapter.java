/*
 * Shows a contact list with section headers taken from each contact's sort key and, for each
 * contact, either a status label or an invite button. Rows are recycled through an ItemViewHolder.
 * Each bind attaches a fresh ContactInviteListener holding the row position, which forwards taps
 * to the callback given at construction.
 */
package com.lornelio.ehome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.health.model.Contact;

import java.util.List;

public class ContactAdapter extends BaseAdapter {
    private List<Contact> contacts;
    private LayoutInflater inflater;
    private Context context;
    OnItemClickListener inviteCallback;
    private int inviteMode;

    public ContactAdapter(Context context, List<Contact> contacts, OnItemClickListener callback,
            int inviteMode) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.contacts = contacts;
        this.inviteCallback = callback;
        this.inviteMode = inviteMode;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;

        if (convertView == null) {
            holder = new ItemViewHolder();

            convertView = inflater.inflate(R.layout.adapter_contacts_item, parent, false);

            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.unreadView = ((TextView) convertView.findViewById(R.id.tvNumber));
            holder.extraView = (TextView) convertView.findViewById(R.id.tv_state);
            holder.acceptButton = (Button) convertView.findViewById(R.id.btn_invited);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        Contact contact = (Contact) getItem(position);
        // Header rows show the contact's sort key above the row; the empty-string concatenation
        // turns the key into text. Other rows hide the header, which matters because views are
        // recycled.
        if (contact.isHead()) {
            convertView.findViewById(R.id.llShowIndex).setVisibility(View.VISIBLE);
            ((TextView) convertView.findViewById(R.id.tvIndex)).setText(""
                    + contacts.get(position).getSortKey());
        } else {
            convertView.findViewById(R.id.llShowIndex).setVisibility(View.GONE);
        }

        holder.nameView.setText(contact.getName());
        holder.unreadView.setText(contact.getNumber());

        // States 1 and 2 both show the added label and state 3 shows the invited label; any other
        // state shows the invite button.
        if ((contact.getState() == 2) || (contact.getState() == 1)) {
            holder.extraView.setVisibility(View.VISIBLE);
            holder.acceptButton.setVisibility(View.GONE);
            holder.extraView.setText(R.string.had_add);
        } else if (contact.getState() == 3) {
            holder.extraView.setVisibility(View.VISIBLE);
            holder.acceptButton.setVisibility(View.GONE);
            holder.extraView.setText(R.string.had_invited);
        } else {
            holder.extraView.setVisibility(View.GONE);
            holder.acceptButton.setVisibility(View.VISIBLE);
        }

        // A new listener is attached on each bind so that a recycled row reports its current
        // position, not the one it was created for.
        holder.acceptButton.setOnClickListener(new ContactInviteListener(this, position));
        // Unless invite mode is 1, the button is hidden whatever the contact's state.
        if (inviteMode != 1) {
            holder.acceptButton.setVisibility(View.GONE);
        }
        return convertView;
    }
}
