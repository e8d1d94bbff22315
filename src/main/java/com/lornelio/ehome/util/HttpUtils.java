package com.lornelio.ehome.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import com.lornelio.ehome.app.AppConstants;

public class HttpUtils
{
	
	/**
	 * Counts a network as available when Wi-Fi or mobile is CONNECTED or CONNECTING; the toast is
	 * shown only when both are down.
	 */
	public final static boolean isNetworkAvailable(Context context, boolean showToast)
	{
		boolean hasNetwork = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getNetworkInfo returns null on devices without that radio type, which is then
		// treated as not connected.
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifiState = wifiInfo == null ? null : wifiInfo.getState();
		if (wifiState != State.CONNECTED && wifiState != State.CONNECTING)
		{
			NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State mobileState = mobileInfo == null ? null : mobileInfo.getState();
			if (mobileState != State.CONNECTED
					&& mobileState != State.CONNECTING)
			{
				if (showToast)
				{
					ToastUtil.showNoNetToast(context);
				}
				hasNetwork = false;
			} else
			{
				hasNetwork = true;
			}
		} else
		{
			hasNetwork = true;
		}

		return hasNetwork;
	}

	/**
	 * Returns null on a non-200 status or any exception; errors are swallowed without a trace.
	 */
	public final static HttpEntity getEntity(String url)
	{
		HttpEntity entity = null;

		HttpGet get = new HttpGet(url);
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 400000);
		// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is
		// the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParameters, 400000);
		// A new client for each call; both timeouts are 400000 ms, which is about 6.7 minutes.
		HttpClient client = new DefaultHttpClient(httpParameters);
		try
		{
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				entity = response.getEntity();
		} catch (Exception e)
		{
		}

		return entity;
	}

	/**
	 * Returns an empty string, never null, on a non-200 status or any failure, so a caller cannot
	 * tell a failure from an empty body.
	 */
	public final static String fetchText(String url)
	{
		String text = "";
		HttpGet httpRequest = new HttpGet(url);
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 400000);
		// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is
		// the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParameters, 400000);
		HttpClient client = new DefaultHttpClient(httpParameters);
		try
		{
			HttpResponse httpResponse = client.execute(httpRequest);

			// 取得HTTP response
			StatusLine httpStatus = httpResponse.getStatusLine();

			if (httpStatus.getStatusCode() == HttpStatus.SC_OK)
			{ // 等于200成功响应
			  // 利用EntityUtils类取得返回信息
				text = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			}

		} catch (Exception e)
		{
		}
		return text;
	}

	/**
	 * Returns null on a non-200 status or failure; the content stream is left to
	 * BitmapUtils.decodeStream and is not closed here.
	 */
	public final static Bitmap fetchBitmap(String bitmapUrl)
	{
		Bitmap bitmap = null;

		HttpGet get = new HttpGet(bitmapUrl);
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 400000);
		// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is
		// the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParameters, 400000);
		HttpClient client = new DefaultHttpClient(httpParameters);
		try
		{
			HttpResponse httpResponse = client.execute(get);

			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				HttpEntity entity = httpResponse.getEntity();
				InputStream is = entity.getContent();

				bitmap = BitmapUtils.decodeStream(is);
			}

		} catch (Exception e)
		{
		}

		return bitmap;
	}

	/**
	 * Posts the pairs as a UTF-8 form body; on failure it returns "" just as fetchText does.
	 */
	public final static String postForm(String url, List<NameValuePair> pairs)
	{
		String text = "";
		HttpPost httpRequest = new HttpPost(url);
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 400000);
		// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is
		// the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParameters, 400000);
		HttpClient client = new DefaultHttpClient(httpParameters);
		try
		{
			httpRequest.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			HttpResponse httpResponse = client.execute(httpRequest);

			// 取得HTTP response
			StatusLine httpStatus = httpResponse.getStatusLine();

			if (httpStatus.getStatusCode() == HttpStatus.SC_OK)
			{ // 等于200成功响应
			  // 利用EntityUtils类取得返回信息
				text = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			}

		} catch (Exception e)
		{
		}
		return text;
	}
	
	public static String fetchVoice(String url)
	{
		return fetchWithKey(url, AppConstants.StoragePaths.audioDir, "voice");
	}

	/**
	 * Saves a 200 response body under prefix + postfix via FileUtils and returns that path;
	 * returns null on any failure.
	 */
	public static String fetchWithKey(String url, String prefix, String postfix)
	{
		String returnPath = null;
		HttpGet get = new HttpGet(url);
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 400000);
		// Set the default socket timeout (SO_TIMEOUT) in milliseconds which is
		// the timeout for waiting for data.
		HttpConnectionParams.setSoTimeout(httpParameters, 400000);
		HttpClient client = new DefaultHttpClient(httpParameters);
		try
		{
			HttpResponse response = client.execute(get);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				InputStream is = response.getEntity().getContent();
				returnPath = FileUtils.saveStreamWithTimestamp(is, prefix
						+ postfix);
			}

		} catch (Exception e)
		{
			returnPath = null;
		}

		return returnPath;
	}

}
