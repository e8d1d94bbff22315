/*
 * Refreshes WatchManagerActivity's watch list when a bind-success or update-watch push arrives.
 * Each handler first runs the base adapter's handling, then calls refreshWatches, and returns
 * false.
 */
package com.lornelio.ehome.ui.watch;

import com.lornelio.ehome.sdk.callback.PushHandlerAdapter;
import com.lornelio.ehome.sdk.protocol.push.BindSuccessPush;
import com.lornelio.ehome.sdk.protocol.push.UpdateWatchPush;

class WatchManagerPushHandler extends PushHandlerAdapter {

    final WatchManagerActivity activity;

    WatchManagerPushHandler(WatchManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onBindSuccessPushHandler(BindSuccessPush push) {
        super.onBindSuccessPushHandler(push);
        activity.refreshWatches();
        return false;
    }

    @Override
    public boolean onUpdateWatchPushHandler(UpdateWatchPush push) {
        super.onUpdateWatchPushHandler(push);
        activity.refreshWatches();
        return false;
    }

}
