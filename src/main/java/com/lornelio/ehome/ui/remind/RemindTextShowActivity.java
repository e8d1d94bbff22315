/*
 * Shows one text reminder. It reads the reminder id, title, type and read flag from the intent and
 * requests the reminder's detail. It then shows the sender's name, the text content and the
 * avatar. On success it starts RemindTextSyncThread and marks the reminder read locally if it was
 * opened unread; on failure it starts RemindTextFetchThread. A successful delete removes the local
 * record and closes the page.
 */
package com.lornelio.ehome.ui.remind;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.Reminder;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.RemindStore;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.RemindDetailResponse;
import com.lornelio.ehome.sdk.protocol.response.SimpleResponse;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.PhoneUtils;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.icon.BaseIcon;
import com.lornelio.ehome.widget.icon.IconLoader;
import com.lornelio.ehome.widget.title.DeleteTitleView;

public class RemindTextShowActivity extends BaseActivity {
	private DeleteTitleView		titleView;
	private String remindName;

	/**
	 * The detail request is sent only when this id is non-blank.
	 */
	String				remindId;
	int					remindType;

	TextView				nameView;
	TextView				contentView;

	Reminder				remindInfo;

	BaseIcon				icon;
	/**
	 * 0是未读 1已读
	 */
	private int	isRead;
	/**
	 * Handler bound to this activity through RemindTextHandler.
	 */
	Handler	handler = new RemindTextHandler(this);
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_content_text;
	}

	@Override
	protected void initViews() {
		remindId = this.getIntent().getExtras().getString("remindId");
		remindName = this.getIntent().getExtras().getString("remindName");
		// Same defaults as the voice page: type 1, and is_read 1, so the local read mark is
		// written only when 0 is passed.
		remindType = this.getIntent().getIntExtra("type", 1);
		isRead = this.getIntent().getIntExtra("is_read", 1);
		titleView = (DeleteTitleView) this.findViewById(R.id.dtv_remind_text);
		titleView.setTitle(remindName);
		titleView.setOnBackClickListener(new TextBackListener(this));
		titleView.setOnDeleteClickListener(new TextDeleteListener(this));

		nameView = (TextView) this.findViewById(R.id.tv_name);
		contentView = (TextView) this.findViewById(R.id.tv_content);

		icon = (BaseIcon) this.findViewById(R.id.bi_icon);
		if (!TextUtils.isEmpty(remindId)) {
			this.getConfig().requestRemindDetail(UserSession.getInstance().getUid(), remindId, remindType, new TextDetailCallback());
		}
        icon.setOnClickListener(new TextShareListener(this));
	}

	/**
	 * Detail response handler: it fills the views from the response and updates the local read
	 * state.
	 */
	class TextDetailCallback extends EventCallback {
		final RemindTextShowActivity activity = RemindTextShowActivity.this;
		private TextDetailCallback() {
		}

		@Override
		public void onPrepareEvent(AbstractRequest request) {
			super.onPrepareEvent(request);
		}

		@Override
		public void onSuccess(int requestCode, AbstractResponse r) {
			Logger.info(this, "onLoginSuccess");
			RemindDetailResponse response = (RemindDetailResponse) r;
			response.doParse();
			Logger.debug(this, "response is " + response);
			
			remindInfo = response.remindInfo;
			
			// A null reminder leaves the views empty and skips the sync thread.
			if (remindInfo != null) {
				nameView.setText(PhoneUtils.defaultIfEmpty(remindInfo.deliverUserName, remindInfo.remarkName));
				contentView.setText(remindInfo.remindContent);
				IconLoader.loadMiddleIcon(icon, remindInfo.headImg);
				new RemindTextSyncThread(this).start();
			}
			
			Logger.info(this, "is_read ==" +isRead);
			// Unlike the voice page, this check sits outside the null check, so an unread reminder
			// is marked read even when the response has no reminder.
			if (isRead == 0) {
				Logger.info(this, " PushListUtils.getRemindList();");
				RemindStore.markRemindRead(remindId, UserSession.getInstance().getUid(), remindType);
			}
		}

		@Override
		public void onFailed(int requestCode, int errorCode, AbstractResponse response) {
			ToastUtil.showToastUnlessConnectFailed(RemindTextShowActivity.this, errorCode);
			
			// After the toast (skipped for connection failures), RemindTextFetchThread is started.
			new RemindTextFetchThread(this).start();
		}
	}
	
	/**
	 * Delete response handler: a head result of 0 removes the reminder from RemindStore and closes
	 * the page; other results do nothing.
	 */
	class TextDeleteCallback extends EventCallback {
		@Override
		public void onPrepareEvent(AbstractRequest request) {
			super.onPrepareEvent(request);
		}

		@Override
		public void onSuccess(int requestCode, AbstractResponse r) {
			Logger.info(this, "onRemindDeleteSuccess");
			SimpleResponse response = (SimpleResponse) r;
			response.doParse();
			Logger.debug(this, "response is " + response);
			Logger.info(this, "response.head.result=="+response.head.result);
			if (response.head.result == 0) {
				RemindStore.deleteRemind(remindId, UserSession.getInstance().getUid(), remindType);
				finishPage();
			}
		}

		@Override
		public void onFailed(int requestCode, int errorCode, AbstractResponse response) {
			// A failed delete only shows a toast; the page stays open.
			ToastUtil.showToastUnlessConnectFailed(RemindTextShowActivity.this, errorCode);
		}
	}
}
