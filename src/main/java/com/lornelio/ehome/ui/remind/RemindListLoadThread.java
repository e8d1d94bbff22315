package com.lornelio.ehome.ui.remind;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.db.RemindStore;

import java.util.Collections;

/**
 * Reloads the reminders from the store, sorts them newest first, and tells the handler to redraw
 * the list.
 */
class RemindListLoadThread extends Thread {

	final RemindListActivity activity;
	
	RemindListLoadThread( RemindListActivity activity ){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		super.run();
		// The list is cleared and refilled on this background thread while the adapter may still
		// be reading it.
		activity.reminds.clear();
		activity.reminds.addAll( RemindStore.loadReminds(UserSession.getInstance().getUid()) );
		Collections.sort(activity.reminds, activity.comparator );
		activity.handler.sendEmptyMessage(0);
	}
	

}
