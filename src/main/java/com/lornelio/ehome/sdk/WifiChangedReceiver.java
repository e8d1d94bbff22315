/*
 * Reacts to connectivity broadcasts: when the network is available it starts the application's
 * services and connects a new request client if that client reports no connection.
 */
package com.lornelio.ehome.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lornelio.ehome.util.HttpUtils;
import com.lornelio.ehome.util.Logger;

public class WifiChangedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		boolean isConnected = HttpUtils.isNetworkAvailable(context, false);
		// 网络可用
		if (isConnected) {
			EApplication.getInstance().startServices();
			EHomeRequestClient client = new EHomeRequestClient();
			Logger.info(this, "onReceive");
			if (!client.isConnected()) {
				client.connect();
			}
		}
	}
}
