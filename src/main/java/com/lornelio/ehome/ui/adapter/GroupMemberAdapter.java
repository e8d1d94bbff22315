/*
 * Member rows with a trailing add cell, plus an edit mode that shows per-member delete icons. Both
 * the row count and each row's layout depend on editMode, so setEditMode goes through
 * notifyDataSetChanged for the view to re-query them. Delete taps reach the OnDeleteClickListener
 * through a DeleteClickListener, which reads the package-private listener field.
 */
package com.lornelio.ehome.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.FriendInfo;
import com.lornelio.ehome.util.PhoneUtils;
import com.lornelio.ehome.widget.icon.BaseIcon;
import com.lornelio.ehome.widget.icon.IconLoader;

import java.util.ArrayList;

public class GroupMemberAdapter extends BaseAdapter {

	public ArrayList<FriendInfo> members;
	private Context context;
	private boolean editMode;
	/**
	 * Package-private so DeleteClickListener can call it; when it is null, no delete handler is
	 * attached.
	 */
	OnDeleteClickListener listener;

	public GroupMemberAdapter(Context context, ArrayList<FriendInfo> members,
			OnDeleteClickListener listener) {
		this.context = context;
		this.members = members;
		this.listener = listener;
	}

	@Override
	public int getCount() {

		// Outside edit mode one extra row is the add cell: 4 members give 5 rows, and 4 in edit
		// mode. A null list gives 1 row in edit mode and 0 otherwise.
		return editMode ? (members == null ? 1 : members.size()) : (members == null ? 0
				: members.size() + 1);

	}

	@Override
	public Object getItem(int position) {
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
					R.layout.adapter_group_member, null);
			holder.icon = (BaseIcon) convertView
					.findViewById(R.id.bi_member_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.deleteImage = (ImageView) convertView
					.findViewById(R.id.iv_delete);
			holder.contentLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_content);
			holder.addLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_add);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		if (members != null) {
			// Positions inside the list are members. The position one past the end is only counted
			// outside edit mode, and it becomes the add cell by swapping contentLayout and
			// addLayout.
			if (position >= 0 && position < members.size()) {
				holder.contentLayout.setVisibility(View.VISIBLE);
				holder.addLayout.setVisibility(View.GONE);

				FriendInfo info = members.get(position);
				if (editMode) {
					// The signed-in user's own row, matched by uid against UserSession, gets no
					// delete icon.
					if (!info.uid.equals(UserSession.getInstance().getUid()))// 自己不能删除自己
						holder.deleteImage.setVisibility(View.VISIBLE);
					else
						holder.deleteImage.setVisibility(View.GONE);
					if (listener != null)
						holder.deleteImage
								.setOnClickListener(new DeleteClickListener(this,position));
				} else {
					holder.deleteImage.setVisibility(View.GONE);
				}

				if (info != null) {
					IconLoader.loadImageView(holder.icon, info.icon);
					holder.nameView.setText(PhoneUtils.defaultIfEmpty(info.nick, info.remark));
				}
			} else {
				holder.contentLayout.setVisibility(View.GONE);
				holder.addLayout.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		notifyDataSetChanged();
	}

	public interface OnDeleteClickListener {
		void onDeleteClick(View view, int position);
	}
}
