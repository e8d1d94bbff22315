/*
 * Lists the user's friends for selection. initData needs the friends list created in initViews, so
 * initViews must run first; it then loads friends from FriendDao, wraps each as a SortableFriend,
 * sorts them with the comparator built at construction, and flags the first row of each sort key
 * before handing the list to the adapter.
 */
package com.lornelio.ehome.ui.contacts;

import android.view.View;
import android.widget.ListView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.model.FriendInfo;
import com.lornelio.ehome.model.SortableFriend;
import com.lornelio.ehome.sdk.db.FriendDao;
import com.lornelio.ehome.ui.adapter.SelectContactAdapter;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.widget.IndexBar;
import com.lornelio.ehome.widget.title.BackTitleView;
import com.lornelio.ehome.widget.title.TextTitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddMemberFromFriendActivity extends BaseActivity implements BackTitleView.OnBackClickListener {
    private AddMemberFromFriendActivity self;
    ListView friendList;
    /**
     * Created in initViews and filled in initData; the adapter and the section flags work on this
     * same list object.
     */
    List<SortableFriend> friends;
    private TextTitleView titleView;
    private IndexBar indexBar;
    private SelectContactAdapter adapter;

    Comparator<SortableFriend> sortComparator = new AddMemberPinyinComparator(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_creategroup;
    }

    @Override
    protected void initViews() {
        self = this;
        friends = new ArrayList<>();
        titleView = (TextTitleView) findViewById(R.id.rtv_creategroup);
        titleView.setTitle(R.string.add_from_friends);
        titleView.setNeedRightButton(false);
        titleView.setOnBackClickListener(self);
        friendList = (ListView) findViewById(R.id.lv_friend);
        indexBar = (IndexBar) findViewById(R.id.ib);
        friendList.setOnItemClickListener(new AddMemberClickListener(this));
        indexBar.setOnIndexSelectedListener(new AddMemberIndexBarListener(this));
    }

    @Override
    protected void initData() {
        // This local list shadows the ListView field, which is why the adapter lines below use
        // this.friendList.
        ArrayList<FriendInfo> friendList = FriendDao.listFriends();
        for (int index = 0; index < friendList.size(); index++) {
            friends.add(new SortableFriend(friendList.get(index)));
        }
        Collections.sort(friends, sortComparator);
        // Must follow the sort: heads are found by comparing neighbours, so equal keys have to be
        // adjacent.
        markSectionHeads(friends);
        adapter = new SelectContactAdapter(self, friends, true);
        this.friendList.setAdapter(adapter);
        this.friendList.setEmptyView(findViewById(R.id.iv_friend));
    }

    @Override
    public void onBackClick(View clicked) {
        finishPage();
    }

    /**
     * Marks an item as head whenever its sort key differs from the previous one; starting from a
     * space marks the first item unless its key is a space. Keys A, A, B give heads at positions 0
     * and 2. Flags are only set here, never cleared.
     */
    private synchronized void markSectionHeads(List<SortableFriend> data) {
        char lastSortKey = ' ';
        for (int i = 0; i < data.size(); i++) {
            SortableFriend one = data.get(i);
            if (lastSortKey != one.sortKey) {
                lastSortKey = one.sortKey;
                one.isHead = true;
            }
        }
    }
}
