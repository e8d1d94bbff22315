/*
 * After a successful detail load, writes the video page's remindInfo into the local reminder store
 * under the signed-in user's uid, on its own thread.
 */
package com.lornelio.ehome.ui.remind;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.db.RemindStore;

class VideoSyncThread extends Thread {
    final RemindVideoShowActivity.RemindDetailCallback owner;
    VideoSyncThread(RemindVideoShowActivity.RemindDetailCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        super.run();
        // 同步到本地
        RemindStore.saveRemind(owner.activity.remindInfo, UserSession.getInstance().getUid());
    }
}
