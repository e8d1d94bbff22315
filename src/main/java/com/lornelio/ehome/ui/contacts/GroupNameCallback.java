/*
 * Applies a group rename after the server accepts it. The new title is written into the activity's
 * groupInfo, its title bar and GroupDao, and is then dispatched through NoticePushHandler as a
 * local notice carrying a NameGroupPush. On failure nothing is changed, and only the error code
 * goes to ToastUtil.
 */
package com.lornelio.ehome.ui.contacts;

import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.GroupDao;
import com.lornelio.ehome.sdk.protocol.ServerConfig.MessageKind;
import com.lornelio.ehome.sdk.protocol.ServerConfig.PushType;
import com.lornelio.ehome.sdk.protocol.push.AbstractPush;
import com.lornelio.ehome.sdk.protocol.push.NameGroupPush;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.util.ToastUtil;

class GroupNameCallback extends EventCallback {
	final GroupDetailActivity activity;

	/**
	 * The name sent in the request; it is applied to groupInfo, the title and GroupDao only once
	 * onSuccess runs.
	 */
	final String title;

	GroupNameCallback(GroupDetailActivity activity, String title) {
		this.activity = activity;
		this.title = title;
	}

	@Override
	public void onSuccess(int requestType, AbstractResponse response) {
		// All three copies, in memory, on screen and in the database, are updated before the
		// notice goes out, so handlers of the notice see the new name.
		activity.groupInfo.groupName = title;
		activity.titleView.setTitle(title);
		GroupDao.setGroupName(activity.groupInfo.gid, title);
		NameGroupPush push = new NameGroupPush(activity.groupInfo.gid,
				3, title);
		NoticePushHandler.dispatch(new AbstractPush(MessageKind.notice,
				PushType.local_top_group, push));
	}

	@Override
	public void onFailed(int requestType, int errorCode,
			AbstractResponse response) {
		ToastUtil.showToastUnlessConnectFailed(activity.self, errorCode);
	}
}
