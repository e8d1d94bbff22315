/*
 * Contact picker list: each SortableFriend row shows a name, an icon and a check box that mirrors
 * its isSelect flag, with index headers above rows marked isHead. Rows are cached in a
 * SelectViewHolder on the view tag, and its public checkBox lets code holding a row's tag reach
 * the box. hideCheckBox is fixed at construction and hides every check box.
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
import com.lornelio.ehome.model.SortableFriend;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.PhoneUtils;
import com.lornelio.ehome.widget.icon.BaseIcon;
import com.lornelio.ehome.widget.icon.IconLoader;

import java.util.List;

public class SelectContactAdapter extends BaseAdapter {

	static public class SelectViewHolder {
		TextView        name;
		public CheckBox checkBox;
		BaseIcon        icon;
		View 			divider;
	}

	private Context	context;
	private List<SortableFriend> members;
	private LayoutInflater inflater;
	/**
	 * Set only in the constructor, so getView never has to make a hidden box visible again on a
	 * recycled row.
	 */
	private boolean hideCheckBox;
	
	public SelectContactAdapter(Context context, List<SortableFriend> members, boolean hideCheckBox) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.members = members;
		this.hideCheckBox = hideCheckBox;
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectViewHolder holder;
		if (convertView == null) {
			holder = new SelectViewHolder();
			convertView = inflater.inflate(R.layout.adapter_add_group, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.tvName);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);
			holder.icon = (BaseIcon) convertView.findViewById(R.id.ri_head_icon);
			holder.divider = convertView.findViewById(R.id.v_line);
			convertView.setTag(holder);
		} else {
			holder = (SelectViewHolder) convertView.getTag();
		}
		SortableFriend info = members.get(position);
		if(position==0){
			holder.divider.setVisibility(View.GONE);
		}
		// Header rows show sortKey in tvIndex and hide the divider; other rows hide the header and
		// show the divider, so both cases reset recycled views.
		if (info.isHead) {// 有索引的项
			convertView.findViewById(R.id.llShowIndex).setVisibility(
					View.VISIBLE);
			TextView tvIndex = (TextView) convertView.findViewById(R.id.tvIndex);
			tvIndex.setText(String.valueOf(members.get(position).sortKey));

			holder.divider.setVisibility(View.GONE);
			
		} else {// 没有索引的项 隐藏分组索引相关的控件
			convertView.findViewById(R.id.llShowIndex).setVisibility(
					View.GONE);
			holder.divider.setVisibility(View.VISIBLE);
		}

		holder.name.setText(PhoneUtils.defaultIfEmpty(info.nick, info.remark));
		// The checked state is rewritten from isSelect on each bind, so a recycled row never keeps
		// another contact's tick.
		holder.checkBox.setChecked(info.isSelect);
		Logger.info(this, "info.icon==" + info.icon);
		IconLoader.loadImageView(holder.icon, info.icon);
		if(hideCheckBox){
			holder.checkBox.setVisibility(View.GONE);
		}
		return convertView;
	}

}
