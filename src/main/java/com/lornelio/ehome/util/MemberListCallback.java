/*
 * Handles the member-list request from SyncRequests.requestMemberList. The background step parses
 * the response and replaces the stored family members of type 9 with it. Success dispatches a
 * family-list notice so listeners reload.
 */
package com.lornelio.ehome.util;

import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.FamilyDao;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.sdk.protocol.push.AbstractPush;
import com.lornelio.ehome.sdk.protocol.push.FamilyNotifyPush;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.MemberListResponse;

final class MemberListCallback extends EventCallback {

    @Override
    public void onBackGroundReceive(AbstractResponse abstractResponse) {
        // The cast assumes a MemberListResponse; any other response type throws
        // ClassCastException.
        MemberListResponse resp = (MemberListResponse) abstractResponse;
        resp.parseEverySelf();
        // Type 9 matches the value requestMemberList sends and the one FriendAndFamilyCallback
        // stores under.
        FamilyDao.replaceByType(resp.memberList, 9);
    }

    @Override
    public void onSuccess(int i, AbstractResponse abstractResponse) {
        FamilyNotifyPush push = new FamilyNotifyPush();
        NoticePushHandler.dispatch(new AbstractPush(ServerConfig.MessageKind.notice,
                ServerConfig.PushType.notify_family_list, push));
    }

    /**
     * A failure writes nothing to FamilyDao and dispatches no notice.
     */
    @Override
    public void onFailed(int i, int i1, AbstractResponse abstractResponse) {
        // ignore
    }
}
