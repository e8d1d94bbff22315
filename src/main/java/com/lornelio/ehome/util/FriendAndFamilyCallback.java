/*
 * Handles the response to the friend-list request that SyncRequests.requestFriendsAndFamily makes
 * with argument 1. The background step parses the response, replaces the stored friends and
 * replaces the stored family members of type 9. Success then dispatches a family-list notice and a
 * friend-list notice, so listeners can reload.
 */
package com.lornelio.ehome.util;

import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.FamilyDao;
import com.lornelio.ehome.sdk.db.FriendDao;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.sdk.protocol.push.AbstractPush;
import com.lornelio.ehome.sdk.protocol.push.FamilyNotifyPush;
import com.lornelio.ehome.sdk.protocol.push.FriendNotifyPush;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.FriendListResponse;

final class FriendAndFamilyCallback extends EventCallback {
    @Override
    public void onBackGroundReceive(AbstractResponse abstractResponse) {
        // The cast assumes a FriendListResponse; any other response type throws
        // ClassCastException.
        FriendListResponse resp = (FriendListResponse) abstractResponse;
        resp.parseEverySelf();
        FriendDao.replaceAll(resp.friendList);
        // Type 9 is the same value SyncRequests.requestMemberList passes to getMemberList and
        // MemberListCallback stores under.
        FamilyDao.replaceByType(resp.memberList, 9);
    }

    @Override
    public void onSuccess(int i, AbstractResponse abstractResponse) {
        // The family notice is dispatched before the friend notice.
        FamilyNotifyPush familyPush = new FamilyNotifyPush();
        NoticePushHandler.dispatch(new AbstractPush(ServerConfig.MessageKind.notice,
                ServerConfig.PushType.notify_family_list, familyPush));

        FriendNotifyPush push = new FriendNotifyPush();
        NoticePushHandler.dispatch(new AbstractPush(ServerConfig.MessageKind.notice,
                ServerConfig.PushType.notify_friend_list, push));
    }

    /**
     * A failure writes to no store and dispatches no notice.
     */
    @Override
    public void onFailed(int i, int i1, AbstractResponse abstractResponse) {
        // ignore
    }
}
