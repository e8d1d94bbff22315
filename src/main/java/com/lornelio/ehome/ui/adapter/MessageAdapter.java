/*
 * Shows MessageRecord entries as list rows, each with a type icon, content text and a
 * day-formatted time. getView recycles rows through an ItemViewHolder kept in the view tag and
 * fetches the record through getItem. It then passes the record's typeIcon code to setTypeIcon,
 * which maps the code to a drawable.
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
import com.lornelio.ehome.model.MessageRecord;
import com.lornelio.ehome.util.DateUtil;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Held by reference, and getCount and getItem dereference it on each call, so it must be
     * non-null.
     */
    private List<MessageRecord> messages;

    public MessageAdapter(Context context, List<MessageRecord> messages){
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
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
            // Passing the parent with attachToRoot false gives the row layout params from the
            // parent without adding it, since the adapter view adds the row itself.
            convertView = inflater.inflate(R.layout.adapter_message, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_type);
            holder.extraView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        MessageRecord item = (MessageRecord) getItem(position);
        setTypeIcon(item.typeIcon, holder.imageView);
        holder.extraView.setText(item.content);
        holder.timeView.setText(DateUtil.formatDay(item.time));
        return convertView;
    }

    /**
     * Maps codes 1 to 6 to one drawable each, for example 5 to message_low_power. Any other code
     * leaves the ImageView as it was: the previous row's image on a recycled view, or whatever the
     * layout set on a fresh one.
     */
    private void setTypeIcon(int messageType, ImageView imageView){
        switch (messageType){
            case 1:
                imageView.setImageResource(R.drawable.message_add_watch);
                break;
            case 2:
                imageView.setImageResource(R.drawable.message_update_watch);
                break;
            case 3:
                imageView.setImageResource(R.drawable.message_exit_family);
                break;
            case 4:
                imageView.setImageResource(R.drawable.message_apily_family);
                break;
            case 5:
                imageView.setImageResource(R.drawable.message_low_power);
                break;
            case 6:
                imageView.setImageResource(R.drawable.message_fence);
                break;
        }
    }
}
