/*
 * Lists users with an avatar, a nickname and a check mark showing whether each is selected. Rows
 * are recycled through an ItemViewHolder. Every bind sets the icon type, loads the icon and
 * updates the check mark, so toggling isSelect on a user and refreshing the list is enough to show
 * the change.
 */
package com.lornelio.ehome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.model.SelectableUser;
import com.lornelio.ehome.widget.icon.IconLoader;
import com.lornelio.ehome.widget.icon.InfoIcon;

import java.util.ArrayList;

public class UserListAdapter extends BaseAdapter {
    private ArrayList<SelectableUser> users;
    private LayoutInflater inflater;

    public UserListAdapter(Context context, ArrayList<SelectableUser> users) {
        inflater = LayoutInflater.from(context);

        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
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

            // Inflated without a parent, so the root's layout parameters from the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.adapter_change_user, null, false);

            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);

            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_check);
            holder.infoIcon = (InfoIcon) convertView.findViewById(R.id.ii_member_icon);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        SelectableUser user = (SelectableUser) getItem(position);
        // The icon type is set before the image loads, on every bind, so a recycled row never
        // keeps the previous user's type.
        holder.infoIcon.setDeviceType(user.userType);
        IconLoader.loadMiddleIcon(holder.infoIcon, user.icon);

        holder.nameView.setText(user.nick);
        if ((user.isSelect)) {
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the check mark's space, so a row's layout is the
            // same whether it is selected or not.
            holder.imageView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

}
