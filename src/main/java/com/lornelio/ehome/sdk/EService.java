/*
 * Runs the long-lived connection: a ConnectionManager is created and connected when the service
 * starts, handed to binding clients as the binder, and disconnected on destroy.
 */
package com.lornelio.ehome.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 长连接服务：持有唯一的 ConnectionManager，绑定时把它作为 Binder 返回。
 * 创建时建立连接，销毁时断开连接。
 */
public class EService extends Service {

	private ConnectionManager connectionManager;

	@Override
	public void onCreate() {
		super.onCreate();
		connectionManager = new ConnectionManager();
		connectionManager.connect();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return connectionManager;
	}

	@Override
	public void onDestroy() {
		connectionManager.disconnect();
		super.onDestroy();
	}
}
