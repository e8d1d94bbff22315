/*
 * Gates android.util.Log at five levels: each message goes under DEFAULT_TAG with the caller's tag
 * prefixed, so tag "X" and text "hi" log "X> hi".
 */
package com.lornelio.ehome.util;

public class Logger {

	/**
	 * log标志
	 */
	public final static String DEFAULT_TAG = "123";

	/**
	 * Compile-time constant; while it is false every method skips its body and nothing is logged.
	 */
	public static final boolean DEBUG_ENABLED = false;

	public static void debug(Object tag, String str) {
		if (DEBUG_ENABLED) {
			android.util.Log.d("" + DEFAULT_TAG, "" + tag + "> " + str);
		}
	}

	public static void info(Object tag, String str) {
		if (DEBUG_ENABLED) {
			android.util.Log.i("" + DEFAULT_TAG, "" + tag + "> " + str);
		}
	}

	public static void warn(Object tag, String str) {
		if (DEBUG_ENABLED) {
			android.util.Log.w("" + DEFAULT_TAG, "" + tag + "> " + str);
		}
	}

	public static void error(Object tag, String str) {
		if (DEBUG_ENABLED) {
			android.util.Log.e("" + DEFAULT_TAG, "" + tag + "> " + str);
		}
	}

	public static void verbose(Object tag, String str) {
		if (DEBUG_ENABLED) {
			android.util.Log.v("" + DEFAULT_TAG, "" + tag + "> " + str);
		}
	}
}
