/*
 * Client-side connected notice with no map data; this class does not set isGetRemind.
 */
package com.lornelio.ehome.sdk.protocol.push;

public class ConnectedPush extends BaseLocalNoticeInfo {

	public boolean isGetRemind;

	@Override
	public void parseEverySelf() {

	}
}
