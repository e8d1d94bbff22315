/*
 * Sets the inherited isRePush and isParse flags instead of taking a head and map; both hooks do
 * nothing.
 */
package com.lornelio.ehome.sdk.protocol.push;

public class LocalForcedLogoutPush extends ForcedLogoutPush {
	
	public LocalForcedLogoutPush() {
		this.isRePush  = false;
		this.isParse = true;
	}

	@Override
	public void parseEverySelf() {
	}

	@Override
	protected void doLocalSave() {
	}

}
