/*
 * Declares one handler per push type the client can receive, covering login and connection state,
 * chat, friends, groups, families, watches, health data, fences and reminders. Each handler takes
 * its typed push object and returns a boolean. Because every method is abstract, an implementer
 * must define all of them. Adding a push type here therefore means adding a method to each
 * implementing class.
 */
package com.lornelio.ehome.sdk.callback;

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

/**信息解发类稀接口
 * 
 *
 */
 public interface IPushHandler {
 	
	/**
	 * Session pushes: a completed login and a forced logout.
	 */
	boolean onLoginSuccessPushHandler(LoginSuccessPush push);
 	
 	boolean onForcedLogoutPushHandler(ForcedLogoutPush push);
 	
 	/**
 	 * User profile changes and user remark changes arrive through separate handlers: this one and
 	 * onUserRemarkPushHandler.
 	 */
 	boolean onUserInfoPushHandler(UserInfoPush push);
 	
 	/**
 	 * Group state changes of two kinds, top and name, each with its own push type.
 	 */
 	boolean onTopGroupPushHandler(TopGroupPush push);
 	
 	boolean onNameGroupPushHandler(NameGroupPush push);
 	
 	 boolean onChatPushHandler(ChatPush push);
 	
 	boolean onGroupInfoPushHandler(GroupInfoPush push);
 	
 	/**
 	 * Friend relationship pushes: agreement, addition, management and notification.
 	 */
 	boolean onFriendAgreePushHandler(FriendAgreePush push);
 	
 	boolean onFriendAddPushHandler(FriendAddPush pushData);
 	
 	boolean onFriendManagerPushHandler(FriendManagerPush push);
 	
 	boolean onFriendNotifyPushHandler(FriendNotifyPush push);
 	
 	/**
 	 * Group notifications; group details come through onGroupInfoPushHandler instead.
 	 */
 	boolean onGroupNotifyPushHandler(GroupNotifyPush push);
 	
 	boolean onRemindPushHandler(RemindPush push);
 	
 	/**
 	 * Binding outcome pushes, with one handler for success and one for failure.
 	 */
 	boolean onBindSuccessPushHandler(BindSuccessPush pushData);
 	
 	boolean onBindFailPushHandler(BindFailPush pushData);
 	
 	/**
 	 * Connection state pushes for the connected, connecting and disconnected states.
 	 */
 	boolean onConnectedPushHandler(ConnectedPush pushData);
 	
 	boolean onConnectingPushHandler(ConnectingPush pushData);
 	
 	boolean onDisConnectPushHandler(DisConnectPush pushData);
 	
 	/**
 	 * Watch and health updates, plus fence pushes, each passed as its own push type.
 	 */
 	boolean onUpdateWatchPushHandler(UpdateWatchPush pushData);
 	
 	boolean onUpdateHeathyPushHandler(UpdateHeathyPush pushData);
 	
 	boolean onFencePushHandler(FencePush pushData);
 	
 	boolean onUserRemarkPushHandler(UserRemarkPush pushData);
 	
 	/**
 	 * Family pushes covering management, notification, information and acceptance.
 	 */
 	boolean onFamilyManagerPushHandler(FamilyManagerPush pushData);
 	
 	boolean onFamilyNotifyPushHandler(FamilyNotifyPush pushData);
 	
 	boolean onFamilyInfoPushHandler(FamilyInfoPush pushData);
 	
 	boolean onFamilyAcceptPushHandler(FamilyAcceptPush pushData);
 	
 	boolean onWatchLowPowerPushHandler(WatchLowPowerPush pushData);
 	
 	boolean onLocalFriendAddPushHandler(LocalFriendAddPush lfPush);
 	
 	boolean onLocalWatchListPushHandler(LocalWatchListPush lwPush);
 	
 	/**
 	 * Health data arrives here as a list push, separate from the single update handled by
 	 * onUpdateHeathyPushHandler.
 	 */
 	boolean onHealthListPushHandler(HealthListPush pushData);
 	
 	/**
 	 * Group exit, remind notification and remind read-state change pushes.
 	 */
 	boolean onExitGroupPushHandler(ExitGroupPush pushData);
 	
 	boolean onRemindNotifyPushHandler(RemindNotifyPush pushData);
 	
 	boolean onRemindChangeReadStatePushHandler(RemindChangeReadStatePush pushData);

 	/**
 	 * Friend deletion and group creation pushes.
 	 */
 	boolean onDeleteFriendPushHandler(DeleteFriendPush pushData);
 	boolean onCreateGroupPushHandler(CreateGroupPush pushData);
 	
 }
