/*
 * Leaves member edit mode when the grid's blank area is touched: it clears
 * GroupDetailActivity.editing, passes it to the member adapter and returns true.
 */
package com.lornelio.ehome.ui.contacts;

import com.lornelio.ehome.widget.MyGridView;

class GridEditModeListener implements MyGridView.BlankTouchListener {
	final GroupDetailActivity activity;

	GridEditModeListener(GroupDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onBlankTouch() {
		activity.editing = false;
		activity.memberAdapter.setEditMode(activity.editing);
		return true;
	}
}
