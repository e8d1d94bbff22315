/*
 * Reads the remind matching the activity's remindId for the session user from RemindStore and
 * stores it in remindInfo. Only after that does it send message 0 to the activity's handler, so
 * the handler sees the loaded value.
 */
package com.lornelio.ehome.ui.remind;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.db.RemindStore;

class RemindAudioFetchThread extends Thread {

	final RemindAudioShowActivity.AudioDetailCallback owner;
	
	RemindAudioFetchThread( RemindAudioShowActivity.AudioDetailCallback owner ){
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.activity.remindInfo = RemindStore.findRemind(UserSession.getInstance().getUid(), owner.activity.remindId);

		owner.activity.handler.sendEmptyMessage(0);

		super.run();
	}

}
