/*
 * Handles the health-list request from SyncRequests.requestHealthList. The background step casts
 * the response and lets it parse itself. Success dispatches a health-list notice carrying an empty
 * HealthListPush.
 */
package com.lornelio.ehome.util;

import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.sdk.protocol.push.AbstractPush;
import com.lornelio.ehome.sdk.protocol.push.HealthListPush;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.HealthListResponse;

final class HealthListCallback extends EventCallback {
    @Override
    public void onBackGroundReceive(AbstractResponse abstractResponse) {
        // The cast assumes a HealthListResponse; any other response type throws
        // ClassCastException.
        HealthListResponse resp = (HealthListResponse) abstractResponse;
        resp.doParse();
    }

    @Override
    public void onSuccess(int i, AbstractResponse abstractResponse) {
        HealthListPush push = new HealthListPush();
        NoticePushHandler.dispatch(new AbstractPush(ServerConfig.MessageKind.notice,
                ServerConfig.PushType.notify_Health_list, push));
    }

    /**
     * A failure dispatches no notice, so listeners are not told to reload.
     */
    @Override
    public void onFailed(int i, int i1, AbstractResponse abstractResponse) {
        //ignore
    }
}
