/*
 * Downloads one resource by id and definition over HTTP into the app's download directory and
 * describes the outcome in a DownloadInfo. fetchResource skips the network when the file already
 * exists. Otherwise, openResourceStream uses the Content-Disposition header to decide whether the
 * reply is file data or a JSON status. It records that status in lastStatus for fetchResource to
 * copy. Each load task in ResourceLoader creates its own fetcher, so lastStatus is never shared
 * between tasks.
 */
package com.lornelio.ehome.sdk.resource;

import android.text.TextUtils;

import com.lornelio.ehome.app.AppConstants.StoragePaths;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.DownloadInfo;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 资源拉取
 * 
 * 
 */
public class ResourceFetcher {
	public static final int STATUS_SUCCESS = 0;
	public static final int STATUS_LOADING = 1;
	public static final int STATUS_FAILED = -1;
	/**
	 * Set by openResourceStream whenever it returns null: either the server's JSON status or
	 * STATUS_FAILED on any error.
	 */
	private int lastStatus;

	ResourceFetcher() {
	}

	DownloadInfo fetchResource(String resourceId, String definition) {
		String urlString = buildUrl(resourceId, definition);
		DownloadInfo downloadResult = new DownloadInfo();
		downloadResult.setUrl(urlString);
		downloadResult.setResourceId(resourceId);
		downloadResult.setDefinition(definition);
		downloadResult.setResultCode(STATUS_LOADING);
		// The definition is appended to the id, so id abc at low definition is stored as abclow.
		String fileName = resourceId + definition;
		downloadResult.setFileName(fileName);
		downloadResult.setLocalPath(StoragePaths.downloadDir + downloadResult.getFileName());
		if (!FileUtils.appFileExists(downloadResult.getFileName())) {
			InputStream inputStream = null;
			try {
				inputStream = openResourceStream(urlString);
				if (inputStream == null) {
					// The server status from the JSON body, or the failed code when reading
					// failed.
					downloadResult.setResultCode(lastStatus);
				} else {
					if (FileUtils.saveStream(downloadResult.getFileName(), inputStream) == null) {
						downloadResult.setResultCode(STATUS_FAILED);
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return downloadResult;
	}

	private InputStream openResourceStream(String urlString) throws IOException {
		URL feedUrl;
		InputStream inputStream;
		try {
			feedUrl = new URL(urlString);
			HttpURLConnection httpConn = (HttpURLConnection) feedUrl.openConnection();
			inputStream = httpConn.getInputStream();
			httpConn.getContentType();
			String headStr = httpConn.getHeaderField("Content-Disposition");
			if (TextUtils.isEmpty(headStr)) {
				// 没有附件头时，响应体是带status的JSON
				parseStatus(inputStream);
				return null;
			} else {
				try {
					// The text after the last equals sign, with CRLF removed, must be non-empty:
					// attachment;filename=a.jpg gives a.jpg. An empty value or a parse error falls
					// back to reading a JSON status.
					String postfix = headStr.substring(headStr.lastIndexOf("=") + 1).replaceAll("\r\n", "");
					if (TextUtils.isEmpty(postfix)) {
						parseStatus(inputStream);
						return null;
					}
				} catch (Exception e) {
					parseStatus(inputStream);
					return null;
				}
			}
			// The stream is returned unread, so saveStream receives the whole body.
			return inputStream;
		} catch (Exception e1) {
			// Any error opening or reading returns null and sets lastStatus to the failed code.
			e1.printStackTrace();
			lastStatus = STATUS_FAILED;
		}
		return null;
	}

	/**
	 * Reads the stream to its end, closes it, and decodes all the bytes as UTF-8.
	 */
	public static String readToString(InputStream inputStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = -1;
		while ((len = inputStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		outStream.close();
		inputStream.close();

		return new String(outStream.toByteArray(), "UTF-8");
	}

	private void parseStatus(InputStream inputStream) throws Exception {
		String download_response = readToString(inputStream);
		JSONObject jsonObj = new JSONObject(download_response);
		// The status field is read as a string and then parsed; a missing or non-numeric value
		// throws, and the outer catch in openResourceStream turns that into STATUS_FAILED.
		lastStatus = Integer.parseInt(jsonObj.getString("status"));
	}

	private String buildUrl(String resourceId, String definition) {
		String token = UserSession.getInstance().getToken();
		// For example, id abc at high definition gives the download URL followed by ?token=, the
		// token, &resourceId=abc&definition=high.
		return ServerConfig.getDownloadUrl() + "?token=" + token + "&resourceId=" + resourceId + "&definition="
				+ definition;
	}
}
