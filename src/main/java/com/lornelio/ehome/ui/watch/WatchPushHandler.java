/*
 * Handles watch-update pushes caused by other users. It patches WatchSetActivity's cached
 * watchInfo, refreshes the title and owner name views, then asks the activity to reload watch
 * details.
 */
package com.lornelio.ehome.ui.watch;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.callback.PushHandlerAdapter;
import com.lornelio.ehome.sdk.protocol.push.UpdateWatchPush;

class WatchPushHandler extends PushHandlerAdapter{
    final WatchSetActivity activity;
    WatchPushHandler(WatchSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onUpdateWatchPushHandler(UpdateWatchPush msg) {
        super.onUpdateWatchPushHandler(msg);
        if (!UserSession.getInstance().isSelf(msg.oprUserId)) {//非自己的操作才处理
            // Only one branch can apply. oprType 1 with the current owner as initiator replaces
            // the device code. oprType 2 or 3 on the cached device replaces the owner id and nick
            // with the passive user's.
            if (activity.watchInfo.owner.uid.equals(msg.initiativeUserId) && msg.oprType == 1) {
                //更新手表信息记录
                activity.watchInfo.did = msg.deviceCode;
            } else if (activity.watchInfo.did.equals(msg.deviceCode) && (msg.oprType == 2 || msg.oprType == 3)) {
                //更新所有者信息
                activity.watchInfo.owner.uid = msg.passiveUserId;
                activity.watchInfo.owner.nick = msg.passiveUserName;
            }

            // The views refresh and details reload for every push from another user, even when
            // neither branch matched.
            activity.titleView.setTitle(activity.watchInfo.owner.nick + activity.getString(R.string._watch));
            activity.userText.setText(activity.watchInfo.owner.nick);
            activity.requestWatchDetail();
        }
        return false;
    }
}
