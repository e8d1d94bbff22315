/*
 * Enters member edit mode on a long press of any grid item by setting GroupDetailActivity.editing
 * and passing it to the member adapter; returning true consumes the press, so no item click
 * follows.
 */
package com.lornelio.ehome.ui.contacts;

import android.view.View;
import android.widget.AdapterView;

class GroupItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final GroupDetailActivity activity;

	GroupItemLongClickListener(GroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.editing = true;
		activity.memberAdapter.setEditMode(activity.editing);
		return true;
	}
}
