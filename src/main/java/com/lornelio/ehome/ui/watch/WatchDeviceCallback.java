/*
 * Callback for a WatchSetActivity request that drives its voiceItem. Success completes the item's
 * pending transition. Failure cancels it and shows an error toast, except for connection failures.
 */
package com.lornelio.ehome.ui.watch;

import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.util.ToastUtil;

class WatchDeviceCallback extends EventCallback {
    final WatchSetActivity activity;
    WatchDeviceCallback(WatchSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int tag, AbstractResponse json) {
        activity.voiceItem.completeTransition();
    }

    @Override
    public void onFailed(int tag, int error, AbstractResponse json) {
        // Connection failures show no toast, yet voiceItem.cancelTransition() is still called.
        ToastUtil.showToastUnlessConnectFailed(activity.activity, error);
        activity.voiceItem.cancelTransition();
    }
}
