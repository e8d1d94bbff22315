/*
 * Shows ChartItem heart-rate readings as numbered rows. Each row holds the reading, a 1-based
 * index, and the start time formatted to the minute by DateUtil.formatMinute. Row views are cached
 * in an ItemViewHolder tag and reused.
 */
package com.lornelio.ehome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.health.model.ChartItem;
import com.lornelio.ehome.util.DateUtil;

import java.util.List;

public class RateHistoryAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<ChartItem> items;
	private Context context;
	
	public RateHistoryAdapter (Context context, List<ChartItem> items){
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
		if(convertView == null){
			holder = new ItemViewHolder();
			convertView = inflater.inflate(R.layout.adapter_rate_history_list, parent, false);
			holder.timeView= (TextView)convertView.findViewById(R.id.tv_time);
			holder.extraView = (TextView)convertView.findViewById(R.id.tv_position);
			holder.unreadView = (TextView)convertView.findViewById(R.id.tv_heart_rate);
			convertView.setTag(holder);
		}else{
			holder  = (ItemViewHolder)convertView.getTag();
		}
		ChartItem item = (ChartItem)getItem(position);
		// Rows are filled only for non-null items.
		if(item != null) {
			// Concatenating with an empty string turns heartRate into its text form before it goes
			// to setText.
			holder.unreadView.setText(item.heartRate + "");
			// Numbering starts at 1, so position 0 shows "1"; the holder's extraView slot holds
			// the tv_position field here.
			holder.extraView.setText(String.valueOf(position+1));
			holder.timeView.setText(DateUtil.formatMinute(item.startTime));
		}
		return convertView;
	}
}
