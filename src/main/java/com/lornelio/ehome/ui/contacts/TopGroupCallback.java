/*
 * Finishes a change of a group's top flag after the server answers. On success the flag is stored
 * in groupInfo.isTop through InvertedBoolIntConverter and in GroupDao, topItem's transition is
 * completed, and a TopGroupPush is dispatched as a local notice. On failure topItem's transition
 * is cancelled and the error code goes to ToastUtil.
 */
package com.lornelio.ehome.ui.contacts;

import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.GroupDao;
import com.lornelio.ehome.sdk.protocol.ServerConfig.InvertedBoolIntConverter;
import com.lornelio.ehome.sdk.protocol.ServerConfig.MessageKind;
import com.lornelio.ehome.sdk.protocol.ServerConfig.PushType;
import com.lornelio.ehome.sdk.protocol.push.AbstractPush;
import com.lornelio.ehome.sdk.protocol.push.TopGroupPush;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.util.ToastUtil;

class TopGroupCallback extends EventCallback {
	final GroupDetailActivity activity;

	/**
	 * The int form of the flag sent in the request; it is written to GroupDao unchanged and to
	 * groupInfo only after conversion to a boolean.
	 */
	final int topFlag;

	TopGroupCallback(GroupDetailActivity activity, int topFlag) {
		this.activity = activity;
		this.topFlag = topFlag;
	}

	@Override
	public void onSuccess(int requestType, AbstractResponse response) {
		activity.groupInfo.isTop = InvertedBoolIntConverter.toBoolean(topFlag);
		GroupDao.setTop(activity.groupInfo.gid, topFlag);
		// The item's transition is completed only after both stored copies are updated.
		activity.topItem.completeTransition();
		TopGroupPush push = new TopGroupPush(activity.groupInfo.gid,
				3, topFlag);
		NoticePushHandler.dispatch(new AbstractPush(MessageKind.notice,
				PushType.local_top_group, push));
	}

	@Override
	public void onFailed(int requestType, int errorCode,
			AbstractResponse response) {
		// Only the item's transition is undone here; groupInfo and GroupDao keep their earlier
		// values.
		activity.topItem.cancelTransition();
		ToastUtil.showToastUnlessConnectFailed(activity.self, errorCode);
	}
}
