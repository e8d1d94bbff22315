/*
 * Background thread that writes the activity's remindInfo back to RemindStore under the session
 * user's uid; remindInfo is read when the thread runs, not when it is built.
 */
package com.lornelio.ehome.ui.remind;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.db.RemindStore;

class RemindAudioMarkReadThread extends Thread {

	final RemindAudioShowActivity.AudioDetailCallback owner;
	
	RemindAudioMarkReadThread( RemindAudioShowActivity.AudioDetailCallback owner ){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		super.run();
		RemindStore.saveRemind( owner.activity.remindInfo, UserSession.getInstance().getUid() );
	}

}
