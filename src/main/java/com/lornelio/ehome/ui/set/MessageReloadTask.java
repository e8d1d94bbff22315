/*
 * Refills the activity's notices list in place from MessageStore for the current uid, then
 * notifies the adapter; it touches the adapter, so it must run on the main thread.
 */
package com.lornelio.ehome.ui.set;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.db.MessageStore;

class MessageReloadTask implements Runnable {
    final MessageActivity activity;

    MessageReloadTask(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.notices.clear();
        activity.notices.addAll(MessageStore.loadMessages(UserSession.getInstance().getUid()));
        activity.adapter.notifyDataSetChanged();
    }

}
