/*
 * Client-side notice for leaving a family; it carries no data and both hooks do nothing.
 */
package com.lornelio.ehome.sdk.protocol.push;

public class ExitFamilyPush extends BaseLocalNoticeInfo {

	@Override
	protected void doLocalSave() {

	}

	@Override
	public void parseEverySelf() {

	}

}
