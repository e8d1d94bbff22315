/*
 * Maps a decoded push's type to the BaseNoticeInfo subclass that wraps it, giving each one the
 * same header and key-value map. There are two entry points: one keyed by ServerConfig.MessageKind
 * (notyType), which covers remind and chat, and one keyed by ServerConfig.PushType (noticeType)
 * for the other notifications. AbstractPush tries the first and falls back to the second when it
 * gets null. Both return null for a type that has no case, so callers must check for null before
 * parsing.
 */
package com.lornelio.ehome.sdk.protocol;

import com.lornelio.ehome.sdk.protocol.push.BaseNoticeInfo;
import com.lornelio.ehome.sdk.protocol.push.BindFailPush;
import com.lornelio.ehome.sdk.protocol.push.BindSuccessPush;
import com.lornelio.ehome.sdk.protocol.push.ChatPush;
import com.lornelio.ehome.sdk.protocol.push.FamilyAcceptPush;
import com.lornelio.ehome.sdk.protocol.push.FamilyInfoPush;
import com.lornelio.ehome.sdk.protocol.push.FamilyManagerPush;
import com.lornelio.ehome.sdk.protocol.push.FencePush;
import com.lornelio.ehome.sdk.protocol.push.ForcedLogoutPush;
import com.lornelio.ehome.sdk.protocol.push.FriendAddPush;
import com.lornelio.ehome.sdk.protocol.push.FriendAgreePush;
import com.lornelio.ehome.sdk.protocol.push.FriendManagerPush;
import com.lornelio.ehome.sdk.protocol.push.GroupInfoPush;
import com.lornelio.ehome.sdk.protocol.push.RemindChangeReadStatePush;
import com.lornelio.ehome.sdk.protocol.push.RemindPush;
import com.lornelio.ehome.sdk.protocol.push.UpdateHeathyPush;
import com.lornelio.ehome.sdk.protocol.push.UpdateWatchPush;
import com.lornelio.ehome.sdk.protocol.push.UserInfoPush;
import com.lornelio.ehome.sdk.protocol.push.WatchLowPowerPush;

import java.util.HashMap;

/**
 * 推送实例工厂。
 */
public class PushFactory {

	/**
	 * Builds the wrapper for a noticeType; any type without a case here, such as none, falls to
	 * default and yields null.
	 */
	public static BaseNoticeInfo createPushByNoticeType(ServerConfig.PushType noticeType, MsgHead head, HashMap<String, String> map) {
		BaseNoticeInfo push = null;

		switch (noticeType) {
		case fence_notice:
			// 电子围栏推送
			push = new FencePush(head, map);
			break;
		case update_healthy:
			// 个人健康信息修改推送
			push = new UpdateHeathyPush(head, map);
			break;
		case user_info:
			// 个人基本信息修改推送
			push = new UserInfoPush(head, map);
			break;
		case family_info_change:
			// 家庭信息修改推送
			push = new FamilyInfoPush(head, map);
			break;
		case update_watch:
			// 手表修改信息推送
			push = new UpdateWatchPush(head, map);
			break;
		case bind_success:
			// 绑定成功
			push = new BindSuccessPush(head, map);
			break;
		case bind_fail:
			// 绑定失败
			push = new BindFailPush(head, map);
			break;
		case watch_low_power:
			// 手表低电量
			push = new WatchLowPowerPush(head, map);
			break;
		case family_manager:
			// 家族管理通知
			push = new FamilyManagerPush(head, map);
			break;
		case family_accept:
			// 家族邀请、申请通知
			push = new FamilyAcceptPush(head, map);
			break;
		case friend_manager:
			// 好友管理通知
			push = new FriendManagerPush(head, map);
			break;
		case friend_agree:
			// 好友申请通过通知
			push = new FriendAgreePush(head, map);
			break;
		case group_info:
			// 群资料修改通知
			push = new GroupInfoPush(head, map);
			break;
		case forced_logout:
			// 强制下线的通知
			push = new ForcedLogoutPush(head, map);
			break;
		case friend_add:
			// 好友申请的通知
			push = new FriendAddPush(head, map);
			break;
		case update_remind_read_state:
			// 提醒的阅读状态更改
			push = new RemindChangeReadStatePush(head, map);
			break;
		default:
			break;
		}

		return push;
	}

	/**
	 * Builds the wrapper for a notyType: remind gives RemindPush, chat gives ChatPush, and
	 * anything else gives null, which makes AbstractPush try noticeType instead.
	 */
	public static BaseNoticeInfo createPushByNotyType(ServerConfig.MessageKind notyType, MsgHead head, HashMap<String, String> map) {
		BaseNoticeInfo push = null;

		switch (notyType) {
		case remind:
			// 提醒类型
			push = new RemindPush(head, map);
			break;
		case chat:
			// 聊天信息
			push = new ChatPush(head, map);
		// After the chat case, control runs on into default, which only breaks, so push stays the
		// ChatPush.
		default:
			break;
		}

		return push;
	}

}
