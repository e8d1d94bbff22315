/*
 * Client-side connecting notice with no data; parsing and saving do nothing.
 */
package com.lornelio.ehome.sdk.protocol.push;

public class ConnectingPush extends BaseLocalNoticeInfo {

	@Override
	public void parseEverySelf() {

	}

}
