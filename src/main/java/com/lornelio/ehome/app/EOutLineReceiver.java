/*
 * Passes JPush custom messages to the notification layer: when the broadcast action is a received
 * custom message, the extra string is read from the intent and handed to the NotificationHelper
 * singleton. Every other action is ignored. The private helper writes all extras as key/value
 * lines.
 */
package com.lornelio.ehome.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

import com.lornelio.ehome.app.notify.NotificationHelper;
import com.lornelio.ehome.util.Logger;

public class EOutLineReceiver extends BroadcastReceiver {

	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

			Logger.debug(TAG, "[WifiChangedReceiver] 接收到推送下来的自定义消息: " + extras);
			NotificationHelper.getInstance().handlePush(extras);
		} 
	}

	// 打印所有的 intent extra 数据
	private static String dumpExtras(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		Set<String> keys = bundle.keySet();
		for (String key : keys) {
			// Typed getters are needed because Bundle.getString returns null for a value stored as
			// int or boolean.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
