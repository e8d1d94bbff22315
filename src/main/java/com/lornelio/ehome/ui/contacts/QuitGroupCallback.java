/*
 * Finishes leaving a group after the server accepts the request sent by QuitGroupClickListener. It
 * removes the group from GroupDao and shows a success toast. It dispatches a locally built
 * exit-group notice through NoticePushHandler, then sets RESULT_OK and closes the detail page. On
 * failure only a toast for the error code is shown and the page stays open.
 */
package com.lornelio.ehome.ui.contacts;

import android.app.Activity;

import com.lornelio.ehome.R;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.GroupDao;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.sdk.protocol.push.AbstractPush;
import com.lornelio.ehome.sdk.protocol.push.ExitGroupPush;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.util.ToastUtil;

class QuitGroupCallback extends EventCallback {

    final QuitGroupClickListener listener;

    QuitGroupCallback(QuitGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(int actionCode, AbstractResponse response) {
        // The group id is read from the activity before the page closes; the local row is deleted
        // first.
        GroupDao.deleteGroup(listener.activity.groupInfo.gid);
        ToastUtil.showToast(listener.activity.self, listener.activity.getString(R.string.quite_group_success));
        ExitGroupPush push = new ExitGroupPush(listener.activity.groupInfo.gid, 3);
        // The push is wrapped with kind notice and type local_exit_group, so it reaches the
        // handlers NoticePushHandler routes that kind and type to.
        NoticePushHandler.dispatch(new AbstractPush(ServerConfig.MessageKind.notice,
                ServerConfig.PushType.local_exit_group, push));
        // The result is set before finishPage so the calling screen receives RESULT_OK.
        listener.activity.setResult(Activity.RESULT_OK);
        listener.activity.finishPage();
    }

    @Override
    public void onFailed(int actionCode, int code, AbstractResponse response) {
        ToastUtil.showToastUnlessConnectFailed(listener.activity.self, code);
    }

}
