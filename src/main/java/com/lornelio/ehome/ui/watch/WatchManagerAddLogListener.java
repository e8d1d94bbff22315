/*
 * Add-click listener for WatchManagerAdapter that only writes a debug log entry through the image
 * loader's L utility and changes no state.
 */
package com.lornelio.ehome.ui.watch;

import android.view.View;

import com.lornelio.ehome.ui.adapter.WatchManagerAdapter;
import com.nostra13.universalimageloader.utils.L;

class WatchManagerAddLogListener implements WatchManagerAdapter.OnAddClickListener {

	final WatchManagerActivity activity;

	WatchManagerAddLogListener(WatchManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAddClick(View view) {
		L.d("添加手表","onAddClick");
	}

}
