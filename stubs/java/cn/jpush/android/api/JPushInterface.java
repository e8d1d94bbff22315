// Stand-in for the JPush client's cn.jpush.android.api.JPushInterface. A push service can't be had:
// this keeps the stopped/resumed state and the alias (in the app's preferences, as the client keeps
// them across starts), answers the alias callback with success on the main thread, and sends a
// custom message as the client's broadcast (ACTION_MESSAGE_RECEIVED with the payload in EXTRA_EXTRA)
// to the app's receiver while the push is not stopped.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

public class JPushInterface {

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static final String PREFS = "jpush_stand_in";
	private static final String KEY_STOPPED = "stopped";
	private static final String KEY_ALIAS = "alias";

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * Does nothing here; the JPush client starts its push service.
	 */
	public static void init(Context context) {
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean(KEY_STOPPED, false);
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean(KEY_STOPPED, true).commit();
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean(KEY_STOPPED, false).commit();
	}

	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		prefs(context).edit().putString(KEY_ALIAS, alias).commit();
		if (callback != null) {
			// Always code 0 here; the JPush client reports the server's answer, nonzero on
			// failure.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, alias, tags);
				}
			});
		}
	}

	/** The alias last set, or null. */
	public static String getAlias(Context context) {
		return prefs(context).getString(KEY_ALIAS, null);
	}

	/**
	 * What the push service does when a custom message for this device arrives: broadcasts it to the
	 * app's package. Nothing arrives while the push is stopped. Returns whether it was sent.
	 */
	public static boolean deliverCustomMessage(Context context, String extras) {
		if (isPushStopped(context)) {
			return false;
		}
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_EXTRA, extras);
		context.sendBroadcast(intent);
		return true;
	}
}
