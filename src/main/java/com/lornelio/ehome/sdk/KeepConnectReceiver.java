/*
 * On each broadcast, restarts the services when the application holds no ConnectionManager, or
 * schedules a reconnect when it is neither connected nor connecting.
 */
package com.lornelio.ehome.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 每分钟(ACTION_TIME_TICK)检查一次长连接：服务已断开时重新绑定，
 * 既未连接也不在连接中时重连。
 */
public class KeepConnectReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		EApplication application = EApplication.getInstance();
		ConnectionManager service = application.getService();
		if (service == null) {
			application.startServices();
		} else if (!service.isConnected() && !service.isConnecting()) {
			// Skipped while connecting, so a pending attempt is not doubled.
			service.scheduleReconnect();
		}
	}
}
