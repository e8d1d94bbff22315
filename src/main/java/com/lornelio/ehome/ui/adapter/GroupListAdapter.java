/*
 * Lists chat groups by name with a composite GroupIcon, reusing row views through an
 * ItemViewHolder stored in each view's tag. getItem returns the ChatGroup itself, and getView
 * reads each row through it.
 */
package com.lornelio.ehome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.model.ChatGroup;
import com.lornelio.ehome.widget.icon.GroupIcon;

import java.util.ArrayList;

public class GroupListAdapter extends BaseAdapter {

	private ArrayList<ChatGroup> groups;
	private LayoutInflater inflater;

	public GroupListAdapter(Context context, ArrayList<ChatGroup> groups) {
		inflater = LayoutInflater.from(context);
		this.groups = groups;
	}

	@Override
	public int getCount() {
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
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
			// Inflating against parent without attaching gives the row layout params from the
			// parent, and the ListView attaches the row itself.
			convertView = inflater.inflate(R.layout.adapter_grouplist, parent,
					false);
			holder.groupIcon = (GroupIcon) convertView
					.findViewById(R.id.gi_grouplist);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		ChatGroup group = (ChatGroup) getItem(position);
		holder.nameView.setText(group.groupName);
		// The limit -1 keeps trailing empty entries, so icons "a,b," splits into "a", "b" and ""
		// instead of just two strings.
		holder.groupIcon.loadGroupIcon(group.gid, group.icons.split(",", -1));
		return convertView;
	}

}
