/*
 * Shows SelectableUser entries as rows with a check box, a nickname and a low-resolution icon.
 * getView reuses a recycled row through the ViewHolder kept in its tag, then copies the item's
 * isSelect, nick and icon into it. The adapter keeps the caller's list by reference, so it shows
 * whatever that list holds when the rows are next drawn.
 */
package com.lornelio.ehome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.model.SelectableUser;
import com.lornelio.ehome.widget.icon.BaseIcon;
import com.lornelio.ehome.widget.icon.IconLoader;

import java.util.ArrayList;

public class ChangeWatchAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Shared with the caller; getCount and getView read it on every call, and item ids are just
     * positions.
     */
    private ArrayList<SelectableUser> items;

    public ChangeWatchAdapter(Context context, ArrayList<SelectableUser> items) {
        inflater = LayoutInflater.from(context);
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
        ViewHolder holder;
        // A null convertView means there is no recycled row, so one is inflated and its child
        // views are cached in a ViewHolder tag so that reuse can skip findViewById.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_changewatch, parent, false);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
            holder.icon = (BaseIcon) convertView.findViewById(R.id.bi);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SelectableUser item = items.get(position);
        // Checked state is set on every bind because a recycled row would otherwise keep the
        // previous item's state.
        holder.checkBox.setChecked(item.isSelect);
        holder.nameView.setText(item.nick);
        IconLoader.loadLowIcon(holder.icon, item.icon);
        return convertView;
    }

    public static class ViewHolder {
        public CheckBox checkBox;
        public BaseIcon icon;
        public TextView nameView;
    }
}
