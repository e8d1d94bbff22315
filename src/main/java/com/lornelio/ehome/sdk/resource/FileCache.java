/*
 * An LRU map from keys to files that weighs each entry by the file's length in bytes, so its
 * maximum size caps the total number of file bytes held.
 */
package com.lornelio.ehome.sdk.resource;

import android.util.LruCache;

import java.io.File;

class FileCache extends LruCache<String, File> {
	final ResourceLoader loader;

	FileCache(ResourceLoader loader, int maxSize) {
		super(maxSize);
		this.loader = loader;
	}

	@Override
	protected int sizeOf(String key, File value) {
		return fileSizeOf(key, value);
	}

	protected int fileSizeOf(String key, File value) {
		return (int) value.length();
	}

}
