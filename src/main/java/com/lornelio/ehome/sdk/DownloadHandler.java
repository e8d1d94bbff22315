/*
 * Turns download-result messages into updates for the owning UpdateService, on the thread whose
 * looper it was created on. A message with what 0 posts a finished notice and broadcasts
 * completion locally, what 1 rewrites the notice as a failure, and any other code just stops the
 * service. It reads and writes the service's notification, notificationManager, pendingIntent and
 * intent fields directly.
 */
package com.lornelio.ehome.sdk;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import com.lornelio.ehome.R;
import com.lornelio.ehome.util.Logger;

class DownloadHandler extends Handler {
    final UpdateService service;

    DownloadHandler(UpdateService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        switch (paramMessage.what) {
            // Unknown message codes end the service without touching the notification.
            default:
                this.service.stopSelf();

                break;
            case 0:
                // Built from service.intent so that tapping the finished notice launches that
                // activity; the failure branch reuses whatever pendingIntent the service already
                // holds.
                service.pendingIntent = PendingIntent.getActivity(service, 0,
                        service.intent, 0);
                service.notification.defaults = 1;
                service.notification.icon = R.drawable.ic_launcher;
                service.notification.tickerText = "下载完成";
                service.notification.when = System.currentTimeMillis();
                service.notification.flags = 16;
                service.notification.setLatestEventInfo(service,
                        this.service.getString(R.string.app_name), "下载完成,正在自动安装",
                        this.service.pendingIntent);
                // The failure branch also uses id 1, so each result replaces the same notification
                // instead of adding a second one.
                service.notificationManager.notify(1, service.notification);
                Intent intent = new Intent();
                intent.setAction("android.intent.action.DOWNLOAD_FINISH_BROADCAST");
                // Sent through LocalBroadcastManager, so only receivers registered in this process
                // for that action get it, and it goes out before stopSelf.
                LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
                Logger.info(this,"sendBroadcast DOWNLOAD_FINISH_BROADCAST");
                service.stopSelf();

                break;
            case 1:
                // Only the ticker and text change here; icon, defaults, flags and when keep the
                // values the notification already had.
                service.notification.tickerText = "下载失败";
                service.notification.setLatestEventInfo(service,
                        service.getString(R.string.app_name), "下载失败，请进入版本更新重新下载",
                        service.pendingIntent);
                service.notificationManager.notify(1, service.notification);
                service.stopSelf();
                break;
        }

    }
}
