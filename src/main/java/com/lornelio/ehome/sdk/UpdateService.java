/*
 * Downloads an APK in the background and shows its progress in a notification. onStartCommand
 * reads the URL from the intent, picks the target file on external storage when it is mounted,
 * posts a 0% notification and starts a DownloadTask thread. That thread makes the directory and
 * file, calls downloadFile, and reports the result to the handler as a message. downloadFile
 * streams the HTTP body into the file and redraws the shared notification, whose fields are set up
 * by onStartCommand before the thread starts.
 */
package com.lornelio.ehome.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.lornelio.ehome.R;
import com.lornelio.ehome.app.AppConstants;
import com.lornelio.ehome.ui.main.MainActivity;
import com.lornelio.ehome.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {
	public static final String downloadFinishAction = "android.intent.action.DOWNLOAD_FINISH_BROADCAST";
	private final static int notifyId = 1;
	private final static int requestCode = 0;
	private static final int defaultFlag = 1;
	RemoteViews notificationView;
	private String downloadUrl;

	private File downloadDir = null;
	private File apkFile = null;
	NotificationManager notificationManager = null;
	Notification notification = null;
	Intent intent = null;
	PendingIntent pendingIntent = null;
	int progressPercent = 0;
	int resumeOffset = 0;
	long bytesDownloaded = 0;
	int contentLength = 0;
	private Handler handler = new DownloadHandler(this);

	class DownloadTask implements Runnable {
		/**
		 * The message is obtained once, when the task is built, and reused on both paths: what 0
		 * after a download of more than zero bytes, what 1 after any exception.
		 */
		Message message = UpdateService.this.handler.obtainMessage();

		@Override
		public void run() {
			this.message.what = 0;
			try {
				if (!UpdateService.this.downloadDir.exists()) {
					UpdateService.this.downloadDir.mkdirs();
				}
				if (!UpdateService.this.apkFile.exists()) {
					UpdateService.this.apkFile.createNewFile();
				}
				// A download that returns zero bytes sends no message at all.
				long downloadSize = UpdateService.this
						.downloadFile(UpdateService.this.downloadUrl,
								UpdateService.this.apkFile);
				if (downloadSize > 0) {
					UpdateService.this.handler.sendMessage(this.message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				message.what = 1;
				UpdateService.this.handler.sendMessage(this.message);
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		downloadUrl = intent.getStringExtra("dwonload_url");
		Logger.info(this, "downloadUrl==" + downloadUrl);
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			
			AppConstants.StoragePaths storagePaths = null;
			downloadDir = new File(storagePaths.downloadDir);

			apkFile = new File(downloadDir.getPath(), "ehome_new.apk");
		}

		notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		// Tapping the notification opens MainActivity and clears any activities above it.
		this.intent = new Intent(this, MainActivity.class);
		this.intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		pendingIntent = PendingIntent.getActivity(this, requestCode, this.intent,
				0);
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = "开始下载";
		notification.when = System.currentTimeMillis();
		notification.setLatestEventInfo(this, this.getString(R.string.app_name),"0%" , pendingIntent);
		notificationManager.notify(notifyId, notification);

		// The download runs off the main thread because downloadFile blocks on network reads.
		new Thread(new DownloadTask()).start();
		// A restart after the process died brings the download url back instead of a null intent.
		return START_REDELIVER_INTENT;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public long downloadFile(String url, File destination) throws Exception {
		URL downloadUrl = new URL(url);
		HttpURLConnection urlConn = null;
		InputStream inputStream = null;
		FileOutputStream writer = null;

		try {
			urlConn = (HttpURLConnection) downloadUrl.openConnection();

			urlConn.setRequestProperty("User-Agent", "PacificHttpClient");
			// The range header is sent only when resumeOffset is positive, asking the server for
			// the bytes from that offset onward.
			if (resumeOffset > 0) {
				urlConn.setRequestProperty("RANGE", "bytes=" + resumeOffset
						+ "-");
			}
			urlConn.setConnectTimeout(10000);
			urlConn.setReadTimeout(20000);
			// The reported length feeds the percent arithmetic below.
			contentLength = urlConn.getContentLength();
			// Only 404 is rejected here; other error codes make getInputStream throw instead.
			if (urlConn.getResponseCode() == 404) {
				throw new Exception("fail!");
			}
			inputStream = urlConn.getInputStream();
			// Append is false, so the file is rewritten from its start on each call.
			writer = new FileOutputStream(destination, false);
			byte buffer[] = new byte[4096];
			int readBytesCount = 0;
			progressPercent = 0;

			while ((readBytesCount = inputStream.read(buffer)) > 0) {

				writer.write(buffer, 0, readBytesCount);
				// bytesDownloaded is a field that is never reset here, so it keeps counting across
				// calls on the same service.
				bytesDownloaded += readBytesCount;
				// The first chunk always triggers an update, and later updates add only 10 per
				// chunk, so the bar can lag the real figure. For example, with 1000 bytes and
				// 409-byte chunks, the first chunk shows 10 and the second (81% real) shows 20.
				if (progressPercent == 0 || (int) (bytesDownloaded * 100 / (contentLength)) - 10 > progressPercent) {
					progressPercent += 10;
					notification
							.setLatestEventInfo(
									UpdateService.this,
									"正在下载"
											+ UpdateService.this
													.getString(R.string.app_name)
											+ "最新版本",
									(int) (bytesDownloaded * 100 / contentLength)
											+ "%", pendingIntent);

					// The custom layout repeats the title and also shows the stepped percent and a
					// bar on a 0–100 scale.
					notification.contentView = new RemoteViews(
							getPackageName(), R.layout.notification_item);
					notification.contentView.setTextViewText(
							R.id.notificationTitle,
							"正在下载"
									+ UpdateService.this
											.getString(R.string.app_name)
									+ "最新版本");
					notification.contentView.setTextViewText(
							R.id.notificationPercent, progressPercent + "%");
					notification.contentView.setProgressBar(
							R.id.notificationProgress, 100, progressPercent,
							false);

					notificationManager.notify(notifyId, notification);
				}
			}
		} finally {
			// Cleanup runs on success and on failure, and any exception still reaches
			// DownloadTask.
			if (null != urlConn) {
				urlConn.disconnect();
			}

			if (inputStream != null)
				inputStream.close();
			if (writer != null)
				writer.close();
		}
		return bytesDownloaded;
	}

}
