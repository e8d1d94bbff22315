/*
 * On its own thread rather than the caller's, writes the text page's current remindInfo into the
 * local reminder store under the signed-in user's uid.
 */
package com.lornelio.ehome.ui.remind;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.db.RemindStore;

class RemindTextSyncThread extends Thread {
    final RemindTextShowActivity.TextDetailCallback owner;
    RemindTextSyncThread(RemindTextShowActivity.TextDetailCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        super.run();
        // 同步到本地
        RemindStore.saveRemind(owner.activity.remindInfo, UserSession.getInstance().getUid());
    }
}
