/*
 * Receives the outcomes of a batch resource download as a DownloadInfo array.
 */
package com.lornelio.ehome.sdk.resource;

import com.lornelio.ehome.model.DownloadInfo;

/**
 * 多个资源加载回调
 */
public interface ResourcesCallback {
	public void onResourcesLoaded(DownloadInfo[] resources);
}
