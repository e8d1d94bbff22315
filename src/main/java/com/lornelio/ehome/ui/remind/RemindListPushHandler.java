/*
 * Push listener for the remind list that reloads the reminds whenever a new-remind push or a
 * read-state-change push arrives.
 */
package com.lornelio.ehome.ui.remind;

import com.lornelio.ehome.sdk.callback.PushHandlerAdapter;
import com.lornelio.ehome.sdk.protocol.push.RemindChangeReadStatePush;
import com.lornelio.ehome.sdk.protocol.push.RemindNotifyPush;

class RemindListPushHandler extends PushHandlerAdapter {
	
	final RemindListActivity activity;
	
	RemindListPushHandler( RemindListActivity activity ){
		this.activity = activity;
	}
	
	@Override
	public boolean onRemindNotifyPushHandler(RemindNotifyPush push) {
		activity.loadReminds();
		return super.onRemindNotifyPushHandler(push);
	}
	
	
	@Override
	public boolean onRemindChangeReadStatePushHandler(RemindChangeReadStatePush push) {
		// Here the superclass runs first, and true is returned whatever it reports, unlike the
		// notify case, which passes on the superclass result.
		super.onRemindChangeReadStatePushHandler(push);
		activity.loadReminds();
		return true;
	}
}
