/*
 * Shows Reminder entries with a title, a send/receive icon, a status text and an unread marker.
 * When remindSendType is 2 the row uses the receive icon and shows read or unread. Every other
 * value uses the send icon and shows sent or not sent. getItem returns null past the end of the
 * list, and getView then leaves the inflated or recycled row as it is.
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
import com.lornelio.ehome.model.Reminder;

import java.util.ArrayList;

/**
 * 提醒适配器
 */
public class RemindListAdapter extends BaseAdapter {

    private ArrayList<Reminder> items;
    private LayoutInflater inflater;
    private Context context;

    public RemindListAdapter(Context context, ArrayList<Reminder> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end gives null instead of throwing.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            // A row is inflated and its child views are cached only when there is no recycled row;
            // otherwise the holder comes from the tag.
            convertView = inflater.inflate(R.layout.adapter_remindlist, parent, false);
            holder = new ItemViewHolder();
            holder.contentView = convertView.findViewById(R.id.contains);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_type);
            holder.leftImage = (ImageView) convertView.findViewById(R.id.iv_status);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        Reminder reminder = (Reminder) getItem(position);
        if (reminder != null) {
            holder.nameView.setText(reminder.remindTitle);
            if (reminder.remindSendType == 2) { //他设置的提醒
                holder.imageView.setImageResource(R.drawable.remind_receive);
                // isReaded 1 hides the unread marker and shows had_read; any other value shows the
                // marker with no_read.
                if (reminder.isReaded == 1) { //已读
                    holder.leftImage.setVisibility(View.INVISIBLE);
                    holder.timeView.setText(context.getString(R.string.had_read));
                } else {
                    holder.timeView.setText(context.getString(R.string.no_read));
                    holder.leftImage.setVisibility(View.VISIBLE);
                }
            } else {
                // isSend 1 shows had_send and any other value shows no_send; the unread marker is
                // always hidden in this branch.
                if (reminder.isSend == 1) { //已发送
                    holder.timeView.setText(context.getString(R.string.had_send));
                } else {
                    holder.timeView.setText(context.getString(R.string.no_send));
                }
                holder.imageView.setImageResource(R.drawable.remind_send);
                holder.leftImage.setVisibility(View.INVISIBLE);
            }
        }


        return convertView;
    }
}
