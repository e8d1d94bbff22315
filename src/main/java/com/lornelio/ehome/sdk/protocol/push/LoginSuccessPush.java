package com.lornelio.ehome.sdk.protocol.push;

/**
 * 登陆成功后推送
 */
public class LoginSuccessPush extends BaseLocalNoticeInfo {
}
