/*
 * Handles the group-list request from SyncRequests.requestGroupList. The background step casts the
 * response and lets it parse itself. Success dispatches a group-list notice carrying an empty
 * GroupNotifyPush.
 */
package com.lornelio.ehome.util;

import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.sdk.protocol.push.AbstractPush;
import com.lornelio.ehome.sdk.protocol.push.GroupNotifyPush;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.GroupListResponse;

final class GroupListCallback extends EventCallback {
    @Override
    public void onBackGroundReceive(AbstractResponse abstractResponse) {
        // The cast assumes a GroupListResponse; any other response type throws ClassCastException.
        GroupListResponse resp = (GroupListResponse) abstractResponse;
        resp.doParse();
    }

    @Override
    public void onSuccess(int i, AbstractResponse abstractResponse) {
        GroupNotifyPush push = new GroupNotifyPush();
        NoticePushHandler.dispatch(new AbstractPush(ServerConfig.MessageKind.notice,
                ServerConfig.PushType.notify_group_list, push));
    }

    /**
     * A failure dispatches no notice, so listeners are not told to reload.
     */
    @Override
    public void onFailed(int i, int i1, AbstractResponse abstractResponse) {
        // ignore
    }
}
