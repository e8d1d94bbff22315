/*
 * Sends one local file as a single-part multipart POST to the upload URL, whose query is filled in
 * by replacing placeholder words. It then parses the JSON reply into the given ResourceInfo. The
 * call blocks until the reply is read and returns true only when the parsed status is 0. Any
 * network or file error is logged and returns false.
 */
package com.lornelio.ehome.sdk.resource;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.ResourceInfo;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.util.Logger;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**上传媒体文件类
 * 
 *
 */
public class MediaUploader {
	private static final String BOUNDARY = "--------------------123post654"; // 数据分隔线

	public static boolean uploadMedia(ResourceInfo info, String gid, String filePath) {
		// isMulti starts as 0 and becomes 1 only when info.type is image; info.type must be
		// non-null because equals is called on it.
		String isMulti = "0";
		if (info.type.equals("image"))
			isMulti = "1";
		String urlStr = ServerConfig.getUploadUrl() + "?token=ACCESS_TOKEN&type=TYPE&mediaType=MEDIATEYPE&isMulti=ISMULTI";
		urlStr = urlStr.replace("ACCESS_TOKEN", UserSession.getInstance().getToken()).replace("ISMULTI", isMulti)
				.replace("TYPE", gid).replace("MEDIATEYPE", filePath.substring(filePath.lastIndexOf(".") + 1));
		String result;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);// 允许输出
			conn.setDoInput(true);
			conn.setRequestMethod("POST"); // 请求方式
			conn.setUseCaches(false); // 不使用缓存
			// 400 * 1000 ms is a 400-second connect timeout.
			conn.setConnectTimeout(400 * 1000);
			conn.addRequestProperty("Accept-Charset", "utf-8");// 设置接收数据编码格式
			conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);
			conn.connect();
			OutputStream out = conn.getOutputStream();
			StringBuilder sb = new StringBuilder();
			// The part opens with two dashes and the boundary, then its headers, then a blank line
			// before the raw file bytes.
			sb.append("--");
			sb.append(BOUNDARY);
			sb.append("\r\n");
			sb.append("Content-Disposition: form-data;name=\"file\";filename=\"");
			sb.append("");
			sb.append("\"\r\n");
			sb.append("Content-Type:").append("application/octet-stream").append("\r\n\r\n");
			byte[] data = sb.toString().getBytes("utf-8");
			out.write(data);
			DataInputStream fs = new DataInputStream(new FileInputStream(new File(filePath)));
			int bytes = 0;
			byte[] bufferOut = new byte[1024];
			while ((bytes = fs.read(bufferOut)) != -1) {
				out.write(bufferOut, 0, bytes);
			}
			fs.close();
			// The closing boundary ends with two extra dashes to mark the end of the body.
			byte[] end_data = ("\r\n--" + BOUNDARY + "--" + "\r\n").getBytes();// 定义最后数据分隔线
			out.write(end_data);
			out.flush();
			out.close();
			InputStream inputStream = conn.getInputStream();
			result = ResourceFetcher.readToString(inputStream);
		} catch (Exception e) {
			Logger.error("", String.format("上传媒体文件失败：%s", e));
			return false;
		}
		JSONObject obj;
		// If the reply is not valid JSON, the error is only printed, and whatever info.status held
		// before decides the result.
		try {
			obj = new JSONObject(result);
			info.parse(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		boolean isSuccess = false;
		if (info.status == 0) {
			isSuccess = true;
		}
		if (isSuccess) {
			Logger.info("", "upload resourceId is " + info.resourceId);
			return true;
		} else
			return false;
	}
}
