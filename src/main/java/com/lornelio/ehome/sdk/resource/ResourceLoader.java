/*
 * Runs resource downloads on a cached thread pool and posts each result back through a Handler, so
 * callbacks run on the thread whose Looper created the singleton. Single loads fetch one id at a
 * given definition. Batch loads fetch up to four ids at low definition, one after another in a
 * single task, and deliver them together. Each task creates its own ResourceFetcher.
 */
package com.lornelio.ehome.sdk.resource;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.util.LruCache;

import com.lornelio.ehome.model.DownloadInfo;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * 从服务器取得资源，保存为本地文件，结果在主线程回调
 */
public class ResourceLoader {
	private static ResourceLoader instance;
	protected ExecutorService executor = Executors.newCachedThreadPool();
	protected LruCache<String, File> cache;
	private Handler handler;

	@SuppressLint("NewApi")
	protected ResourceLoader() {
		// The cache limit is one eighth of the heap ceiling in bytes, matching FileCache's
		// byte-length sizing: a 256 MB ceiling gives 32 MB.
		int cacheSize = ((int) Runtime.getRuntime().maxMemory()) / 8;
		cache = new FileCache(this, cacheSize);
		// new Handler() binds to the calling thread's Looper, so the first getInstance call must
		// come from a thread that has one, normally the main thread.
		handler = new Handler();
	}

	public static ResourceLoader getInstance() {
		if (instance == null)
			instance = new ResourceLoader();
		return instance;
	}

	/**
	 * 从服务器拉取资源（最多4个）
	 *
	 * @param resourcesId
	 *            资源id
	 */
	public void loadResources(ResourcesCallback callback, String... resourcesId) {
		executor.execute(new ResourcesLoadTask(callback, resourcesId));
	}
	public void loadResource(String resourceId, ResourceCallback callback,String definition) {
		executor.execute(new ResourceLoadTask(resourceId,definition, callback));
	}
	public void loadHighResource(String resourceId, ResourceCallback callback) {
		executor.execute(new ResourceLoadTask(resourceId,"high", callback));
	}
	protected class ResourcesDeliverer implements Runnable {
		private DownloadInfo[] resources;
		private ResourcesCallback callback = null;

		public ResourcesDeliverer(DownloadInfo[] resources,ResourcesCallback callback) {
			this.resources = resources;
			this.callback=callback;
		}

		@Override
		public void run() {
			// A null callback drops the batch result without notice.
			if (callback != null) {
				callback.onResourcesLoaded(resources);
			}
		}
	}
	protected class ResourceDeliverer implements Runnable {
		private DownloadInfo resource;
		private ResourceCallback callback = null;

		public ResourceDeliverer(DownloadInfo resource,ResourceCallback callback) {
			this.resource = resource;
			this.callback=callback;
		}

		@Override
		public void run() {
			if (callback != null) {
				callback.onResourceLoaded(resource);
			}
		}
	}
	protected class ResourcesLoadTask implements Runnable {
		private String[] paths;
		private ResourcesCallback callback = null;
		public ResourcesLoadTask(ResourcesCallback callback, String... paths) {
			this.paths = paths;
			this.callback=callback;
		}

		@Override
		public void run() {
			ResourceFetcher fetcher = new ResourceFetcher();
			// Ids past the fourth are ignored: six ids give four results, and two ids give two.
			int size = 4;
			if (paths.length <= 4)
				size = paths.length;
			// This local array shadows the field; this.paths below still refers to the input ids.
			DownloadInfo[] paths = new DownloadInfo[size];
			for (int i = 0; i < size; i++) {
				paths[i] = fetcher.fetchResource(this.paths[i], "low");
			}
			handler.post(new ResourcesDeliverer(paths,callback));
		}
	}
	protected class ResourceLoadTask implements Runnable {
		private String path;
		private String definition;
		private ResourceCallback callback = null;

		public ResourceLoadTask(String path,String definition, ResourceCallback callback) {
			this.path = path;
			this.definition = definition;
			this.callback = callback;
		}

		@Override
		public void run() {
			ResourceFetcher fetcher = new ResourceFetcher();
			DownloadInfo downloadInfo = fetcher.fetchResource(this.path, this.definition);
			handler.post(new ResourceDeliverer(downloadInfo, callback));
		}
	}
}
