/*
 * Reports the outcome of a member-removal request started by MemberItemClickListener. On success
 * it shows a confirmation toast and reloads the group detail of that listener's activity. On
 * failure it hands the error code to ToastUtil.showToastUnlessConnectFailed.
 */
package com.lornelio.ehome.ui.contacts;

import com.lornelio.ehome.R;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.util.ToastUtil;

class DeleteMemberCallback extends EventCallback {

    /**
     * The activity is reached through this listener; the callback keeps no reference of its own.
     */
    final MemberItemClickListener listener;

    DeleteMemberCallback(MemberItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(int actionCode, AbstractResponse response) {
        ToastUtil.showToast(listener.activity.self, listener.activity.getString(R.string.delete_member_success));
        listener.activity.fetchGroupDetail();
    }

    @Override
    public void onFailed(int actionCode, int code, AbstractResponse response) {
        ToastUtil.showToastUnlessConnectFailed(listener.activity.self, code);
    }

}
