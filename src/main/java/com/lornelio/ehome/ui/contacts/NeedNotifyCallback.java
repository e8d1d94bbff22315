/*
 * Applies or rolls back a change to a group's notify switch once the server answers. On success
 * the stored int is converted with ServerConfig.InvertedBoolIntConverter into
 * groupInfo.needNotify, written to GroupDao, and the notify item's transition is completed. On
 * failure the transition is cancelled and the error code is passed to the toast helper.
 */
package com.lornelio.ehome.ui.contacts;

import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.GroupDao;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.util.ToastUtil;

class NeedNotifyCallback extends EventCallback {

    /**
     * The same int sent to the server, used for both the in-memory flag and the local store.
     */
    final int value;
    final GroupDetailActivity activity;

    NeedNotifyCallback(GroupDetailActivity activity, int value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onSuccess(int actionCode, AbstractResponse response) {
        activity.groupInfo.needNotify = ServerConfig.InvertedBoolIntConverter.toBoolean(value);
        GroupDao.setNotify(activity.groupInfo.gid, value);
        activity.notifyItem.completeTransition();
    }

    @Override
    public void onFailed(int actionCode, int code, AbstractResponse response) {
        // Cancelling the transition returns the notify item to its previous state, since no local
        // value was changed.
        activity.notifyItem.cancelTransition();
        ToastUtil.showToastUnlessConnectFailed(activity.self, code);
    }

}
