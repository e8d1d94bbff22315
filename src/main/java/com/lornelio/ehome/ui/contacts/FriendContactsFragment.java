/*
 * Lists friends sorted by pinyin, with an IndexBar for jumping between letter sections. initViews
 * wraps each FriendInfo from FriendDao in a SortableFriend, sorts the list with PinyinComparator,
 * flags the first entry of each sortKey run as a head and shows the empty-state view when there
 * are no friends. Outside select mode, a header with group chat and add-friend entries sits above
 * the list and binds the apply badge, which onDestroyView unbinds.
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
import com.lornelio.ehome.model.FriendInfo;
import com.lornelio.ehome.model.SortableFriend;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.db.FriendDao;
import com.lornelio.ehome.ui.adapter.FriendMemberAdapter;
import com.lornelio.ehome.ui.base.BaseFragment;
import com.lornelio.ehome.ui.operate.FindNewFriendActivity;
import com.lornelio.ehome.widget.IndexBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 通讯录(好友)
 */
public class FriendContactsFragment extends BaseFragment {
	ListView listView;
	private IndexBar indexBar;
	ArrayList<SortableFriend> friends;
	FriendMemberAdapter adapter;
	Comparator<SortableFriend> comparator = new PinyinComparator(this);
	private View emptyView;
	boolean selectMode;

	public static FriendContactsFragment newInstance(boolean select) {
		FriendContactsFragment fragment = new FriendContactsFragment();
		// The mode is also stored in the arguments, because initViews reads it back from there
		// after the system recreates the fragment.
		fragment.selectMode = select;
		Bundle args = new Bundle();
		args.putBoolean("select_mode", select);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_friend_contacts;
	}

	@Override
	protected void initViews(View v) {
		if (getArguments() != null)
			selectMode = getArguments().getBoolean("select_mode", selectMode);
		emptyView = v.findViewById(R.id.iv_friend);
		listView = (ListView) v.findViewById(R.id.lv_friend);
		indexBar = (IndexBar) v.findViewById(R.id.ib);
		friends = new ArrayList<>();
		ArrayList<FriendInfo> tmp = FriendDao.listFriends();
		friends.clear();
		for (int i = 0; i < tmp.size(); i++)
			friends.add(new SortableFriend(tmp.get(i)));
		// Sorting has to happen before markSectionHeads, which needs entries with equal sortKeys
		// to sit next to each other.
		Collections.sort(friends, comparator);
		markSectionHeads(friends);
		if (friends.size() == 0)
			emptyView.setVisibility(View.VISIBLE);
		else
			emptyView.setVisibility(View.GONE);
		listView.setOnItemClickListener(new ContactItemClickListener(this));
		indexBar.setOnIndexSelectedListener(new IndexBarListener(this));
		adapter = new FriendMemberAdapter(getBaseActivity(),
				friends);
		// The header is added before setAdapter, as older ListView versions require, and it shifts
		// every row position by one.
		if (!selectMode) {
			View headerView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.layout_friend_header, listView,
					false);
			new FriendHeaderClickListener(headerView);
			listView.addHeaderView(headerView);
		}
		listView.setAdapter(adapter);
	}
	/**
	 * Walks the list once and flags an entry whenever its sortKey differs from the one before it;
	 * for example, keys A, A, B flag indexes 0 and 2. It only ever sets flags, so it expects the
	 * fresh entries that initViews creates, none of them already flagged.
	 */
	synchronized void markSectionHeads(List<SortableFriend> sortKeys) {
		char section = ' ';
		for (int i = 0; i < sortKeys.size(); i++) {
			SortableFriend mObject = sortKeys.get(i);
			if (section != mObject.sortKey) {
				section = mObject.sortKey;
				mObject.isHead = true;
			}
		}
	}
	@Override
	protected void onViewReady() {
		super.onViewReady();
		addPushHandler(new FriendNotifyHandler(this),
				new NoticePushHandler.NoticeKey[]{NoticePushHandler.NoticeKey.of(4135, 5)});
	}

	@Override
	public void onDestroyView() {
		// Unbinds only outside select mode, which matches the header that did the binding.
		if (!selectMode)
			MainBadgePresenter.getInstance().unbindApplyCountView();
		super.onDestroyView();
	}

	private class FriendHeaderClickListener implements View.OnClickListener {

		public FriendHeaderClickListener(View v) {
			v.findViewById(R.id.ll_group_chat).setOnClickListener(this);
			v.findViewById(R.id.ll_friend_add).setOnClickListener(this);
			if (!selectMode)
				MainBadgePresenter.getInstance().bindApplyCountView((TextView) v.findViewById(R.id.tv_unread_friend));
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.ll_group_chat:
				intent.setClass(getBaseActivity(), GroupListActivity.class);
				break;
			case R.id.ll_friend_add:
				intent.setClass(getBaseActivity(), FindNewFriendActivity.class);
				// Opening the add-friend page clears the apply badge; the group chat entry leaves
				// the badges alone, and any other id returns without opening anything.
				if (!selectMode)
					MainBadgePresenter.getInstance().clearApplyUnread();
				break;
			default:
				return;
			}
			openPage(intent);
		}
	}
}
