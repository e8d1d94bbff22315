package com.lornelio.ehome.sdk.protocol.push;

/**
 * A local notice with no fields of its own.
 */
public class RemindNotifyPush extends BaseLocalNoticeInfo {

}
