/*
 * Handles the push SDK's reply to an alias request sent by AliasHandler. Success and most failures
 * are only logged. On timeout code 6002 it posts message 1001 with the same alias to the owner's
 * handler 60 seconds later, so AliasHandler repeats the request.
 */
package com.lornelio.ehome.util;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * 极光推送 回调方法
 */
 class AliasCallback implements TagAliasCallback {
	final JPushAliasHelper owner;

	AliasCallback(JPushAliasHelper owner) {
		this.owner = owner;
	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		String logs;
		switch (code) {
		case 0:
			logs = "Set tag and alias success";
			Logger.info(owner.tag, logs);
			break;
		case 6002:
			logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
			Logger.info(owner.tag, logs);
			// 延迟 60 秒来调用，1001 为设置别名的消息
			owner.handler.sendMessageDelayed(owner.handler.obtainMessage(
					1001, alias), 1000 * 60);
			break;
		default:
			logs = "Failed with errorCode = " + code;
			Logger.error(owner.tag, logs);
		}
	}
}
