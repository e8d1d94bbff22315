/*
 * Lists FamilyInvite records and chooses the row text and controls from the invite's state. States
 * 5 and 6 fill invited_info1 with the show name and show a waiting or an added tip. State 7 builds
 * a "name + invited_info2 + family name" line and shows an accept button. Any other state uses
 * that same line with an added tip. Accept clicks go through MemberInviteClickListener to the
 * JoinOtherAdapter.OnAcceptClickListener held here.
 */
package com.lornelio.ehome.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.model.FamilyInvite;
import com.lornelio.ehome.widget.icon.BaseIcon;
import com.lornelio.ehome.widget.icon.IconLoader;

import java.util.List;

public class MemberInviteAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<FamilyInvite> items;
    private Context context;
    /**
     * Package-private so that MemberInviteClickListener can read it at click time; a null value
     * makes clicks do nothing.
     */
    JoinOtherAdapter.OnAcceptClickListener listener;

    public MemberInviteAdapter(Context context, List<FamilyInvite> items, JoinOtherAdapter.OnAcceptClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.listener = listener;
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
        if(convertView == null) {
            holder = new ItemViewHolder();
            convertView = inflater.inflate(R.layout.adapter_new_member, parent, false);
            holder.icon = (BaseIcon) convertView.findViewById(R.id.bi_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tipView = (TextView) convertView.findViewById(R.id.tv_tip);
            holder.acceptButton = (Button) convertView.findViewById(R.id.btn_accept);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        FamilyInvite item = (FamilyInvite) getItem(position);
        // The icon is loaded only when the item carries a non-empty icon string.
        if(!TextUtils.isEmpty(item.getIcon())) {
            IconLoader.loadImageView(holder.icon, item.getIcon());
        }
        // States 5 and 6 share the invited_info1 line and differ only in the tip: waiting for
        // verification or already added.
        if(item.getState() == 5) {
            holder.tipView.setVisibility(View.VISIBLE);
            holder.acceptButton.setVisibility(View.GONE);
            holder.nameView.setText(String.format(context.getString(R.string.invited_info1), item.getShowName()));
            holder.tipView.setText(R.string.wait_verify);
        } else if(item.getState() == 6) {
            holder.tipView.setVisibility(View.VISIBLE);
            holder.acceptButton.setVisibility(View.GONE);
            holder.nameView.setText(String.format(context.getString(R.string.invited_info1), item.getShowName()));
            holder.tipView.setText(R.string.had_add);
        } else if(item.getState() == 7) {
            holder.tipView.setVisibility(View.GONE);
            holder.acceptButton.setVisibility(View.VISIBLE);
            holder.nameView.setText(item.getShowName() + context.getString(R.string.invited_info2) + item.getShowFamilyName());
            holder.acceptButton.setOnClickListener(new MemberInviteClickListener(this, position));
        } else {
            holder.tipView.setVisibility(View.VISIBLE);
            holder.acceptButton.setVisibility(View.GONE);
            holder.nameView.setText(item.getShowName() + context.getString(R.string.invited_info2) + item.getShowFamilyName());
            holder.tipView.setText(R.string.had_add);
        }

        return convertView;
    }

}
