package com.lornelio.ehome.util;

/**
 * 写入数据库的文本值的编码。
 * <p>
 * The DAOs put every free-text column (nick, icon, signature, remark, names, chat content)
 * through encode before writing it, and no reader decodes it: the readers hand the stored text
 * straight to the views, the image loader and the requests. So the encoding keeps the text as it
 * is; the values go into the SQL as bound parameters or ContentValues, which need no escaping.
 * encode(encode(s)) equals encode(s), and null stays null.
 */
public class StringCodec {

	private StringCodec() {
	}

	/**
	 * Returns the argument unchanged. Stored text therefore matches what the readers pass on
	 * without decoding.
	 */
	public static String encode(String value) {
		return value;
	}
}
