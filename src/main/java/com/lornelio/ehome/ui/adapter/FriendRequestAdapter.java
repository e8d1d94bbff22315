/*
 * Lists FriendOperation records as rows with an icon, a display name, a status tip and an accept
 * button. getView picks what to show from the item's state code: state 3 shows the accept button,
 * and 4, 1 and any other value show a text tip instead. Each accept button gets a
 * FriendAcceptClickListener that holds its row position and reads this adapter's listener field
 * only when clicked, so a setListener call also reaches rows already on screen.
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
import com.lornelio.ehome.model.FriendOperation;
import com.lornelio.ehome.widget.icon.BaseIcon;
import com.lornelio.ehome.widget.icon.IconLoader;

import java.util.List;

public class FriendRequestAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<FriendOperation> items;
    private Context context;
    /**
     * Package-private so that FriendAcceptClickListener can read it when a click arrives.
     */
    OnActionListener listener;

    public FriendRequestAdapter(Context context, List<FriendOperation> items, OnActionListener listener) {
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
            convertView = inflater.inflate(R.layout.adapter_new_friend, parent, false);
            holder.icon = (BaseIcon) convertView.findViewById(R.id.bi_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tipView = (TextView) convertView.findViewById(R.id.tv_tip);
            holder.acceptButton = (Button) convertView.findViewById(R.id.btn_accept);
            holder.extraView = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        FriendOperation item = (FriendOperation) getItem(position);
        holder.nameView.setText(item.getShowName());
        IconLoader.loadLowIcon(holder.icon, item.icon);
        // State 4 shows the already-added tip with the same content line as state 3.
        if(item.state == 4) {
            holder.tipView.setVisibility(View.VISIBLE);
            holder.acceptButton.setVisibility(View.GONE);
            holder.tipView.setText(R.string.had_add);
            holder.extraView.setText(R.string.other_add_friend);
        } else if(item.state == 3) { //对方加了我
            holder.tipView.setVisibility(View.GONE);
            holder.acceptButton.setVisibility(View.VISIBLE);
            holder.extraView.setText(R.string.other_add_friend);
        }  else if(item.state == 1) { //等待验证
            holder.tipView.setVisibility(View.VISIBLE);
            holder.acceptButton.setVisibility(View.GONE);
            holder.tipView.setText(R.string.wait_verify);
            holder.extraView.setText(String.format(context.getString(R.string.add_you_friend), item.nick));
        } else {
            holder.tipView.setVisibility(View.VISIBLE);
            holder.acceptButton.setVisibility(View.GONE);
            holder.tipView.setText(R.string.had_add);
            holder.extraView.setText(String.format(context.getString(R.string.add_you_friend), item.nick));
        }

        // A new listener is attached on every bind so that a recycled row reports its current
        // position, not the one it was first built for.
        holder.acceptButton.setOnClickListener(new FriendAcceptClickListener(this, position));
        return convertView;
    }

    public OnActionListener getListener() {
        return listener;
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    public interface OnActionListener {
        void onAction(int position);
    }
}
