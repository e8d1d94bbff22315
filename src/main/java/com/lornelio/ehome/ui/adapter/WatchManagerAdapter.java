/*
 * Lists watch devices, showing each owner's nickname and icon, the battery level and the last
 * update time as hours and minutes. The adapter also acts as a click listener that forwards clicks
 * to the OnAddClickListener passed in, when one is set. Views that should trigger it must register
 * the adapter themselves, since getView does not.
 */
package com.lornelio.ehome.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.model.DeviceInfo;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.util.DateUtil;
import com.lornelio.ehome.widget.BatteryView;
import com.lornelio.ehome.widget.icon.BaseIcon;
import com.lornelio.ehome.widget.icon.IconLoader;
import com.nostra13.universalimageloader.utils.L;

import java.util.ArrayList;

public class WatchManagerAdapter extends BaseAdapter implements View.OnClickListener {
    private OnAddClickListener listener;
    private LayoutInflater inflater;
    private ArrayList<DeviceInfo> watchList;

    public WatchManagerAdapter(BaseActivity activity, ArrayList<DeviceInfo> watchs,
            OnAddClickListener listener) {
        inflater = LayoutInflater.from(activity);
        this.watchList = watchs;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return watchList.size();
    }

    public Object getItem(int item) {
        return watchList.get(item);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;

        if (convertView == null) {
            holder = new ItemViewHolder();

            convertView = inflater.inflate(R.layout.adapter_watchmanager, parent, false);

            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.icon = (BaseIcon) convertView.findViewById(R.id.bi_icon);
            holder.batteryView = (BatteryView) convertView.findViewById(R.id.bv_percpercent);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);

            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // Each device must carry an owner, since its nick and icon are read without a null check.
        DeviceInfo watch = (DeviceInfo) getItem(position);

        holder.batteryView.setPercent(watch.battery);
        holder.timeView.setText(DateUtil.formatHourMinute(watch.lastTime));
        holder.nameView.setText(watch.owner.nick);

        IconLoader.loadLowIcon(holder.icon, watch.owner.icon);

        return convertView;
    }

    @Override
    public void onClick(View view) {
        // Logs a debug line through the image loader library's logger before forwarding the click.
        L.d("添加手表", "onClick");
        if (listener != null) {
            listener.onAddClick(view);
        }

    }

    /**
     * Callback for clicks the adapter forwards, receiving the clicked view.
     */
    public interface OnAddClickListener {
        public void onAddClick(View view);
    }
}
