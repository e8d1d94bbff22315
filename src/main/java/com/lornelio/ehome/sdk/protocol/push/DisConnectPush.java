/*
 * Client-side disconnect notice with no data; parsing and saving do nothing.
 */
package com.lornelio.ehome.sdk.protocol.push;

public class DisConnectPush extends BaseLocalNoticeInfo {

	@Override
	public void parseEverySelf() {

	}
}
