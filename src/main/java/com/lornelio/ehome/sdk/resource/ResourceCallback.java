/*
 * Receives the outcome of a single resource download as one DownloadInfo.
 */
package com.lornelio.ehome.sdk.resource;

import com.lornelio.ehome.model.DownloadInfo;

/**
 * 单个资源加载回调
 */
public interface ResourceCallback {
	public void onResourceLoaded(DownloadInfo resource);
}
