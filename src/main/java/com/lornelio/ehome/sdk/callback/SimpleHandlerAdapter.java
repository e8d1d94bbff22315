/*
 * Reacts to server pushes once the base PushHandlerAdapter has handled them. Chat pushes are saved
 * locally. Account, family, friend, group and remind changes trigger list refreshes through
 * SyncRequests, and watch alerts become notifications. User profile changes are copied into the
 * cached location and health lists. Every boolean handler here returns false.
 * NoticePushHandler.featureFlags records which lists have already been requested: a fresh push
 * always refreshes, a re-pushed one refreshes only lists whose flag is still unset, and each flag
 * is set before its request.
 */
package com.lornelio.ehome.sdk.callback;

import android.text.TextUtils;

import com.lornelio.ehome.app.notify.NotificationHelper;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.ChatMessage;
import com.lornelio.ehome.model.DeviceLocation;
import com.lornelio.ehome.health.model.UserHealthProfile;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.db.HealthListDao;
import com.lornelio.ehome.sdk.db.LastChatDao;
import com.lornelio.ehome.sdk.db.LocalListDao;
import com.lornelio.ehome.sdk.db.UnreadChatDao;
import com.lornelio.ehome.sdk.db.chat.ChatHelper;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.sdk.protocol.push.AbstractPush;
import com.lornelio.ehome.sdk.protocol.push.BindFailPush;
import com.lornelio.ehome.sdk.protocol.push.BindSuccessPush;
import com.lornelio.ehome.sdk.protocol.push.ChatPush;
import com.lornelio.ehome.sdk.protocol.push.ConnectedPush;
import com.lornelio.ehome.sdk.protocol.push.ConnectingPush;
import com.lornelio.ehome.sdk.protocol.push.CreateGroupPush;
import com.lornelio.ehome.sdk.protocol.push.DeleteFriendPush;
import com.lornelio.ehome.sdk.protocol.push.DisConnectPush;
import com.lornelio.ehome.sdk.protocol.push.FamilyAcceptPush;
import com.lornelio.ehome.sdk.protocol.push.FamilyInfoPush;
import com.lornelio.ehome.sdk.protocol.push.FamilyManagerPush;
import com.lornelio.ehome.sdk.protocol.push.FamilyNotifyPush;
import com.lornelio.ehome.sdk.protocol.push.FencePush;
import com.lornelio.ehome.sdk.protocol.push.ForcedLogoutPush;
import com.lornelio.ehome.sdk.protocol.push.FriendAddPush;
import com.lornelio.ehome.sdk.protocol.push.FriendAgreePush;
import com.lornelio.ehome.sdk.protocol.push.FriendManagerPush;
import com.lornelio.ehome.sdk.protocol.push.FriendNotifyPush;
import com.lornelio.ehome.sdk.protocol.push.GroupInfoPush;
import com.lornelio.ehome.sdk.protocol.push.GroupNotifyPush;
import com.lornelio.ehome.sdk.protocol.push.HealthListPush;
import com.lornelio.ehome.sdk.protocol.push.LocalFriendAddPush;
import com.lornelio.ehome.sdk.protocol.push.LocalWatchListPush;
import com.lornelio.ehome.sdk.protocol.push.LoginSuccessPush;
import com.lornelio.ehome.sdk.protocol.push.NameGroupPush;
import com.lornelio.ehome.sdk.protocol.push.RemindChangeReadStatePush;
import com.lornelio.ehome.sdk.protocol.push.RemindNotifyPush;
import com.lornelio.ehome.sdk.protocol.push.RemindPush;
import com.lornelio.ehome.sdk.protocol.push.TopGroupPush;
import com.lornelio.ehome.sdk.protocol.push.UpdateHeathyPush;
import com.lornelio.ehome.sdk.protocol.push.UpdateWatchPush;
import com.lornelio.ehome.sdk.protocol.push.UserInfoPush;
import com.lornelio.ehome.sdk.protocol.push.UserRemarkPush;
import com.lornelio.ehome.sdk.protocol.push.WatchLowPowerPush;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.SyncRequests;

import java.util.List;

public class SimpleHandlerAdapter extends PushHandlerAdapter {

    /**
     * Used as the log tag by the family manager handler; the login handler logs with this instead.
     */
    private static final String Tag = SimpleHandlerAdapter.class.getSimpleName();

    @Override
    public boolean onChatPushHandler(ChatPush request) {
        // Local saving runs only when the base handler returns false; the two flags on the push
        // make each save happen once even if the same ChatPush object reaches this method again.
        if (!super.onChatPushHandler(request)) {

            if (!request.isSaveLastChat) {
                // The cast to UICallback selects that overload of saveLastChatFromPush and passes
                // no callback.
                LastChatDao.saveLastChatFromPush(request, (UICallback) null);
                // 已处理
                request.isSaveLastChat = true;
            }

            // Pushes marked isLocalSend are never passed to ChatHelper, so only the last-chat
            // record is saved for them.
            if (!request.isSaveChat && !request.isLocalSend) {
                ChatHelper.handleChatPush(request, null);
                // 已处理
                request.isSaveChat = true;
            }

            // Both paths return false, so the result does not depend on what the base handler
            // returned.
            return false;

        }
        return false;
    }

    @Override
    public boolean onBindSuccessPushHandler(BindSuccessPush request) {
        super.onBindSuccessPushHandler(request);

        // A successful bind refreshes the member, health and location lists every time, without
        // reading or setting any sync flag.
        SyncRequests.requestMemberList();
        SyncRequests.requestHealthList();
        SyncRequests.requestLocalList();

        return false;
    }

    @Override
    public boolean onBindFailPushHandler(BindFailPush request) {
        super.onBindFailPushHandler(request);
        return false;
    }

    @Override
    public boolean onUpdateWatchPushHandler(UpdateWatchPush request) {
        super.onUpdateWatchPushHandler(request);
        // A watch update refreshes the same three lists as a bind, also ignoring the sync flags.
        SyncRequests.requestMemberList();
        SyncRequests.requestHealthList();
        SyncRequests.requestLocalList();

        return false;
    }

    @Override
    public boolean onWatchLowPowerPushHandler(WatchLowPowerPush request) {
        super.onWatchLowPowerPushHandler(request);
        // isRePush is not checked here, so re-pushed low-power alerts are shown as well.
        NotificationHelper.getInstance().showWatchLowPower(request);
        return false;
    }

    @Override
    public boolean onFencePushHandler(FencePush request) {
        super.onFencePushHandler(request);
        NotificationHelper.getInstance().showFence(request);
        return false;
    }

    @Override
    public boolean onFamilyManagerPushHandler(FamilyManagerPush request) {
        super.onFamilyManagerPushHandler(request);

        Logger.info(Tag, "onFamilyManagerPushHandler");

        // 6: MANAGER_TYPE.DELETE
        if (request.type == 6) {
            Logger.info(Tag, "onFamilyManagerPushHandler MANAGER_TYPE.DELETE");

            // 非重推，或重推但尚未同步时才重新请求
            if ((request.isRePush == false) || (request.isRePush && !NoticePushHandler.featureFlags.isFamilyListSynced())) {
                NoticePushHandler.featureFlags.setFamilyListSynced(true);
                SyncRequests.requestFriendsAndFamily();
            }
            // Health and location lists follow the same rule, each with its own flag, so one
            // re-push may refresh some lists and skip others.
            if ((request.isRePush == false) || (request.isRePush && !NoticePushHandler.featureFlags.isHealthListSynced())) {
                NoticePushHandler.featureFlags.setHealthListSynced(true);
                SyncRequests.requestHealthList();
            }
            if ((request.isRePush == false) || (request.isRePush && !NoticePushHandler.featureFlags.isLocalListSynced())) {
                NoticePushHandler.featureFlags.setLocalListSynced(true);
                SyncRequests.requestLocalList();
            }
        }

        return false;
    }

    @Override
    public boolean onFamilyAcceptPushHandler(FamilyAcceptPush request) {
        super.onFamilyAcceptPushHandler(request);

        // Accepting into a family refreshes the same three lists as a delete, under the same
        // re-push rule.
        if ((request.isRePush == false) || (request.isRePush && !NoticePushHandler.featureFlags.isFamilyListSynced())) {
            NoticePushHandler.featureFlags.setFamilyListSynced(true);
            SyncRequests.requestFriendsAndFamily();
        }
        if ((request.isRePush == false) || (request.isRePush && !NoticePushHandler.featureFlags.isHealthListSynced())) {
            NoticePushHandler.featureFlags.setHealthListSynced(true);
            SyncRequests.requestHealthList();
        }
        if ((request.isRePush == false) || (request.isRePush && !NoticePushHandler.featureFlags.isLocalListSynced())) {
            NoticePushHandler.featureFlags.setLocalListSynced(true);
            SyncRequests.requestLocalList();
        }

        return false;
    }

    @Override
    public boolean onFamilyInfoPushHandler(FamilyInfoPush request) {
        super.onFamilyInfoPushHandler(request);


        return false;
    }

    @Override
    public boolean onUserInfoPushHandler(UserInfoPush push) {
        super.onUserInfoPushHandler(push);

        // TextUtils.equals accepts null on either side. A push about the current user updates the
        // session; a change to anyone else refreshes friends and family under the re-push rule.
        if (TextUtils.equals(push.uid, UserSession.getInstance().getUid())) {

            // 自己的信息更新
            UserSession.getInstance().onUserInfo(push);

        } else {

            if ((push.isRePush == false) || (push.isRePush && !NoticePushHandler.featureFlags.isFamilyListSynced())) {
                NoticePushHandler.featureFlags.setFamilyListSynced(true);
                SyncRequests.requestFriendsAndFamily();
            }
        }
        // Runs for both branches, so cached location and health entries pick up the new icon and
        // nick whoever the user is.
        updataLoaclHealthAndWatch(push);

        return false;
    }

    // 更新本地定位列表与健康列表中该用户的头像和昵称，有变化时发出通知
    private void updataLoaclHealthAndWatch(UserInfoPush push) {
        // Each location whose owner uid matches is changed in place and saved under the current
        // user's uid; isPush records whether any entry changed.
        List<DeviceLocation> call = LocalListDao.loadAll();
        boolean isPush = false;
        if (call != null) {
            for (int i = 0; i < call.size(); i++) {
                if (call.get(i).owner.uid.equals(push.uid)) {
                    call.get(i).owner.icon = push.icon;
                    call.get(i).owner.nick = push.nick;
                    LocalListDao.saveOne(call.get(i), UserSession.getInstance().getUid());
                    isPush = true;
                }
            }
            if (isPush) {
                // An empty LocalWatchListPush is wrapped as a notice of type
                // notify_local_watch_list and dispatched. A dispatch failure is printed and does
                // not stop the health update below.
                LocalWatchListPush mLocalWatchListPush = new LocalWatchListPush();
                AbstractPush mAbstractPush = new AbstractPush(ServerConfig.MessageKind.notice, ServerConfig.PushType.notify_local_watch_list, mLocalWatchListPush);
                try {
                    NoticePushHandler.dispatchPush(mAbstractPush);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The health list is read for the current user; isPush is reset so the second notice
        // depends only on health matches.
        List<UserHealthProfile> health = HealthListDao.queryHealthList(UserSession.getInstance().getUid());
        isPush = false;
        if (health != null) {
            for (int i = 0; i < health.size(); i++) {
                if (health.get(i).uid.equals(push.uid)) {
                    health.get(i).icon = push.icon;
                    health.get(i).nick = push.nick;
                    HealthListDao.saveHealth(health.get(i), UserSession.getInstance().getUid());
                    isPush = true;
                }
            }
            if (isPush) {
                // Same dispatch pattern as the location list, using notify_Health_list.
                HealthListPush mHealthListPush = new HealthListPush();
                AbstractPush mAbstractPush = new AbstractPush(ServerConfig.MessageKind.notice, ServerConfig.PushType.notify_Health_list, mHealthListPush);
                try {
                    NoticePushHandler.dispatchPush(mAbstractPush);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }

    @Override
    public boolean onFriendManagerPushHandler(FriendManagerPush request) {
        super.onFriendManagerPushHandler(request);
        return false;
    }

    @Override
    public boolean onFriendAgreePushHandler(FriendAgreePush push) {
        super.onFriendAgreePushHandler(push);

        // Agree, add and remark pushes share the friend flag, so once any of them sets it, later
        // re-pushes of all three skip the request.
        if ((push.isRePush == false) || (push.isRePush && !NoticePushHandler.featureFlags.isFriendListSynced())) {
            NoticePushHandler.featureFlags.setFriendListSynced(true);
            SyncRequests.requestFriendList();
        }

        return false;
    }

    @Override
    public boolean onFriendAddPushHandler(FriendAddPush push) {
        super.onFriendAddPushHandler(push);
        if ((push.isRePush == false) || (push.isRePush && !NoticePushHandler.featureFlags.isFriendListSynced())) {
            NoticePushHandler.featureFlags.setFriendListSynced(true);
            SyncRequests.requestFriendList();
        }
        return false;
    }

    @Override
    public boolean onRemindPushHandler(RemindPush remindPush) {
        super.onRemindPushHandler(remindPush);

        // The remind list follows the re-push rule, but the notification is shown only for fresh
        // pushes, so a re-delivered remind does not alert twice.
        if ((remindPush.isRePush == false) || (remindPush.isRePush && !NoticePushHandler.featureFlags.isRemindListSynced())) {
            NoticePushHandler.featureFlags.setRemindListSynced(true);
            SyncRequests.requestRemindList();
        }
        if (remindPush.isRePush == false) {
            NotificationHelper.getInstance().showRemind(remindPush);
        }

        return false;
    }

    @Override
    public boolean onGroupInfoPushHandler(GroupInfoPush push) {
        super.onGroupInfoPushHandler(push);

        // Group info refreshes the group list with the same flag that login uses.
        if ((push.isRePush == false) || (push.isRePush && !NoticePushHandler.featureFlags.isGroupListSynced())) {
            NoticePushHandler.featureFlags.setGroupListSynced(true);
            SyncRequests.requestGroupList();
        }

        return false;
    }

    @Override
    public boolean onCreateGroupPushHandler(CreateGroupPush push) {
        super.onCreateGroupPushHandler(push);


        return false;
    }

    @Override
    public boolean onDeleteFriendPushHandler(DeleteFriendPush push) {
        super.onDeleteFriendPushHandler(push);

        // Friend deletion requests the friend list on every push, re-pushed or not, and leaves the
        // friend flag untouched.
        SyncRequests.requestFriendList();

        return false;
    }

    @Override
    public boolean onUserRemarkPushHandler(UserRemarkPush push) {
        super.onUserRemarkPushHandler(push);

        if ((push.isRePush == false) || (push.isRePush && !NoticePushHandler.featureFlags.isFriendListSynced())) {
            NoticePushHandler.featureFlags.setFriendListSynced(true);
            SyncRequests.requestFriendList();
        }

        return false;
    }

    @Override
    public boolean onLocalFriendAddPushHandler(LocalFriendAddPush push) {
        super.onLocalFriendAddPushHandler(push);
        // Like deletion, this requests the friend list unconditionally and does not touch the
        // flag.
        SyncRequests.requestFriendList();
        return false;
    }


    @Override
    public void onChatCallback(ChatPush request, ChatMessage chat) {

        super.onChatCallback(request, chat);

    }

    @Override
    public boolean onTopGroupPushHandler(TopGroupPush push) {
        super.onTopGroupPushHandler(push);

        return false;
    }

    @Override
    public boolean onNameGroupPushHandler(NameGroupPush push) {
        super.onNameGroupPushHandler(push);

        return false;
    }

    @Override
    public boolean onFriendNotifyPushHandler(FriendNotifyPush request) {
        super.onFriendNotifyPushHandler(request);
        return false;
    }

    @Override
    public boolean onFamilyNotifyPushHandler(FamilyNotifyPush request) {
        super.onFamilyNotifyPushHandler(request);
        return false;
    }

    @Override
    public boolean onGroupNotifyPushHandler(GroupNotifyPush request) {
        super.onGroupNotifyPushHandler(request);
        return false;
    }

    @Override
    public boolean onRemindNotifyPushHandler(RemindNotifyPush remindNotifyPush) {
        super.onRemindNotifyPushHandler(remindNotifyPush);
        return false;
    }

    @Override
    public void onLastChatCallback(ChatPush push, boolean isSave) {
        super.onLastChatCallback(push, isSave);

    }

    @Override
    public void onGroupIconCallback(GroupInfoPush push) {
        super.onGroupIconCallback(push);

    }

    @Override
    public boolean onConnectedPushHandler(ConnectedPush push) {
        super.onConnectedPushHandler(push);
        // Runs on every connected push, after the base handler.
        UnreadChatDao.markAllAsSent();
        return false;
    }

    @Override
    public boolean onDisConnectPushHandler(DisConnectPush push) {
        super.onDisConnectPushHandler(push);
        return false;
    }

    @Override
    public boolean onConnectingPushHandler(ConnectingPush push) {
        super.onConnectingPushHandler(push);
        return false;
    }

    @Override
    public boolean onLoginSuccessPushHandler(LoginSuccessPush push) {
        Logger.info(this, "onLoginSuccessPushHandler");
        super.onLoginSuccessPushHandler(push);

        // Only lists whose flag is still unset are requested, so a list already requested by an
        // earlier push is not fetched again. The friend list flag is not checked here.
        if ((NoticePushHandler.featureFlags.isFamilyListSynced() == false)) {
            NoticePushHandler.featureFlags.setFamilyListSynced(true);
            SyncRequests.requestFriendsAndFamily();
        }
        if ((NoticePushHandler.featureFlags.isGroupListSynced() == false)) {
            NoticePushHandler.featureFlags.setGroupListSynced(true);
            SyncRequests.requestGroupList();
        }
        if ((NoticePushHandler.featureFlags.isLocalListSynced() == false)) {
            NoticePushHandler.featureFlags.setLocalListSynced(true);
            SyncRequests.requestLocalList();
        }
        if ((NoticePushHandler.featureFlags.isHealthListSynced() == false)) {
            NoticePushHandler.featureFlags.setHealthListSynced(true);
            SyncRequests.requestHealthList();
        }
        if ((NoticePushHandler.featureFlags.isRemindListSynced() == false)) {
            NoticePushHandler.featureFlags.setRemindListSynced(true);
            SyncRequests.requestRemindList();
        }


        return false;
    }

    @Override
    public boolean onRemindChangeReadStatePushHandler(RemindChangeReadStatePush pushRequest) {
        super.onRemindChangeReadStatePushHandler(pushRequest);
        return false;
    }

    @Override
    public boolean onForcedLogoutPushHandler(ForcedLogoutPush push) {
        super.onForcedLogoutPushHandler(push);

        return false;
    }


    @Override
    public boolean onUpdateHeathyPushHandler(UpdateHeathyPush push) {
        super.onUpdateHeathyPushHandler(push);
        return false;
    }
}
