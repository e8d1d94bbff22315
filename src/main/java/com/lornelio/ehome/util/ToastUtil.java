/*
 * Shows short toasts from string resources or plain text, with shortcuts for the fixed no-network,
 * connect-failed, wrong-phone and wrong-number messages.
 */
package com.lornelio.ehome.util;

import android.content.Context;
import android.widget.Toast;

import com.lornelio.ehome.R;

public class ToastUtil {
    public static final void showNoNetToast(Context context) {
        Toast.makeText(context, R.string.no_net, Toast.LENGTH_SHORT).show();
    }

    public static final void showConnectFailedToast(Context context) {
        Toast.makeText(context, R.string.connect_server_failed,
                Toast.LENGTH_SHORT).show();
    }

    public static final void showToastUnlessConnectFailed(Context context,
                                                          int resId) {
        // Only the connect-failed id is dropped; any other id is shown through showToastRes.
        if (resId != R.string.connect_server_failed) {
            showToastRes(context, resId);
        }

    }

    /**
     * Toast.makeText needs a thread with a looper, usually the main thread, which is where
     * DownloadHandler calls it from.
     */
    public static final void showToast(Context context, String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    public static final void showToastRes(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showWrongPhoneToast(Context cxt) {
        Toast.makeText(cxt, R.string.wrong_phone, Toast.LENGTH_SHORT).show();
    }

    public static void showWrongNumberToast(Context context) {
        Toast.makeText(context, R.string.wrong_number, Toast.LENGTH_SHORT)
                .show();
    }
}
