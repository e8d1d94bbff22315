/*
 * Lists Contact search results as rows of name and phone number. getView inflates a row only when
 * none is recycled, caches its two TextViews in an ItemViewHolder tag, and binds getName and
 * getNumber from the item at that position.
 */
package com.lornelio.ehome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.health.model.Contact;

import java.util.List;

public class SearchContactsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Kept by reference, so changes to the caller's list show after the next notifyDataSetChanged.
     */
    private List<Contact> items;
    private Context context;

    public SearchContactsAdapter(Context context, List<Contact> items) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = inflater.inflate(R.layout.adapter_search_contacts, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            // The holder's extraView slot holds the phone field in this layout.
            holder.extraView = (TextView) convertView.findViewById(R.id.tv_phone);
            convertView.setTag(holder);
        } else
            holder = (ItemViewHolder) convertView.getTag();

        Contact item = (Contact) getItem(position);
        // Both texts are set on every bind, so a recycled row does not keep another contact's
        // values.
        holder.nameView.setText(item.getName());
        holder.extraView.setText(item.getNumber());
        return convertView;
    }

}
