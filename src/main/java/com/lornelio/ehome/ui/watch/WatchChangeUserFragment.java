/*
 * Lets the user pick which family member wears the watch passed to newInstance. initViews loads
 * the members from FamilyDao, drops those of type 1, marks the current owner as selected, sorts by
 * type and shows the result in a list. Row taps and the title buttons report back through the
 * hosting activity's WatchCallback methods. Nothing is reported if the host does not implement
 * that interface.
 */
package com.lornelio.ehome.ui.watch;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.model.DeviceInfo;
import com.lornelio.ehome.model.SelectableUser;
import com.lornelio.ehome.model.UserInfo;
import com.lornelio.ehome.sdk.db.FamilyDao;
import com.lornelio.ehome.ui.adapter.UserListAdapter;
import com.lornelio.ehome.ui.base.BaseFragment;
import com.lornelio.ehome.ui.base.WatchCallback;
import com.lornelio.ehome.widget.title.AddTitleView;
import com.lornelio.ehome.widget.title.BackTitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class WatchChangeUserFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, AddTitleView.OnAddClickListener,
		BackTitleView.OnBackClickListener {

	private WatchChangeUserFragment self;

	private AddTitleView titleView;
	private ListView userListView;

	private ArrayList<SelectableUser> users;
	private UserListAdapter userAdapter;

	private DeviceInfo watchInfo;

	@Override
	protected int getLayoutId() {
		// self is assigned here because initViews passes it as the listener for the title and the
		// list, so it must already be set by then.
		self = this;
		return R.layout.fragment_change_user;
	}

	public static WatchChangeUserFragment newInstance(DeviceInfo info) {
		WatchChangeUserFragment fragment = new WatchChangeUserFragment();
		// watchInfo must be set before initViews runs, because initViews reads
		// watchInfo.owner.uid.
		fragment.watchInfo = info;
		return fragment;
	}

	@Override
	protected void initViews(View parentView) {
		titleView = (AddTitleView) parentView.findViewById(R.id.atv_change_user);
		titleView.setTitle(R.string.user_change);
		titleView.setOnBackClickListener(self);
		titleView.setOnAddClickListener(self);

		userListView = (ListView) parentView.findViewById(R.id.lv_change);

		ArrayList<UserInfo> infos = new ArrayList<UserInfo>();
		infos.addAll(FamilyDao.listAll(false));
		users = new ArrayList<SelectableUser>();
		for (Iterator<UserInfo> iterator = infos.iterator(); iterator.hasNext();) {
			UserInfo info = iterator.next();
			// Members with userType 1 are skipped and never shown.
			if (info.userType == 1) {
				iterator.remove();
				continue;
			}
			// TextUtils.equals also treats two null uids as equal, so such a member would be
			// marked as selected.
			users.add(new SelectableUser(info, TextUtils.equals(
					watchInfo.owner.uid, info.uid)));
		}

		Collections.sort(users, new UserTypeComparator(this));
		userAdapter = new UserListAdapter(getBaseActivity(), users);
		userListView.setAdapter(userAdapter);
		userListView.setOnItemClickListener(self);
	}

	@Override
	public void onAddClick(View view) {
		if (getBaseActivity() instanceof WatchCallback) {
			((WatchCallback) getBaseActivity()).onUserChosen(self);
		}
	}

	@Override
	public void onBackClick(View view) {
		if (getBaseActivity() instanceof WatchCallback) {
			((WatchCallback) getBaseActivity()).onUserCancelled(self);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The current owner is selected, so tapping that row sends nothing. position indexes users
		// directly because the same list backs the adapter.
		if (!users.get(position).isSelect
				&& getBaseActivity() instanceof WatchCallback) {
			((WatchCallback) getBaseActivity()).onUserChosen(
					users.get(position).uid, self);
		}
	}

}
