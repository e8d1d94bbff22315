package com.lornelio.ehome.ui.remind;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.Reminder;
import com.lornelio.ehome.sdk.db.RemindStore;

import java.util.ArrayList;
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
		// The list is loaded and sorted here; the handler puts it into the adapter's list on the
		// main thread, so the adapter never reads a list that is being refilled.
		ArrayList<Reminder> reminds = RemindStore.loadReminds(UserSession.getInstance().getUid());
		Collections.sort(reminds, activity.comparator );
		activity.handler.obtainMessage(0, reminds).sendToTarget();
	}
	

}
