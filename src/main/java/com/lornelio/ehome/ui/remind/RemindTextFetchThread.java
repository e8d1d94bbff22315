/*
 * Reads the text reminder from the local store by the current uid and the activity's remindId,
 * then sends empty message 0 to the activity's handler so the views can be filled.
 */
package com.lornelio.ehome.ui.remind;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.db.RemindStore;

class RemindTextFetchThread extends Thread {
    final RemindTextShowActivity.TextDetailCallback owner;
    RemindTextFetchThread(RemindTextShowActivity.TextDetailCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.remindInfo = RemindStore.findRemind(UserSession.getInstance().getUid(), owner.activity.remindId);
        owner.activity.handler.sendEmptyMessage(0);

        // A plain Thread has no Runnable, so this call does nothing after the work above.
        super.run();
    }
}
