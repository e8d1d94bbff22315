package com.lornelio.ehome.ui.remind;

import android.os.Handler;
import android.os.Message;

import com.lornelio.ehome.R;
import com.lornelio.ehome.model.Reminder;

import java.util.List;

/**
 * Runs on the UI thread and puts the list that a background load sends with message 0 into the
 * adapter's list.
 */
class RemindListHandler extends Handler {

	final RemindListActivity activity;
	
	RemindListHandler( RemindListActivity activity ){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if( msg.what == 0 ){
			activity.reminds.clear();
			activity.reminds.addAll( (List<Reminder>) msg.obj );
			activity.adapter.notifyDataSetChanged();
			// The empty view is attached after loading, so it only appears once a load has
			// finished.
			activity.listView.setEmptyView( activity.findViewById( R.id.ll_remindlist ) );
		}
		super.handleMessage(msg);
	}
}
