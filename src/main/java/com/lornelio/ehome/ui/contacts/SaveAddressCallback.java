/*
 * Applies or rolls back a change to a group's save-address switch once the server answers. On
 * success the int is converted with ServerConfig.InvertedBoolIntConverter into
 * groupInfo.saveAddress, stored via GroupDao.setSave, and the save item's transition is completed.
 * On failure a toast is shown for the error code and the transition is cancelled.
 */
package com.lornelio.ehome.ui.contacts;

import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.GroupDao;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.util.ToastUtil;

class SaveAddressCallback extends EventCallback {

    /**
     * The int sent to the server, kept so the same value feeds both the in-memory flag and
     * GroupDao.
     */
    final int value;
    final GroupDetailActivity activity;

    SaveAddressCallback(GroupDetailActivity activity, int value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onSuccess(int actionCode, AbstractResponse response) {
        activity.groupInfo.saveAddress = ServerConfig.InvertedBoolIntConverter.toBoolean(value);
        GroupDao.setSave(activity.groupInfo.gid, value);
        activity.saveItem.completeTransition();
    }

    @Override
    public void onFailed(int actionCode, int code, AbstractResponse response) {
        ToastUtil.showToastUnlessConnectFailed(activity.self, code);
        // No local value changed, so cancelling restores the save item to its earlier state.
        activity.saveItem.cancelTransition();
    }

}
