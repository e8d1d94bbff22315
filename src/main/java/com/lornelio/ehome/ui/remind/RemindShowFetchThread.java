/*
 * Loads one reminder from the local store on a background thread, using the signed-in user's uid
 * and the activity's remindId. It copies the reminder's remindTime into selectedTime and then
 * sends empty message 0 to detailHandler so the page can refresh from the loaded data.
 */
package com.lornelio.ehome.ui.remind;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.db.RemindStore;

class RemindShowFetchThread extends Thread {
    final RemindShowActivity.DetailCallback owner;
    RemindShowFetchThread(RemindShowActivity.DetailCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        super.run();
        owner.activity.remindInfo = RemindStore.findRemind(UserSession.getInstance().getUid(), owner.activity.remindId);
        owner.activity.selectedTime = owner.activity.remindInfo.remindTime;
        owner.activity.detailHandler.sendEmptyMessage(0);
    }
}
