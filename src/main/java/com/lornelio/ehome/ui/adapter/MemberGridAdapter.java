/*
 * Binds a list of UserInfo members to grid cells, each showing an InfoIcon and a name. getView
 * reuses inflated cells through an ItemViewHolder kept in the view tag. It then fills a cell only
 * when the list is non-null, the position is in range and the member at it is non-null.
 */
package com.lornelio.ehome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.model.UserInfo;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.PhoneUtils;
import com.lornelio.ehome.widget.icon.IconLoader;
import com.lornelio.ehome.widget.icon.InfoIcon;

import java.util.ArrayList;

public class MemberGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * Public and held by reference rather than copied, and read again on each getCount and getView
     * call.
     */
    public ArrayList<UserInfo> members;

    public MemberGridAdapter(Context context, ArrayList<UserInfo> members){
        this.context = context;
        this.members = members;
    }

    @Override
    public int getCount() {
        // A null list still reports one cell, which getView returns inflated but with no member
        // data bound.
        return members == null ? 1 : members.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the UserInfo at that position.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_member_grid, null);
            holder.infoIcon = (InfoIcon) convertView.findViewById(R.id.ii_member_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // Cells whose member is null or out of range keep whatever icon and name the recycled view
        // last showed.
        if(members != null) {
            if(position >= 0 && position < members.size()) {
                UserInfo u = members.get(position);
                if (u != null) {
                    Logger.info(this, "icon is " + u.icon);
                    holder.infoIcon.setDeviceType(u.userType);
                    IconLoader.loadImageView(holder.infoIcon, u.icon);
                    holder.nameView.setText(PhoneUtils.defaultIfEmpty(u.nick, u.remark));
                }
            }
        }
        return convertView;
    }
}
