/*
 * Syncs the current user's reminders. The background step saves the server list, reloads the
 * stored list, and deletes stored reminders that the server no longer returns. It also counts the
 * unread reminders of send type 2. Success copies that count to the main badge and dispatches a
 * remind-list notice.
 */
package com.lornelio.ehome.util;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.Reminder;
import com.lornelio.ehome.app.badge.MainBadgePresenter;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.RemindStore;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.sdk.protocol.push.AbstractPush;
import com.lornelio.ehome.sdk.protocol.push.RemindNotifyPush;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.RemindListResponse;

import java.util.ArrayList;
import java.util.List;

final class RemindListCallback extends EventCallback {
    /**
     * Written in onBackGroundReceive and read in onSuccess; it is 0 until a response has been
     * counted.
     */
    private int unreadCount;

    @Override
    public void onBackGroundReceive(AbstractResponse abstractResponse) {
        RemindListResponse resp = (RemindListResponse) abstractResponse;
        resp.doParse();

        List<Reminder> remindListDB = new ArrayList<Reminder>();
        remindListDB.clear();
        // Saving comes first, so the reload below holds both the server reminders and any older
        // local ones.
        RemindStore.saveReminds(resp.remindList, UserSession.getInstance().getUid());

        remindListDB.addAll(RemindStore.loadReminds(UserSession.getInstance().getUid()));

        // Pruning runs only when the counts differ. If the server returns 3 reminders and the
        // reload holds 4, the one whose rid is absent from the server list is deleted by rid, uid
        // and send type.
        if (resp.remindList.size() != remindListDB.size()) {
            for (int i = 0; i < remindListDB.size(); i++) {
                // 删除本地有服务器没有的提醒
                if (!SyncRequests.hasRemindId(remindListDB.get(i).rid, resp.remindList)) {
                    RemindStore.deleteRemind(remindListDB.get(i).rid,
                            UserSession.getInstance().getUid(), remindListDB.get(i).remindSendType);
                }
            }
        }

        // For 5 server reminders where 3 have send type 2 and 1 of those is read, the count is 2.
        // Only the server list is counted, not the stored one.
        int unreadCount = 0;
        for (Reminder item : resp.remindList) {
            if (item.remindSendType == 2
                    && item.isReaded == 0) {
                ++unreadCount;
            }
        }
        this.unreadCount = unreadCount;
    }

    @Override
    public void onSuccess(int i, AbstractResponse abstractResponse) {
        // The badge shows the unread count of this sync, so repeated syncs do not add up.
        MainBadgePresenter.getInstance().setRemindCount(unreadCount);
        RemindNotifyPush push = new RemindNotifyPush();
        NoticePushHandler.dispatch(new AbstractPush(ServerConfig.MessageKind.notice,
                ServerConfig.PushType.notify_remind_list, push));
    }

    /**
     * A failure leaves the badge and the reminder store untouched.
     */
    @Override
    public void onFailed(int i, int i1, AbstractResponse abstractResponse) {

    }
}
