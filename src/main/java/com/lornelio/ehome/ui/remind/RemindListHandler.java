package com.lornelio.ehome.ui.remind;

import android.os.Handler;
import android.os.Message;

import com.lornelio.ehome.R;

/**
 * Runs on the UI thread and applies list changes after a background load sends message 0.
 */
class RemindListHandler extends Handler {

	final RemindListActivity activity;
	
	RemindListHandler( RemindListActivity activity ){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if( msg.what == 0 ){
			activity.adapter.notifyDataSetChanged();
			// The empty view is attached after loading, so it only appears once a load has
			// finished.
			activity.listView.setEmptyView( activity.findViewById( R.id.ll_remindlist ) );
		}
		super.handleMessage(msg);
	}
}
