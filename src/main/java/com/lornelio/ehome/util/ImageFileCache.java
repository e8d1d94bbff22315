/*
 * Keeps bitmaps as JPEG files under the photo directory on external storage and loads them back.
 * saveBitmap names each file with buildFileName and writes it into getCacheDir(), creating the
 * directory first. trimCache deletes the oldest entries once the folder passes 20 MB or free space
 * drops under 20 MB. deleteIfExpired and touch both act on modification time, so touching a file
 * when it is used keeps it from looking old to either.
 */
package com.lornelio.ehome.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

public class ImageFileCache {
	// 3天过期
	private static final long EXPIRE_MILLIS = 3L * 1000 * 60 * 60 * 24;

	// sdcard
	private static final String SDCARD_DIR = "/sdcard";

	// 最小的空间，单位MB
	private static final int MIN_FREE_SPACE_MB = 20;

	// 缓存目录大小限制单位MB
	private static final int MAX_CACHE_FILE_COUNT = 20;

	public static final String PHOTO_DIR_SUFFIX = ".ehome/photo";

	/**
	 * Read once when the class loads; getFreeSpaceMb always measures this root, even when
	 * getSdcardPath falls back to another directory.
	 */
	private static String externalStorageRoot = Environment
			.getExternalStorageDirectory().getPath();

	private static int BYTES_PER_MB = 1048576;

	/**
	 * Returns null when the file is missing, cannot be opened, does not decode or runs out of
	 * memory; the finally block closes the stream on every path.
	 */
	public static Bitmap loadBitmap(String png) {
		InputStream fis = null;
		try {
			Bitmap bitMap=null;
			File bitmapFile = new File(png);
			if (!bitmapFile.exists()) {
				return null;
			}
			fis = new FileInputStream(bitmapFile);

			bitMap = BitmapFactory.decodeStream(fis);
			if (bitMap != null) {
				return bitMap;
			}
			return null;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		}finally{
            if(fis!=null){
                   try {
                                         fis.close();
                                  } catch (IOException e) {
                                         e.printStackTrace();
                                  }
            }
     }
	}

	public void saveBitmap(Bitmap bitmap, String png, String fileName) {
		if (bitmap == null)
			return;
		// Only the last segment of png, plus fileName as a suffix, becomes the stored name, and
		// the content is always JPEG at quality 100.
		String fileRealName = buildFileName(png, fileName);
		String path = getCacheDir();

		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		File bitFile = new File(path + "/" + fileRealName);
		try {
			bitFile.createNewFile();
			OutputStream fos = new FileOutputStream(bitFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			Logger.warn("ImageFileCache", "FileNotFoundException");
		} catch (IOException e) {
			Logger.warn("ImageFileCache", "IOException" + e.getMessage());
		}

	}

	/**
	 * 获得缓存路径
	 * 
	 * @return
	 */
	public static String getCacheDir() {
		return getSdcardPath() + "/" + PHOTO_DIR_SUFFIX + "/";
	}

	public static boolean trimCache(String folder) {
		try {
			Logger.debug("com.dingzai.waddr", "removeCache=" + folder);
			File dir = new File(folder);
			File[] files = dir.listFiles();

			if (files == null) {
				return true;
			}

			// Counts and sizes include one level of subdirectories; each file length is cast to
			// int and summed in an int.
			int fileCount = files.length;
			int dirSize = 0;
			int dyPhotoSize = 0;
			for (int i = 0; i < files.length; i++) {
				if (files[i].isDirectory()) {
					File[] dyPhotoFiles = files[i].listFiles();
					dyPhotoSize = dyPhotoFiles.length;
					fileCount += dyPhotoSize;
					for (int j = 0; j < dyPhotoFiles.length; j++) {
						dirSize += (int) dyPhotoFiles[j].length();
					}
				} else {
					dirSize += (int) files[i].length();
				}
			}

			Logger.debug("com.dingzai.waddr", "dirSize=" + dirSize);
			// 缓存大小超过限制或者剩余空间不足时执行清理
			if (dirSize > BYTES_PER_MB * MAX_CACHE_FILE_COUNT
					|| MAX_CACHE_FILE_COUNT > getFreeSpaceMb()) {
				// Forty percent of the counted files plus one: 3 plain files give (int)(1.2 + 1) =
				// 2. The loop walks only top-level entries, so the guard skips indexes past them,
				// and a chosen subdirectory loses its files but stays.
				int removeFactor = (int) ((0.40 * fileCount) + 1);

				// Ascending lastModified, so the oldest entries are removed first.
				Arrays.sort(files, new ModifiedTimeComparator());

				for (int i = 0; i < removeFactor; i++) {
					if (i >= files.length) {
						continue;
					}
					if (files[i].isDirectory()) {
						File[] dyPhotoFiles = files[i].listFiles();
						for (int j = 0; j < dyPhotoFiles.length; j++) {
							dyPhotoFiles[j].delete();
							Logger.debug("com.dingzai.waddr", "delete file "
									+ dyPhotoFiles[j]);
						}
					} else {
						files[i].delete();
						Logger.debug("com.dingzai.waddr", "delete file "
								+ files[i]);
					}
				}

			}

			// False only when free space is still 20 MB or less after trimming; an unlistable
			// folder or any exception yields true.
			if (getFreeSpaceMb() <= MIN_FREE_SPACE_MB) {
				return false;
			}

			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
	}

	/**
	 * 删除过期缓存文件
	 * 
	 * @param dir
	 * @param filename
	 */
	public void deleteIfExpired(String dir, String filename) {
		File file = new File(dir, filename);
		// A missing file reports lastModified 0, so it counts as expired and delete finds nothing
		// to remove.
		if (System.currentTimeMillis() - file.lastModified() > EXPIRE_MILLIS) {
			Logger.info("ImageFileCache", "Clear some expiredcache files ");
			file.delete();
		}
	}

	/**
	 * 设置文件修改时间
	 * 
	 * @param path
	 */
	public void touch(String path) {
		File file = new File(path);
		long newModified = System.currentTimeMillis();
		file.setLastModified(newModified);
	}

	/**
	 * 获取剩余空间
	 * 
	 * @return
	 */
	private static int getFreeSpaceMb() {
		StatFs stat = new StatFs(externalStorageRoot);
		// Both StatFs values are ints; multiplying them as doubles keeps large volumes from
		// overflowing before the division by 2^20 truncates to whole megabytes.
		double sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat
				.getBlockSize())
				/ BYTES_PER_MB;
		return (int) sdFreeMB;
	}

	private static class ModifiedTimeComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			return compareModified((File) o1, (File) o2);
		}

		public int compareModified(File fileL, File fileOther) {
			return (fileL.lastModified() > fileOther.lastModified()) ? 1
					: (fileL.lastModified() == fileOther.lastModified()) ? 0
							: -1;
		}
	}

	/**
	 * String.split drops trailing empty strings, so "a/b/c.jpg" with "_s" gives "c.jpg_s" and
	 * "a/b/" gives "b"; a null url gives null and a null or empty size adds nothing.
	 */
	public static String buildFileName(String url, String size) {
		if (url == null)
			return null;

		String[] infos = url.split("/");
		return infos[infos.length - 1] + nullToEmpty(size);
	}

	private static String nullToEmpty(String size) {
		if (size == null || "".equals(size))
			return "";

		return size;
	}

	public static String getSdcardPath() {
		String sdcardRoot = "";
		// Uses external storage when mounted, otherwise the data directory plus "/sdcard" if
		// readable, otherwise "", in which case getCacheDir starts at the root.
		try {
			String storageState = Environment.MEDIA_MOUNTED;
			if (storageState != null) {
				if (!(Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED))) {
					File sdcard = new File(Environment
							.getDataDirectory() + SDCARD_DIR);
					if (sdcard.canRead()) {
						sdcardRoot = sdcard.toString();
					}
				} else {
					File sdcardPathFile = Environment
							.getExternalStorageDirectory();
					if (sdcardPathFile != null) {
						sdcardRoot = sdcardPathFile.toString();
					}
				}
			}
		} catch (Exception exc) {
			Logger.error("Error", exc.getMessage());
		}
		return sdcardRoot;
	}

}
