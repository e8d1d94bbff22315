/*
 * Shared base for push payloads: it holds the header and the key-value map, and doParse runs the
 * subclass's field extraction before its save step.
 */
package com.lornelio.ehome.sdk.protocol.push;

import com.lornelio.ehome.sdk.callback.BodyParser;
import com.lornelio.ehome.sdk.protocol.MsgHead;
import com.lornelio.ehome.sdk.protocol.ProtocolUtils;
import com.lornelio.ehome.sdk.protocol.ServerConfig;

import java.util.HashMap;

/**
 * 推送实体类基类。
 */
public abstract class BaseNoticeInfo implements BodyParser {

	public HashMap<String, String> map = new HashMap<String, String>();

	public MsgHead head;

	public boolean isRePush = false;

	// 是否已经解析过
	public boolean isParse = false;

	/**
	 * Leaves head null and map as a new empty HashMap, for notices built locally.
	 */
	public BaseNoticeInfo() {

	}

	public BaseNoticeInfo(MsgHead head, HashMap<String, String> map) {
		this.head = head;
		// The map is kept by reference, so the caller and this object share later changes to it.
		this.map = map;
		if (map.containsKey("isOffline")) {
			// isRePush follows the integer under isOffline; when the key is absent it stays false.
			isRePush = ServerConfig.BoolIntConverter.toBoolean(ProtocolUtils.parseInt(map.get("isOffline")));
		}

	}

	protected abstract void doLocalSave();

	/**
	 * parseEverySelf must run first so that doLocalSave sees the fields it has filled from the
	 * map.
	 */
	public void doParse() {
		this.parseEverySelf();

		this.doLocalSave();
	}

}
