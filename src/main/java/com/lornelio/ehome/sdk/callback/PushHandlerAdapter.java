/*
 * Applies local side effects for each kind of server push message: the stored chat list, chat
 * records, friendships, family relations, session fields, reminder state and the main-screen badge
 * presenter. Each handler follows the same two-step pattern on the push object itself. First it
 * parses the push once, guarded by isParse. Then it runs one write step, guarded by a second flag
 * on the push. Because both flags live on the push, handing the same object to a handler again
 * neither re-parses it nor repeats the write. Every handler returns false except
 * onChatPushHandler, which can return true for chatType 1; the UICallback methods here do nothing.
 */
package com.lornelio.ehome.sdk.callback;

import android.os.AsyncTask;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.ChatMessage;
import com.lornelio.ehome.health.model.Contact;
import com.lornelio.ehome.app.badge.MainBadgePresenter;
import com.lornelio.ehome.sdk.EHomeRequestClient;
import com.lornelio.ehome.sdk.db.ChatRecordStore;
import com.lornelio.ehome.sdk.db.ContactDao;
import com.lornelio.ehome.sdk.db.FamilyDao;
import com.lornelio.ehome.sdk.db.FamilyRelationDao;
import com.lornelio.ehome.sdk.db.FriendshipDao;
import com.lornelio.ehome.sdk.db.LastChatDao;
import com.lornelio.ehome.sdk.db.RemindStore;
import com.lornelio.ehome.sdk.protocol.push.BindFailPush;
import com.lornelio.ehome.sdk.protocol.push.BindSuccessPush;
import com.lornelio.ehome.sdk.protocol.push.ChatPush;
import com.lornelio.ehome.sdk.protocol.push.ConnectedPush;
import com.lornelio.ehome.sdk.protocol.push.ConnectingPush;
import com.lornelio.ehome.sdk.protocol.push.CreateGroupPush;
import com.lornelio.ehome.sdk.protocol.push.DeleteFriendPush;
import com.lornelio.ehome.sdk.protocol.push.DisConnectPush;
import com.lornelio.ehome.sdk.protocol.push.ExitGroupPush;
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
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.PhoneUtils;
import com.lornelio.ehome.util.SyncRequests;

/**
 * PushHandlerAdapter:
 *   提供对各种Push类型的消息进行自定义处理
 *
 *   例如， 对于好友、群、家人相关的Push，需要将相关信息保存到本地
 */
public class PushHandlerAdapter implements IPushHandler, UICallback {
    @Override
    public boolean onLoginSuccessPushHandler(LoginSuccessPush push) {
        // The flag is set only after parseEverySelf returns. If parsing throws, isParse stays
        // false and the next call on this push tries again. Every handler below repeats this
        // guard.
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        // Login success only needs the push parsed; nothing is stored here.
        return false;
    }

    @Override
    public boolean onUserInfoPushHandler(UserInfoPush push) {
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        // 最近聊天(通知)中显示用户信息
        if (!push.isSaveLastChat) {
            // Writes user info into the recent-chat store. The flag is set after the write, so a
            // failed write leaves it false and a later call retries.
            LastChatDao.updateUserInfo(push);
            push.isSaveLastChat = true;
        }

        return false;
    }

    @Override
    public boolean onGroupInfoPushHandler(GroupInfoPush push) {
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        // 显示群名称、群头像
        if (!push.isSaveLastChat) {
            // Passes the adapter itself as the second argument alongside the push. Its callback
            // methods, such as onGroupIconCallback, have empty bodies in this class.
            LastChatDao.handleGroupInfoPush(push, this);
            push.isSaveLastChat = true;
        }

        return false;
    }

    @Override
    public boolean onCreateGroupPushHandler(CreateGroupPush push) {
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }

        if (!push.isSaveLastChat) {
            // Records the newly created group in the recent-chat store, once per push object.
            LastChatDao.saveCreatedGroup(push);
            push.isSaveLastChat = true;
        }

        return false;
    }

    @Override
    public boolean onDeleteFriendPushHandler(DeleteFriendPush push) {
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }

        if (!push.isSaveLastChat) {
            // Removes the recent-chat entry tied to the deleted friend, guarded so a repeat
            // delivery of the same object does nothing.
            LastChatDao.deleteFriendChat(push);
            push.isSaveLastChat = true;
        }

        return false;
    }

    @Override
    public boolean onLocalFriendAddPushHandler(LocalFriendAddPush push) {
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }

        // Locally added friends need parsing only; no store is touched.
        return false;
    }

    @Override
    public boolean onChatPushHandler(ChatPush pushInfo) {
        if (!pushInfo.isParse) {
            pushInfo.parseEverySelf();
            pushInfo.isParse = true;
        }
        // Only chatType 1 is checked. For it, the family member is looked up by gid. A missing
        // member, or a member whose sex is not 2, makes the handler return true. For example, a
        // member with sex 2 falls through to false, while sex 1 or no member returns true. Any
        // other chatType returns false.
        if (pushInfo.chatType == 1) {
            UserSession.ChatUserInfo user = FamilyDao.getMember(pushInfo.gid);
            if (user == null || user.sex != 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * Empty; receives a chat push together with its built ChatMessage.
     */
    @Override
    public void onChatCallback(ChatPush chatInfo, ChatMessage chatMessage) {

    }

    /**
     * Empty; receives the chat push and its read state.
     */
    @Override
    public void onLastChatCallback(ChatPush pushInfo, boolean read) {

    }

    /**
     * Empty; receives the group info push whose icon was handled.
     */
    @Override
    public void onGroupIconCallback(GroupInfoPush push) {

    }

    @Override
    public boolean onTopGroupPushHandler(TopGroupPush push) {
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        if (!push.isSaveLastChat) {
            // Stores the group's pinned state in the recent-chat store.
            LastChatDao.updateTopGroup(push);
            push.isSaveLastChat = true;
        }
        return false;
    }

    @Override
    public boolean onNameGroupPushHandler(NameGroupPush push) {
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        if (!push.isSaveLastChat) {
            // Copies the new group name into the recent-chat store.
            LastChatDao.updateGroupName(push);
            push.isSaveLastChat = true;
        }
        return false;
    }

    @Override
    public boolean onExitGroupPushHandler(ExitGroupPush push) {
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        if (!push.isSaveLastChat) {
            // Both deletes, the recent-chat entry and then the stored chat records for the same
            // chatId and chatType, share one flag. If the second throws, the flag stays false and
            // a retry runs both again.
            LastChatDao.deleteLastChat(push.chatId, push.chatType);
            ChatRecordStore.deleteChatRecords(push.chatId, push.chatType);
            push.isSaveLastChat = true;
        }
        return false;
    }

    @Override
    public boolean onFriendManagerPushHandler(FriendManagerPush push) {
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        if (!push.isSaveFriend) {
            // Friend-management changes go to the friendship store, once per push.
            FriendshipDao.handleManagerPush(push);
            push.isSaveFriend = true;
        }
        return false;
    }

    @Override
    public boolean onFriendAgreePushHandler(FriendAgreePush push) {
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        if (!push.isSaveFriend) {
            // An accepted friend request is written to the friendship store, guarded by
            // isSaveFriend.
            FriendshipDao.handleAgreePush(push);
            push.isSaveFriend = true;
        }
        return false;
    }

    @Override
    public boolean onFriendAddPushHandler(FriendAddPush push) {
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        if (!push.isSave) {
            // Runs the contact lookup and remark update off the calling thread through AsyncTask.
            // The String parameter type is unused, since execute() is called with no arguments.
            new AsyncTask<String, Void, Void>() {
                @Override
                protected Void doInBackground(String... params) {
                    // 获取自己的联系人，并且更新备注
                    Contact myContactsInfo = ContactDao.getContact(
                            UserSession.getInstance().getUid(), PhoneUtils.extractPhoneNumber(push.phoneNumber));
                    // With no matching contact, nothing is sent and the task ends.
                    if (myContactsInfo != null) {
                        // Inside the anonymous AsyncTask, this refers to the task object, not the
                        // adapter, so that is the tag passed to Logger.
                        Logger.info(this, "myContactsInfo.getName==" + myContactsInfo.getName());
                        Logger.info(this, "myContactsInfo.getNumber==" + myContactsInfo.getNumber());
                        // Sends the contact's local name as the remark for push.userId. The friend
                        // list is reloaded only when the request succeeds; failures are silently
                        // dropped.
                        new EHomeRequestClient().updateRemark(push.userId,
                                myContactsInfo.getName(), new EventCallback() {
                                    @Override
                                    public void onSuccess(int what, AbstractResponse request) {
                                        // 更新好友列表
                                        SyncRequests.requestFriendList();
                                    }

                                    @Override
                                    public void onFailed(int what, int error, AbstractResponse response) {

                                    }
                                });
                    }
                    // Void task; there is no result to hand to onPostExecute.
                    return null;
                }
            }.execute();
            // Set right after the task is queued, not when it finishes. So a lookup or request
            // that fails in the background is not retried when the same push object is handled
            // again.
            push.isSave = true;
        }
        return false;
    }

    @Override
    public boolean onUserRemarkPushHandler(UserRemarkPush push) {
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        if (!push.isSaveLastChat) {
            // Puts the updated remark into the recent-chat store so the list shows the new name.
            LastChatDao.updateRemark(push);
            push.isSaveLastChat = true;
        }
        return false;
    }

    @Override
    public boolean onFamilyInfoPushHandler(FamilyInfoPush push) {
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        if (!push.isSave) {
            // Stores the family code and then the family name in the user session, once per push.
            UserSession.getInstance().saveFamilyCode(push.familyCode);
            UserSession.getInstance().saveFamilyName(push.familyName);
            push.isSave = true;
        }
        return false;
    }

    @Override
    public boolean onFamilyAcceptPushHandler(FamilyAcceptPush push) {
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        if (!push.isSaveRelation) {
            // Family acceptance changes go to the relation store, guarded by isSaveRelation.
            FamilyRelationDao.handleAcceptPush(push);
            push.isSaveRelation = true;
        }
        return false;
    }

    @Override
    public boolean onFamilyManagerPushHandler(FamilyManagerPush push) {
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        if (!push.isSaveRelation) {
            // Family management changes use the same relation store and flag as acceptance.
            FamilyRelationDao.handleManagerPush(push);
            push.isSaveRelation = true;
        }
        return false;
    }

    @Override
    public boolean onUpdateWatchPushHandler(UpdateWatchPush push) {
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        if (!push.isSaveUnread) {
            // Forwards the watch update to the badge presenter. isSaveUnread keeps a second call
            // from counting it again.
            MainBadgePresenter.getInstance().onWatchUpdateReceived(push);
            push.isSaveUnread = true;
        }
        return false;
    }

    @Override
    public boolean onBindSuccessPushHandler(BindSuccessPush push) {
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        if (!push.isSaveUnread) {
            // Forwards the bind success to the badge presenter, once per push object.
            MainBadgePresenter.getInstance().onBindSuccessReceived(push);
            push.isSaveUnread = true;
        }
        return false;
    }

    @Override
    public boolean onBindFailPushHandler(BindFailPush push) {
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        // A bind failure is only parsed; no badge or store update follows.
        return false;
    }

    @Override
    public boolean onWatchLowPowerPushHandler(WatchLowPowerPush push) {
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        if (!push.isSaved) {
            // The low-power alert reaches the badge presenter once per push, guarded by isSaved.
            MainBadgePresenter.getInstance().onWatchLowPowerReceived(push);
            push.isSaved = true;
        }
        return false;
    }

    /**
     * Passes push.isRePush on to onRemindReceived. isSaved keeps a repeat call from counting the
     * remind a second time.
     */
    @Override
    public boolean onRemindPushHandler(RemindPush push) {
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        if (!push.isSaved) {
            MainBadgePresenter.getInstance().onRemindReceived(push.isRePush);
            push.isSaved = true;
        }
        return false;
    }

    @Override
    public boolean onFriendNotifyPushHandler(FriendNotifyPush push) {
        // From here to the connection and logout pushes, handlers only parse; any further reaction
        // must come from elsewhere.
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        return false;
    }

    @Override
    public boolean onFamilyNotifyPushHandler(FamilyNotifyPush push) {
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        return false;
    }

    @Override
    public boolean onGroupNotifyPushHandler(GroupNotifyPush push) {
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        return false;
    }

    @Override
    public boolean onRemindNotifyPushHandler(RemindNotifyPush push) {
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        return false;
    }

    @Override
    public boolean onHealthListPushHandler(HealthListPush push) {
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        return false;
    }

    @Override
    public boolean onLocalWatchListPushHandler(LocalWatchListPush push) {
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        return false;
    }

    @Override
    public boolean onConnectedPushHandler(ConnectedPush push) {
        // Connection state pushes (connected, disconnected, connecting) are parsed but change
        // nothing here.
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        return false;
    }

    @Override
    public boolean onDisConnectPushHandler(DisConnectPush push) {
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        return false;
    }

    @Override
    public boolean onConnectingPushHandler(ConnectingPush push) {
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        return false;
    }

    @Override
    public boolean onForcedLogoutPushHandler(ForcedLogoutPush push) {
        // A forced logout is only parsed here; no session state is cleared in this handler.
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        return false;
    }

    @Override
    public boolean onUpdateHeathyPushHandler(UpdateHeathyPush push) {
        // Health updates are only parsed in this handler.
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        return false;
    }

    @Override
    public boolean onRemindChangeReadStatePushHandler(RemindChangeReadStatePush push) {
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        if (!push.isSaveState) {
            // The reminder is marked for the currently logged-in user, read from the session at
            // handling time rather than from the push.
            String uid = UserSession.getInstance().getUid();
            // Writes the reminder state using the push's remindId, the session uid and the literal
            // 1, once per push, guarded by isSaveState.
            RemindStore.markRemindSent(push.remindId, uid, 1);
            push.isSaveState = true;
        }
        return false;
    }

    @Override
    public boolean onFencePushHandler(FencePush push) {
        if (!push.isParse) {
            push.parseEverySelf();
            push.isParse = true;
        }
        if (!push.isSaved) {
            // Fence alerts go to the badge presenter once per push object, guarded by isSaved.
            MainBadgePresenter.getInstance().onFenceReceived(push);
            push.isSaved = true;
        }
        return false;
    }
}
