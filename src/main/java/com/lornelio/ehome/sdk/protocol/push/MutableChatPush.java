package com.lornelio.ehome.sdk.protocol.push;

/**
 * 多消息
 */
public class MutableChatPush {
}
