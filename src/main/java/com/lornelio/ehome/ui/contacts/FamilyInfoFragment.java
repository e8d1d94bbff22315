/*
 * Shows a family member's profile and opens image, chat or reminder pages for that member.
 * newInstance copies the given UserInfo into a private member and sets its uid.
 * onSaveInstanceState keeps that member, and initViews restores it when saved state exists before
 * bindData fills the views from it.
 */
package com.lornelio.ehome.ui.contacts;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.app.ActivityLauncher;
import com.lornelio.ehome.app.InfoCopier;
import com.lornelio.ehome.model.UserInfo;
import com.lornelio.ehome.ui.base.BaseFragment;
import com.lornelio.ehome.util.PhoneUtils;
import com.lornelio.ehome.widget.icon.BaseIcon;
import com.lornelio.ehome.widget.icon.IconLoader;

/**
 * 用户资料 - 用户类型为家人
 */
public class FamilyInfoFragment extends BaseFragment implements View.OnClickListener {
	private UserInfoActivity activity5;
	private BaseIcon icon;
	private TextView nickView;
	private TextView phoneView;
	private TextView sexView;
	private TextView signatureView;
	/**
	 * Starts as an empty UserInfo so that newInstance has an object to copy into.
	 */
	private UserInfo member = new UserInfo();

	public FamilyInfoFragment() {
	}

	public static FamilyInfoFragment newInstance(UserInfo info, String uid) {
		FamilyInfoFragment fragment = new FamilyInfoFragment();
		InfoCopier.copyUserInfo(fragment.member, info);
		// The uid argument replaces whatever uid the copied info carried.
		fragment.member.uid = uid;
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_info_family;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("member", member);
	}

	@Override
	protected void initViews(View v) {
		activity5 = (UserInfoActivity) getBaseActivity();
		icon = (BaseIcon) v.findViewById(R.id.bi_icon);
		icon.setOnClickListener(this);
		nickView = (TextView) v.findViewById(R.id.tv_nick);
		phoneView = (TextView) v.findViewById(R.id.tv_phone);
		sexView = (TextView) v.findViewById(R.id.tv_sex);
		signatureView = (TextView) v.findViewById(R.id.tv_signature);
		v.findViewById(R.id.btn_msg).setOnClickListener(this);
		v.findViewById(R.id.btn_rind).setOnClickListener(this);

		// A fragment that the system recreates gets its profile back from the saved state.
		if (getSavedState() != null) {
			member = (UserInfo) getSavedState().getSerializable("member");
		}
		bindData();
	}

	protected void bindData() {
		IconLoader.loadImageView(icon, member.icon);
		nickView.setText(member.nick);
		// The phone number is shown after the phone_ string resource, which serves as its prefix.
		phoneView.setText(getString(R.string.phone_) + member.phone);
		signatureView.setText(member.signature);
		// Only sex 0 shows male; any other value shows female.
		if (member.sex == 0) {
			sexView.setText(R.string.male);
		} else {
			sexView.setText(R.string.female);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bi_icon:
			ActivityLauncher.openImageDetail(activity5, "头像", member.icon);
			break;
		case R.id.btn_msg:
			// The chat and reminder pages both receive this member's uid and the name that
			// PhoneUtils.defaultIfEmpty picks from nick and remark.
			ActivityLauncher.startChat(activity5, member.uid, 2, PhoneUtils.defaultIfEmpty(member.nick, member.remark));
			break;
		case R.id.btn_rind:
			ActivityLauncher.openRemindFromUser(activity5, member.uid, true,
					PhoneUtils.defaultIfEmpty(member.nick, member.remark));
			break;
		}

	}
}
