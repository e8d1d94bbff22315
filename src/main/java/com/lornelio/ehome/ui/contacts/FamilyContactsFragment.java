/*
 * Shows the family member list, either as plain contacts or in a select mode that hands one member
 * back to the calling activity. initViews fills members from FamilyDao, sorts it by userType and
 * gives that same list to MemberGridAdapter. loadMembers refills the list in place for onResume
 * and FamilyNotifyPushHandler, which then call notifyDataSetChanged. Outside select mode an invite
 * and join header sits above the list and binds unread badges, which onDestroyView unbinds.
 */
package com.lornelio.ehome.ui.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.app.badge.MainBadgePresenter;
import com.lornelio.ehome.model.UserInfo;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.db.FamilyDao;
import com.lornelio.ehome.ui.adapter.MemberGridAdapter;
import com.lornelio.ehome.ui.base.BaseFragment;
import com.lornelio.ehome.ui.operate.AddMemberActivity;
import com.lornelio.ehome.ui.operate.JoinOtherFamilyActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 通讯录(家人)
 */
public class FamilyContactsFragment extends BaseFragment {
	ArrayList<UserInfo> members;
	MemberGridAdapter adapter;
	boolean selectMode;
	private boolean firstResume = true;
	private ListView listView;

	public FamilyContactsFragment() {
	}

	public static FamilyContactsFragment newInstance(boolean select) {
		FamilyContactsFragment fragment = new FamilyContactsFragment();
		fragment.selectMode = select;
		Bundle args = new Bundle();
		// The mode is also kept in the arguments, because a fragment the system recreates goes
		// through the empty constructor and only initViews reads the mode back.
		args.putBoolean("select_mode", select);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_family_contacts;
	}

	@Override
	protected void initViews(View v) {
		if (getArguments() != null)
			selectMode = getArguments().getBoolean("select_mode", selectMode);
		listView = (ListView) v.findViewById(R.id.gv_member);
		members = new ArrayList<>();
		loadMembers();
		adapter = new MemberGridAdapter(
				getBaseActivity(),members);
		// The header shifts row positions by one, which FamilyItemClickListener undoes only
		// outside select mode. It is added before setAdapter, as older ListView versions require.
		if (!selectMode) {
			View headerView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.layout_family_header, listView,
					false);
			new FamilyHeaderClickListener(headerView);
			listView.addHeaderView(headerView);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new FamilyItemClickListener(this));
	}

	void loadMembers() {
		// The list is refilled rather than replaced, because the adapter holds this list instance
		// and a new list would leave it showing stale data.
		members.clear();
		members.addAll(FamilyDao.listExcludingType3(true));
		Collections.sort(members, new FamilyMemberComparator(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume is skipped because initViews has just loaded the list; later resumes
		// reload it to pick up changes made while the fragment was not showing.
		if (firstResume)
			firstResume = false;
		else {
			loadMembers();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onViewReady() {
		super.onViewReady();
		addPushHandler(new FamilyNotifyPushHandler(this),
				new NoticePushHandler.NoticeKey[]{NoticePushHandler.NoticeKey.of(4136, 2)});
	}

	@Override
	public void onDestroyView() {
		// This matches the badge binding, which happens only when the header exists.
		if (!selectMode)
			MainBadgePresenter.getInstance().unbindFamilyCountViews();
		super.onDestroyView();
	}

	private class FamilyHeaderClickListener implements View.OnClickListener {

		public FamilyHeaderClickListener(View v) {
			v.findViewById(R.id.ll_family_invite).setOnClickListener(this);
			v.findViewById(R.id.ll_family_join).setOnClickListener(this);
			if (!selectMode) {
				MainBadgePresenter.getInstance().bindInviteCountView((TextView) v.findViewById(R.id.tv_unread_invite));
				MainBadgePresenter.getInstance().bindJoinCountView((TextView) v.findViewById(R.id.tv_unread_join));
			}
		}

		@Override
		public void onClick(View v) {
			// Any other id returns before openPage, so only the two header rows open a page, and
			// each clears its own unread badge first.
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.ll_family_invite:
				intent.setClass(getBaseActivity(), AddMemberActivity.class);
				if (!selectMode)
					MainBadgePresenter.getInstance().clearInviteUnread();
				break;
			case R.id.ll_family_join:
				intent.setClass(getBaseActivity(), JoinOtherFamilyActivity.class);
				if (!selectMode)
					MainBadgePresenter.getInstance().clearJoinUnread();
				break;
			default:
				return;
			}
			openPage(intent);
		}
	}
}
