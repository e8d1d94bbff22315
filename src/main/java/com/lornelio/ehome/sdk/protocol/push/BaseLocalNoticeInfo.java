/*
 * Base for notices built on the client instead of decoded from the server: subclasses fill map
 * through put, and head stays null.
 */
package com.lornelio.ehome.sdk.protocol.push;

import com.lornelio.ehome.sdk.callback.BodyParser;

import java.io.Serializable;

public class BaseLocalNoticeInfo extends BaseNoticeInfo implements BodyParser, Serializable {

	private static final long serialVersionUID = 6620755224432413816L;

	public void put(String key, String value) {
		map.put(key, value);
	}

	@Override
	protected void doLocalSave() {

	}

	@Override
	public void parseEverySelf() {

	}

}
