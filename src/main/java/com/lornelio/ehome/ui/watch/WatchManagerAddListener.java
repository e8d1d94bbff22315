/*
 * Title add-button handler for WatchManagerActivity. It opens the zxing barcode CaptureActivity
 * with captureType 2, whereas WatchSetActivity's change-binding row opens it with captureType 1.
 */
package com.lornelio.ehome.ui.watch;

import android.content.Intent;
import android.view.View;

import com.lornelio.ehome.widget.title.AddTitleView;
import com.google.zxing.client.android.CaptureActivity;

class WatchManagerAddListener implements AddTitleView.OnAddClickListener {

	final WatchManagerActivity activity;

	WatchManagerAddListener(WatchManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAddClick(View view) {
		Intent intent = new Intent(activity.self, CaptureActivity.class);
		intent.putExtra("captureType", 2);
		activity.openPage(intent);
	}

}
