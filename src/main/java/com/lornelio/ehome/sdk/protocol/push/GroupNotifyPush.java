package com.lornelio.ehome.sdk.protocol.push;

/**
 * 家庭，群聊，好友请求通知
 */
public class GroupNotifyPush extends BaseLocalNoticeInfo {

}
