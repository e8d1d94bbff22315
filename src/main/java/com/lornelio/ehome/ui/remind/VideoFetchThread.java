/*
 * Runs after a failed detail request: reads the video reminder from the local store by uid and
 * remindId, then sends message 0 to the activity's RemindVideoHandler.
 */
package com.lornelio.ehome.ui.remind;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.db.RemindStore;

class VideoFetchThread extends Thread {
    final RemindVideoShowActivity.RemindDetailCallback owner;
    VideoFetchThread(RemindVideoShowActivity.RemindDetailCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // 从本地查询
        owner.activity.remindInfo = RemindStore.findRemind(UserSession.getInstance().getUid(), owner.activity.remindId);
        owner.activity.handler.sendEmptyMessage(0);

        // A plain Thread has no Runnable, so this call does nothing after the work above.
        super.run();
    }
}
