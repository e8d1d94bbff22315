/*
 * Posts alias requests to an AliasHandler; that handler and AliasCallback both read this object's
 * context, tag, handler and callback.
 */
package com.lornelio.ehome.util;

import android.content.Context;
import android.os.Handler;

import cn.jpush.android.api.TagAliasCallback;

public class JPushAliasHelper {

	String tag = getClass().getSimpleName();
	final TagAliasCallback aliasCallback = new AliasCallback(this);
	final Handler handler = new AliasHandler(this);
	/**
	 * Must match the literal 1001 used by AliasHandler and AliasCallback.
	 */
	private static final int MSG_SET_ALIAS = 1001;
	Context context;

	public JPushAliasHelper(Context context) {
		this.context = context;
	}
	
	public void setAlias(String alias) {
		handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS,
				alias));
	}
}
