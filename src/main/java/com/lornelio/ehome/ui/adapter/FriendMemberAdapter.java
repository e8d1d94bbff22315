/*
 * Feeds a ListView with friend rows grouped under index letters. Each element of members is read
 * as a SortableFriend for its header flag and sort key, and as a FriendInfo for its icon and
 * names. Rows reuse inflated views through an ItemViewHolder kept in the view's tag.
 */
package com.lornelio.ehome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.model.FriendInfo;
import com.lornelio.ehome.model.SortableFriend;
import com.lornelio.ehome.util.PhoneUtils;
import com.lornelio.ehome.widget.icon.BaseIcon;
import com.lornelio.ehome.widget.icon.IconLoader;

import java.util.ArrayList;

public class FriendMemberAdapter extends BaseAdapter {

	public ArrayList members;
	private Context context;

	public FriendMemberAdapter(Context context, ArrayList members) {
		this.context = context;
		this.members = members;

	}

	@Override
	public int getCount() {

		// A null list reports no rows, so getView is never asked for one.
		return members==null?0:members.size();

	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the member; callers that need the friend must read
		// members directly.
		return position;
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_friend_member, null);
			holder.icon = (BaseIcon) convertView
					.findViewById(R.id.bi_member_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.divider = convertView.findViewById(R.id.v_line);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		SortableFriend sortableFriend = (SortableFriend) members.get(position);
		// Header rows show the index letter from sortKey and hide the divider; the else branch
		// undoes both, which a recycled view needs because it may have been a header before.
		if (sortableFriend.isHead) {// 有索引的项
			convertView.findViewById(R.id.llShowIndex).setVisibility(
					View.VISIBLE);
			((TextView)(convertView.findViewById(R.id.tvIndex))).setText(String.valueOf(sortableFriend.sortKey));

			holder.divider.setVisibility(View.GONE);
			
		} else {// 没有索引的项 隐藏分组索引相关的控件
			convertView.findViewById(R.id.llShowIndex).setVisibility(
					View.GONE);
			holder.divider.setVisibility(View.VISIBLE);
		}

		if (members != null && position >= 0 && position < members.size()) {
			FriendInfo info = (FriendInfo) members.get(position);
			if (info != null) {
				// The icon and name are set on every bind, so a recycled row never shows the
				// previous friend.
				IconLoader.loadImageView(holder.icon, info.icon);
				holder.nameView.setText(PhoneUtils.defaultIfEmpty(info.nick, info.remark));
			}
		}

		return convertView;
	}
}
