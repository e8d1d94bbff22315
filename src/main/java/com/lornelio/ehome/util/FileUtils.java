/*
 * Creates, names and fills files under the app's download directory and reads a contact's phone
 * number. Paths are built by plain string concatenation with
 * AppConstants.StoragePaths.downloadDir, so callers supply every separator. saveStream uses
 * createFileWithParents to make the folders, then copies the stream.
 */
package com.lornelio.ehome.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.lornelio.ehome.app.AppConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

	/**
	 * Makes only the missing parent folders; the file itself is not created, only described by the
	 * returned File.
	 */
	public static File createFileWithParents(String path) throws IOException {
		File file = new File(path);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		return file;
	}

	/**
	 * mkdir creates a single level, so with a missing parent no folder is made.
	 */
	public static File createAppDir(String path) {
		File file = new File(AppConstants.StoragePaths.downloadDir + path);
		file.mkdir();
		return file;
	}

	public static boolean appFileExists(String path) {
		return new File(AppConstants.StoragePaths.downloadDir + path).exists();
	}

	public static String appFilePath(String folder, String name) {
		return AppConstants.StoragePaths.downloadDir + folder + name;
	}

	/**
	 * Copies in 1 KB chunks and returns null if the copy or the close fails, so a non-null result
	 * means the whole stream was written and closed.
	 */
	public static File saveStream(String filePath, InputStream inputStream) {
		File file = null;
		FileOutputStream outputStream = null;
		try {
			file = FileUtils.createFileWithParents(AppConstants.StoragePaths.downloadDir + filePath);
			outputStream = new FileOutputStream(file);
			byte read[] = new byte[1024];
			int i;
			while ((i = inputStream.read(read)) != -1) {
				outputStream.write(read, 0, i);
			}
			outputStream.flush();

		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		} finally {
			try {
				outputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
				file = null;
			}
		}
		return file;
	}

	/**
	 * Names the file with the current time in milliseconds appended to dir, so dir needs a
	 * trailing separator; returns the absolute path, or null on an I/O error.
	 */
	public static String saveStreamWithTimestamp(InputStream input, String dir) {

		File f = new File(dir + System.currentTimeMillis());

		FileOutputStream fos;
		try {
			fos = new FileOutputStream(f.getAbsoluteFile());
			byte[] buff = new byte[1024];
			int length = -1;
			// 循环保存下载文件
			while ((length = input.read(buff, 0, buff.length)) != -1) {
				fos.write(buff, 0, length);
				fos.flush();
			}
			fos.close();
			return f.getAbsolutePath();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;

	}

	/**
	 * Reads the contact at the cursor's first row and, if it has a phone number, queries that
	 * contact's phone rows; the passed cursor is closed before returning. Returns "" when there is
	 * no row or no number.
	 */
	public static String readPhoneNumber(Context context, Cursor cursor) {

		int colHas_phone = cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER);

		String phone_data = "";

		if (cursor.moveToFirst()) {

			if (cursor.getInt(colHas_phone) > 0) {

				// 查询电话
				String contractId = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));

				Cursor phones = context.getContentResolver()
						.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID
										+ "=?", new String[]{contractId}, null);

				if (phones.moveToFirst()) {
					for (;
				     !phones.isAfterLast();
				     phones.moveToNext()) {

						int phoneNo = phones
								.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

						phone_data = phones.getString(phoneNo).trim();

						phone_data = PhoneUtils.removeWhitespace(phone_data);

						// Stops at the first number that passes PhoneUtils.isDigits after
						// whitespace removal; if none pass, the last row's number is returned.
						if (PhoneUtils.isDigits(phone_data)) break;
					}
					if (!phones.isClosed()) {
						phones.close();
					}
				}

			}
		}
		cursor.close();
		return phone_data;
	}

}
