/*
 * Shows a download-failed toast, using the updater's context, when it receives message code 2,
 * which DownloadThread posts on failure; other codes are ignored.
 */
package com.lornelio.ehome.util;

import android.os.Handler;
import android.os.Message;

import com.lornelio.ehome.R;

class DownloadHandler extends Handler {

	final AppUpdater callback;

	DownloadHandler(AppUpdater callback) {
		super();
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2:
			ToastUtil.showToast(callback.context,callback.context.getString(R.string.upgrade_download_fail));
			break;
		}
	}
}
