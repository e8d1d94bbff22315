/*
 * Shows a friend's profile, opens image, chat and reminder pages for that friend, and lets the
 * user edit the remark. Tapping the remark row opens ModifyActivity with type 6. onEvent takes a
 * CodeTextEvent with code 6 and sends the new remark through getConfig().updateRemark. On success,
 * RemarkUpdateCallback writes the remark into friend and remarkView and then calls
 * pushRemarkUpdate. The friend is copied in by newInstance, saved in onSaveInstanceState and
 * restored in initViews before bindData runs.
 */
package com.lornelio.ehome.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.app.ActivityLauncher;
import com.lornelio.ehome.app.InfoCopier;
import com.lornelio.ehome.model.FriendInfo;
import com.lornelio.ehome.model.UserInfo;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.protocol.ServerConfig.MessageKind;
import com.lornelio.ehome.sdk.protocol.ServerConfig.PushType;
import com.lornelio.ehome.sdk.protocol.push.AbstractPush;
import com.lornelio.ehome.sdk.protocol.push.UserRemarkPush;
import com.lornelio.ehome.ui.base.BaseFragment;
import com.lornelio.ehome.ui.event.OnTextListener;
import com.lornelio.ehome.ui.model.CodeTextEvent;
import com.lornelio.ehome.ui.ModifyActivity;
import com.lornelio.ehome.util.PhoneUtils;
import com.lornelio.ehome.widget.icon.BaseIcon;
import com.lornelio.ehome.widget.icon.IconLoader;

import a.a.a.c_2;

/**
 * 用户资料 - 用户类型为好友
 */
public class FriendInfoFragment extends BaseFragment implements View.OnClickListener, OnTextListener {
	UserInfoActivity activity6;
	private BaseIcon icon;
	private TextView nickView;
	private TextView phoneView;
	private TextView sexView;
	TextView remarkView;
	private TextView signatureView;
	/**
	 * Package-visible so that RemarkUpdateCallback can store the remark once the server accepts
	 * it.
	 */
	FriendInfo friend = new FriendInfo();

	public FriendInfoFragment() {
	}

	public static FriendInfoFragment newInstance(UserInfo info, String uid) {
		FriendInfoFragment fragment = new FriendInfoFragment();
		InfoCopier.copyUserInfo(fragment.friend, info);
		// The uid argument replaces any uid the copied info carried.
		fragment.friend.uid = uid;
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_info_friend;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("friend", friend);
	}

	@Override
	protected void initViews(View v) {
		activity6 = (UserInfoActivity) getBaseActivity();
		icon = (BaseIcon) v.findViewById(R.id.bi_icon);
		icon.setOnClickListener(this);
		nickView = (TextView) v.findViewById(R.id.tv_nick);
		phoneView = (TextView) v.findViewById(R.id.tv_phone);
		sexView = (TextView) v.findViewById(R.id.tv_sex);
		remarkView = (TextView) v.findViewById(R.id.tv_remark);
		signatureView = (TextView) v.findViewById(R.id.tv_signature);
		v.findViewById(R.id.btn_msg).setOnClickListener(this);
		v.findViewById(R.id.btn_rind).setOnClickListener(this);
		v.findViewById(R.id.ll_remark).setOnClickListener(this);

		// A fragment that the system recreates gets its profile back from the saved state.
		if (getSavedState() != null) {
			friend = (FriendInfo) getSavedState().getSerializable("friend");
		}
		bindData();
	}

	protected void bindData() {
		IconLoader.loadImageView(icon, friend.icon);
		nickView.setText(friend.nick);
		phoneView.setText(getString(R.string.phone_) + friend.phone);
		remarkView.setText(friend.remark);
		signatureView.setText(friend.signature);
		// Sex 0 shows male, and every other value shows female.
		if (friend.sex == 0) {
			sexView.setText(R.string.male);
		} else {
			sexView.setText(R.string.female);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bi_icon:
			ActivityLauncher.openImageDetail(activity6, "头像", friend.icon);
			break;
		case R.id.btn_msg:
			// The name passed on is what PhoneUtils.defaultIfEmpty returns for nick and remark.
			ActivityLauncher.startChat(activity6, friend.uid, 2, PhoneUtils.defaultIfEmpty(friend.nick, friend.remark));
			break;
		case R.id.btn_rind:
			ActivityLauncher.openRemindFromUser(activity6, friend.uid, true,
					PhoneUtils.defaultIfEmpty(friend.nick, friend.remark));
			break;
		case R.id.ll_remark:
			Intent intent = new Intent(activity6, ModifyActivity.class);
			// The current remark is passed as content, and type 6 is the same value that onEvent
			// checks for the reply.
			intent.putExtra("content", friend.remark);
			intent.putExtra("type", 6);
			openPage(intent);
			break;
		}

	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		c_2.a().a(this);
	}

	@Override
	public void onDestroy() {
		c_2.a().d(this);
		super.onDestroy();
	}

	@Override
	public void onEvent(CodeTextEvent event) {
		if (event.getCode() == 6) { // remark
			final String remark = event.getText();
			// Skips the request when the remark is unchanged or the uid is empty; friend.remark is
			// not changed here, only by the callback after a success.
			if (!friend.remark.equals(remark) && !TextUtils.isEmpty(friend.uid)) {
				getConfig().updateRemark(friend.uid, remark,
						new RemarkUpdateCallback(this, remark));
			}
		}
	}

	/**
	 * Reads friend.remark, so it must run after the new remark has been stored, which
	 * RemarkUpdateCallback does first. The push carries the remark and uid and is dispatched as a
	 * local_user_remark notice.
	 */
	final void pushRemarkUpdate() {
		UserRemarkPush content = new UserRemarkPush(friend.remark, friend.uid);
		NoticePushHandler
				.dispatch(new AbstractPush(MessageKind.notice,
						PushType.local_user_remark, content));
	}
}
