/*
 * Handles the friend-list request that SyncRequests.requestFriendList makes with argument 0. The
 * response parses itself in the background step, and success dispatches a friend-list notice with
 * an empty FriendNotifyPush.
 */
package com.lornelio.ehome.util;

import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.sdk.protocol.push.AbstractPush;
import com.lornelio.ehome.sdk.protocol.push.FriendNotifyPush;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.FriendListResponse;

final class FriendListCallback extends EventCallback {
    @Override
    public void onBackGroundReceive(AbstractResponse abstractResponse) {
        FriendListResponse friendListRsp = (FriendListResponse) abstractResponse;
        // Unlike FriendAndFamilyCallback, nothing here writes to FriendDao or FamilyDao; only
        // doParse runs.
        friendListRsp.doParse();
    }

    @Override
    public void onSuccess(int i, AbstractResponse abstractResponse) {
        FriendNotifyPush push = new FriendNotifyPush();
        NoticePushHandler.dispatch(new AbstractPush(ServerConfig.MessageKind.notice,
                ServerConfig.PushType.notify_friend_list, push));
    }

    /**
     * A failure dispatches no notice, so listeners are not told to reload.
     */
    @Override
    public void onFailed(int i, int i1, AbstractResponse abstractResponse) {
        // ignore
    }
}
