/*
 * Handles the location-list request from SyncRequests.requestLocalList. The background step casts
 * the response and lets it parse itself. Success dispatches a local-watch-list notice carrying an
 * empty LocalWatchListPush.
 */
package com.lornelio.ehome.util;

import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.sdk.protocol.push.AbstractPush;
import com.lornelio.ehome.sdk.protocol.push.LocalWatchListPush;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.LocalListResponse;

final class LocalListCallback extends EventCallback {
    @Override
    public void onBackGroundReceive(AbstractResponse abstractResponse) {
        // The cast assumes a LocalListResponse; any other response type throws ClassCastException.
        LocalListResponse resp = (LocalListResponse) abstractResponse;
        resp.doParse();
    }

    @Override
    public void onSuccess(int i, AbstractResponse abstractResponse) {
        LocalWatchListPush push = new LocalWatchListPush();
        NoticePushHandler.dispatch(new AbstractPush(ServerConfig.MessageKind.notice,
                ServerConfig.PushType.notify_local_watch_list, push));
    }

    /**
     * A failure does nothing here, so no notice is dispatched.
     */
    @Override
    public void onFailed(int i, int i1, AbstractResponse abstractResponse) {

    }
}
