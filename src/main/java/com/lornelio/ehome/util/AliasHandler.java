/*
 * Runs alias requests on the handler's looper: message 1001 carries the alias in obj, which goes
 * to JPushInterface.setAliasAndTags with null tags and the owner's callback, so replies reach
 * AliasCallback; other codes are only logged.
 */
package com.lornelio.ehome.util;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送 设置别名的Handler
 */
 class AliasHandler extends Handler {
	final JPushAliasHelper owner;

	AliasHandler(JPushAliasHelper owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		// 设置别名的消息
		case 1001:
			Logger.debug(owner.tag, "Set alias in handler.");
			JPushInterface.setAliasAndTags(owner.context, (String) msg.obj,
					null, owner.aliasCallback);
			break;
		default:
			Logger.info(owner.tag, "Unhandled msg - " + msg.what);
		}
	}
}
