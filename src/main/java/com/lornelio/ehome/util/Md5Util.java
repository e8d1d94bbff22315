/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 lowercase hex characters, or null
 * when MD5 is unavailable.
 */
package com.lornelio.ehome.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	/**
	 * 产生MD5码
	 * @param str
	 * @return
	 */
	public static final String md5(final String str) {
		// Uses the platform default charset, so the bytes hashed for non-ASCII text depend on it.
		byte[] source = str.getBytes();
		char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
				'9', 'a', 'b', 'c', 'd', 'e', 'f' };
		try {
			MessageDigest md = MessageDigest
					.getInstance("MD5");
			md.update(source);
			byte[] tmp = md.digest();
			char[] chars = new char[32];
			int k = 0;
			byte byte0;
			for (int i = 0; i < 16; i++) {
				byte0 = tmp[i];
				// The byte is sign-extended before >>>, and & 0x0f keeps only the high nibble, so
				// byte -1 becomes "ff".
				chars[k++] = HEX_DIGITS[byte0 >>> 4 & 0x0f];
				chars[k++] = HEX_DIGITS[byte0 & 0x0f];
			}
			return new String(chars);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}
}
