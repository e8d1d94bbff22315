/*
 * Helpers for user input and display text. Most validators test the string against a regular
 * expression, and several show a ToastUtil message when it fails. The pinyin and width helpers
 * share gbkCode, which turns each character into its two-byte GBK code. toInitialLetter places
 * that code between precomputed boundaryCodes, while getDisplayWidth and ellipsize count such
 * characters as two columns.
 */
package com.lornelio.ehome.util;

import android.content.Context;
import android.text.TextUtils;

import com.lornelio.ehome.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtils {
	/**
	 * 判断是否是邮箱
	 * @param addr
	 * @return
	 */
	public static final boolean isEmail(Context context, String addr) {
		boolean isEmail;
		Pattern p;
		// Local part: alphanumeric runs, each optionally followed by one of -, | or ., ending
		// alphanumeric; domain: labels with at most one inner hyphen, then two or more letters,
		// e.g. "a.b@x-y.cn".
		String emailRegex = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		p = Pattern.compile(emailRegex);
		Matcher m = p.matcher(addr);
		isEmail = m.matches();
		return isEmail;
	}

	/**
	 * 判断是否是手机号
	 * @param phoneNum
	 * @return
	 */
	public static final boolean isPhoneNumber(Context context, String phoneNum) {
		if (TextUtils.isEmpty(phoneNum)) {
			ToastUtil.showToastRes(context, R.string.please_input_phone);
		} else {
			boolean isPhone;
			Pattern p;
			// Digits only with no length limit; the empty case already got its own toast above.
			String phoneRegex = "^[0-9]*$";
			p = Pattern.compile(phoneRegex);
			Matcher m = p.matcher(phoneNum);
			isPhone = m.matches();
			if (isPhone) {
				return true;
			} else {
				ToastUtil.showWrongPhoneToast(context);
			}
		}
		return false;
	}

	/**
	 * 判断固话号码是否正确
	 * @param phoneNum
	 * @return
	 */
	public static final boolean isTelephone(Context context, String phoneNum) {
		boolean isPhone;
		Pattern p;
		// Either an optional 3–4 digit area code and hyphen before 7–8 digits ("010-1234567"), or
		// digits only of any length, which also admits "".
		String phoneRegex = "(^(\\d{3,4}-)?\\d{7,8})$|(^[0-9]*$)";
		p = Pattern.compile(phoneRegex);
		Matcher m = p.matcher(phoneNum);
		isPhone = m.matches();
		if (!isPhone) {
			ToastUtil.showWrongNumberToast(context);
		}
		return isPhone;
	}

	public static boolean isCheckCodeValid(Context context, String testcode) {
		// TextUtils.equals(null, "") is false, so a null code passes as valid.
		if (TextUtils.equals(testcode, "")) {
			ToastUtil.showToastRes(context, R.string.check_code_not_empty);
			return false;
		} else if (TextUtils.equals("0000", testcode)) {
			ToastUtil.showToastRes(context, R.string.check_code_error);
			return false;
		}
		return true;
	}

	/**
	 * 判断是否全是数字
	 * @param str
	 * @return
	 */
	public static final boolean isDigits(String str) {
		boolean isDigits;
		Pattern p;
		String regexDigits = "^[0-9]*$";
		p = Pattern.compile(regexDigits);
		Matcher m = p.matcher(str);
		isDigits = m.matches();
		return isDigits;
	}

	/**
	 * 返回性别
	 * @param gender
	 * @return
	 */
	public static final int getGenderStringRes(int gender) {
		if (gender == 0) {
			return R.string.male;
		} else if (gender == 1) {
			return R.string.female;
		}
		return R.string.unknown;
	}

	/**
	 * 返回默认值
	 * @param defaultStr
	 * @param aimStr
	 * @return
	 */
	public static final String defaultIfEmpty(String defaultStr, String aimStr) {
		// The literal text "null" also counts as empty.
		if (TextUtils.equals(aimStr, "null") || TextUtils.isEmpty(aimStr)) {
			return defaultStr;
		}
		return aimStr;
	}

	/**
	 * 插入换行符，一个字一行
	 * @param str
	 * @return
	 */
	public static final String insertNewlines(String str) {
		StringBuilder sb = new StringBuilder();
		// "abc" becomes "a\nb\nc" with no trailing newline; splitting is per char, so a surrogate
		// pair is split too.
		for (int i = 0; i < str.length(); i++) {
			sb.append(str.charAt(i));
			if (i < str.length() - 1) {
				sb.append("\n");
			}
		}
		return sb.toString();
	}

	/**
	 * 去除空白字符
	 */
	public static String removeWhitespace(String str) {
		if (str != null) {
			// \s covers tab, CR and LF; the empty matches of \s* replace nothing, so only
			// whitespace is removed.
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			String after = m.replaceAll("");
			return after;
		}
		return "";
	}

	// 各字母拼音的起始汉字，最后一个作为上界
	private static char[] PINYIN_BOUNDARY_CHARS = new char[] { '\u554a',
			'\u82ad', '\u64e6', '\u642d', '\u86fe', '\u53d1', '\u5676',
			'\u54c8', '\u54c8', '\u51fb', '\u5580', '\u5783', '\u5988',
			'\u62ff', '\u54e6', '\u556a', '\u671f', '\u7136', '\u6492',
			'\u584c', '\u584c', '\u584c', '\u6316', '\u6614', '\u538b',
			'\u531d', '\u5ea7' };

	private static char[] LETTERS = new char[] { 'A', 'B', 'C', 'D', 'E', 'F',
			'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S',
			'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };

	/**
	 * Indexes 0–25 hold the lower bounds for A–Z; index 26 is the upper bound of the last group.
	 */
	private static int[] boundaryCodes = new int[27];

	static {
		int idx = 0;
		while (idx < 27) {
			boundaryCodes[idx] = gbkCode(PINYIN_BOUNDARY_CHARS[idx]);
			++idx;
		}
	}

	public static char toInitialLetter(char chineseCh) {
		char result;
		// 判断是普通字符直接返回
		char c = chineseCh;
		if (c >= 'a' && c <= 'z') {
			result = (char) (c - 'a' + 'A');
			return result;
		} else if (c >= 'A' && c <= 'Z') {
			result = c;
			return result;
		}
		// Characters that are not double-byte in GBK get code 0.
		int chineseCode = gbkCode(chineseCh);
		int idx = 0;
		// 判断是否小于拼音列表的最小值
		if (chineseCode < boundaryCodes[idx]) {
			result = '0';
		} else {
			// The first idx whose range holds the code wins, so when letters share a bound only
			// the lowest index is ever returned; codes past the last range give '0'.
			while (idx < 26
					&& !isInGroup(idx, chineseCode))
				++idx;
			if (idx >= 26) {
				result = '0';
			} else {
				result = PhoneUtils.LETTERS[idx];
			}
		}
		return result;
	}

	public static String toInitials(String name) {
		// Read before the try, so name must be non-null; any exception in the loop makes the
		// result "".
		final int length = name.length();
		String intials = "";
		try {
			for (int idx = 0; idx < length; ++idx) {
				intials += toInitialLetter(name.charAt(idx));
			}
		} catch (Exception e) {
			intials = "";
		}
		return intials;
	}

	private static boolean isInGroup(int idx, int chineseCode) {
		if (chineseCode < boundaryCodes[idx]) {
			return false;
		}
		// Skips entries equal to the current bound, so the group runs up to the next different
		// bound.
		int nextIdx = idx + 1;
		while (nextIdx < 26) {
			if (boundaryCodes[nextIdx] == boundaryCodes[idx]) {
				++nextIdx;
			} else {
				break;
			}
		}
		// Only the final bound, index 26, is inclusive.
		if (nextIdx == 26) {
			return chineseCode <= boundaryCodes[nextIdx];
		} else {
			return chineseCode < boundaryCodes[nextIdx];
		}
	}

	private static int gbkCode(char c) {
		int code = 0;
		String newStrGbk = new String() + c;
		try {
			byte[] byteGbk = newStrGbk.getBytes("GBK");
			if (byteGbk.length < 2) {
				code = 0;
			} else {
				// Big-endian with each byte masked to 0–255: bytes 0xB0 0xA1 give 0xB0A1;
				// single-byte results, including '?' for characters GBK cannot encode, give 0.
				code = (byteGbk[0] << 8 & 0xff00) + (byteGbk[1] & 0xff);
			}
		} catch (Exception e) {
		}
		return code;
	}

	/**
	 * 对长字符串用省略号显示
	 * @param orignStr
	 * @param maxLen
	 * @param showDots
	 * @return
	 */
	public static String ellipsize(String orignStr, int maxLen, boolean showDots) {
		// A non-positive maxLen returns orignStr untouched, even null.
		if (maxLen <= 0)
			return orignStr;

		if (TextUtils.isEmpty(orignStr)) {
			return "";
		}

		int orignLen = orignStr.length();
		if (maxLen >= getDisplayWidth(orignStr)) {
			return orignStr;
		}

		int shownLen = 0;
		int charIdx = 0;

		// maxLen 8 on "abcdefghij" (width 10) becomes budget 5, keeps "abcde" and returns
		// "abcde..."; maxLen 6 becomes 3, and since 3 is not above 4, no dots are added. A
		// double-width character can overshoot the budget by one.
		if (showDots && (maxLen > 5))
			maxLen -= 3;
		String result = "";
		StringBuilder sb;
		while (shownLen < maxLen) {
			try {
				char ch = orignStr.charAt(charIdx);
				sb = new StringBuilder(result);
				sb.append(String.valueOf(ch));
				result = sb.toString();

				// 特殊字符长度为1，中文长度为2，其他字符为1
				int chCode = gbkCode(ch);
				if (chCode > 0) {
					shownLen += 2;
				} else {
					shownLen++;
				}
				charIdx++;
			} catch (Exception e) {
				break;
			}
		}
		if (showDots && (maxLen > 4))
			result += "...";
		return result;
	}

	/**
	 * "ab中" gives 1 + 1 + 2 = 4.
	 */
	public static int getDisplayWidth(String str) {
		if (TextUtils.isEmpty(str))
			return 0;
		int strLen = str.length();
		int len = 0;
		for (int i = 0; i < strLen; i++) {
			// 特殊字符长度为1，中文长度为2，其他字符为1
			int chCode = gbkCode(str.charAt(i));
			if (chCode > 0) {
				len += 2;
			} else {
				len++;
			}
		}
		return len;
	}

	public static String joinWithComma(String[] str) {
		StringBuilder sb = new StringBuilder();
		// {"a","b"} gives "a,b"; an empty array gives "".
		for (int i = 0; i < str.length; i++) {
			sb.append(str[i]);
			if (i != (str.length - 1)) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

	/**
	 * 返回carrier，1移动，2联通，3电信，4其他
	 * @param phoneNumber
	 * @return
	 */
	public static int getCarrier(String phoneNumber) {
		// Patterns are tried in order, so the earliest match wins: "1349" plus seven digits
		// already fits 13[4-8] plus eight digits and returns 1. Anything not 11 digits returns 4.
		if (phoneNumber
				.matches("^(((13[4-8])|(147)|(15[0-2,7-9])|(18[2-4,7-8]))\\d{8})|((134)[0-8]\\d{7})$")) {// 移动
			return 1;
		} else if (phoneNumber
				.matches("^((13[0-2])|(145)|(15[5-6])|(18[5-6]))\\d{8}$")) {// 联通
			return 2;
		} else if (phoneNumber
				.matches("^(((133)|(153)|(18[0,1,9]))\\d{8})|((1349)\\d{7})$")) {// 电信
			return 3;
		} else {
			return 4;
		}
	}

	/**
	 * 从字符串中提出数字
	 * @param target
	 * @return
	 */
	public static String extractNumbers(final String target) {
		String number = "";
		if (target == null || target.trim().equals("")) {
			return number;
		}
		StringBuffer str = new StringBuffer();
		// Joins every run of digits and dots: "a1.5b23" gives "1.523"; null or blank input gives
		// "".
		Pattern p = Pattern.compile("[0-9\\.]+");
		Matcher m = p.matcher(target);
		while (m.find()) {
			str.append(m.group());
		}
		number = str.toString();
		return number;
	}

	/**
	 * 手机号位数
	 */
	private static final int PHONE_NUMBER_COUNT = 11;

	/**
	 * 提取数字，超过11位时取最后11位
	 * @param phoneNumber
	 * @return
	 */
	public static String extractPhoneNumber(String phoneNumber) {
		String str = extractNumbers(phoneNumber);

		final int count = str.length();
		// Dots count toward the length; 13 extracted characters keep the last 11.
		if (count > PHONE_NUMBER_COUNT) {
			return str.substring(count - PHONE_NUMBER_COUNT);
		}
		return str;
	}
}
