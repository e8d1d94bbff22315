/*
 * On its own thread rather than the caller's, writes the activity's current remindInfo into the
 * local reminder store under the signed-in user's uid.
 */
package com.lornelio.ehome.ui.remind;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.db.RemindStore;

class RemindShowSyncThread extends Thread {
    final RemindShowActivity.DetailCallback owner;
    RemindShowSyncThread(RemindShowActivity.DetailCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        super.run();
        // 同步到本地
        RemindStore.saveRemind(owner.activity.remindInfo, UserSession.getInstance().getUid());
    }
}
