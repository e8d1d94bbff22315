/*
 * Deletes an app's stored data from its cache, databases, files and external cache directories,
 * plus any extra folder paths given. deleteRecursively walks each tree and deletes only files, so
 * every directory, including the top one, is left in place but empty. clearCaches does not call
 * clearSharedPrefs.
 */
package com.lornelio.ehome.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheCleaner {

	public static final void clearCaches(Context context, String... subFolders) {
		clearCacheDir(context);
		clearDatabases(context);
		clearFilesDir(context);
		clearExternalCache(context);
		for (int i = 0; i < subFolders.length; i++) {
			clearDirectory(subFolders[i]);
		}
	}

	public static final void clearCacheDir(Context context) {
		deleteRecursively(context.getCacheDir());
	}

	public static void clearExternalCache(Context context){
		// The external cache is cleared only while storage reports MEDIA_MOUNTED.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			deleteRecursively(context.getExternalCacheDir());
		}
	}

	public static final void clearDatabases(Context context) {
		// The databases folder sits beside the files dir, under the app data directory.
		deleteRecursively(new File(context.getFilesDir().getParent() + "/databases/"));
	}

	public static final void clearSharedPrefs(Context context) {
		deleteRecursively(new File(context.getFilesDir().getParent() + "/shared_prefs/"));
	}

	public static final void clearFilesDir(Context context) {
		deleteRecursively(context.getFilesDir());
	}

	/**
	 * Paths that are missing or are plain files are skipped.
	 */
	public static final void clearDirectory(String path) {
		File file = new File(path);
		if (file.exists() && file.isDirectory()) {
			deleteRecursively(file);
		}
	}

	private static final void deleteRecursively(File dir) {
		if (dir == null || !dir.exists()) return;

		for (File file : dir.listFiles()) {
			if (file.isDirectory()) {
				deleteRecursively(file);
			} else {
				file.delete();
			}
		}
	}

}
