/*
 * Handles taps on the group detail member grid in three cases: a tap while editing only leaves
 * edit mode, a tap on a member opens that member's profile, and any other position opens
 * CreateGroupActivity in edit mode for this group.
 */
package com.lornelio.ehome.ui.contacts;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lornelio.ehome.app.ActivityLauncher;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
	final GroupDetailActivity activity;

	GroupItemClickListener(GroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activity.editing) {
			activity.editing = false;
			activity.memberAdapter.setEditMode(activity.editing);
			return;
		}

		// Positions below friendsList.size() are members.
		if (position >= 0
				&& position < activity.groupInfo.friendsList.size()) {
			ActivityLauncher.openUserInfo(activity.self, activity.groupInfo.friendsList
					.get(position));
			return;
		}

		// Any position at or past friendsList.size() ends up here; for example, with three
		// members, position 3 opens the edit page.
		Intent data = new Intent(activity, CreateGroupActivity.class);
		data.putExtra("edit_group", true);
		data.putExtra("group_id", activity.groupInfo.gid);
		data.putExtra("group_info", activity.groupInfo);
		activity.openPage(data);
	}
}
