/*
 * Downloads the APK off the caller's thread, waits three seconds, hands the file to the updater to
 * install, and then dismisses the dialog.
 */
package com.lornelio.ehome.util;

import android.app.ProgressDialog;
import android.os.Message;

import java.io.File;

class DownloadThread extends Thread {
	final AppUpdater listener;
	final String url;
	final ProgressDialog dialog;

	DownloadThread(AppUpdater listener, String url, ProgressDialog dialog) {
		super();
		this.listener = listener;
		this.url = url;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			File file = AppUpdater.downloadApk(url, dialog);
			sleep(3000);
			listener.installApk(file);
			dialog.dismiss();
		} catch (Exception e) {
			// Any failure is reported as code 2 through the updater's handler.
			Message message = new Message();
			message.what = 2;
			listener.handler.sendMessage(message);
			e.printStackTrace();
		}
	}

}
