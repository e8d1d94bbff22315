package com.lornelio.ehome.ui.watch;

import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.util.ToastUtil;

/**
 * Result handler for the watch-owner request; success and failure each call back into the
 * activity's lightItem, so the item leaves its pending state either way.
 */
class WatchOwnerCallback extends EventCallback{
    final WatchSetActivity activity;
    WatchOwnerCallback(WatchSetActivity activity) {
        this.activity = activity;
    }

    @Override 
    public void onSuccess(int tag, AbstractResponse json) {
        activity.lightItem.completeTransition();
    }

    @Override
    public void onFailed(int tag, int error, AbstractResponse json) {
        // The toast is skipped for connection failures, but lightItem.cancelTransition() still
        // runs so the item is restored.
        ToastUtil.showToastUnlessConnectFailed(activity.activity, error);
        activity.lightItem.cancelTransition();
    }
}
