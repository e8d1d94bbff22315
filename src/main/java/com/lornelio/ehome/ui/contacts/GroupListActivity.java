/*
 * Shows the user's chat groups from the local GroupDao store in a list, with an empty view when
 * there are none. The groups list is shared with GroupListAdapter and with
 * GroupRefreshPushHandler, which refills it from GroupDao and notifies the adapter when a group
 * notify push is handled, so the same list object has to stay in place. Tapping a row starts the
 * chat for that group. The add button opens CreateGroupActivity only when FriendDao or FamilyDao
 * counts someone to add.
 */
package com.lornelio.ehome.ui.contacts;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.app.ActivityLauncher;
import com.lornelio.ehome.model.ChatGroup;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.FamilyDao;
import com.lornelio.ehome.sdk.db.FriendDao;
import com.lornelio.ehome.sdk.db.GroupDao;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.GroupListResponse;
import com.lornelio.ehome.ui.adapter.GroupListAdapter;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.dialog.DialogFactory;
import com.lornelio.ehome.widget.title.AddTitleView;
import com.lornelio.ehome.widget.title.BackTitleView;

import java.util.ArrayList;

public class GroupListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AddTitleView.OnAddClickListener, BackTitleView.OnBackClickListener {

    /**
     * Package-private so GroupRefreshPushHandler can clear and refill it; the adapter holds this
     * same instance, so change its contents rather than replacing the reference.
     */
    ArrayList<ChatGroup> groups;

    private ListView listView;

    /**
     * GroupRefreshPushHandler notifies this adapter after it refills groups.
     */
    GroupListAdapter adapter;

    private GroupListActivity self;

    private AddTitleView titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_grouplist;
    }

    @Override
    protected void initViews() {
        self = this;
        titleView = (AddTitleView) findViewById(R.id.atv_group_chat);
        titleView.setTitle(R.string.group_list);
        titleView.setOnBackClickListener(self);
        titleView.setOnAddClickListener(self);
        // Created before the adapter so that the adapter wraps this list from the start.
        groups = new ArrayList<ChatGroup>();
        listView = (ListView) findViewById(R.id.lv_group_chat);
        listView.setOnItemClickListener(this);
        // The first contents come only from the local GroupDao store; no request is sent in this
        // method.
        groups.addAll(GroupDao.listUnsavedGroups());
        adapter = new GroupListAdapter(self, groups);
        listView.setAdapter(adapter);
        // The empty view is shown while groups has no entries, for example before any group is
        // stored locally.
        listView.setEmptyView(findViewById(R.id.iv_grouplist));
    }

    @Override
    protected void initData() {
        // Hooks GroupRefreshPushHandler to notices with the key NoticeKey.of(4144, 2), so the list
        // is reloaded from GroupDao when such a notice is handled.
        addPushHandler(new GroupRefreshPushHandler(this),
                new NoticePushHandler.NoticeKey[]{NoticePushHandler.NoticeKey.of(4144, 2)});
    }

    @Override
    public void onBackClick(View v) {
        finishPage();
    }

    /**
     * 请求群列表的回调
     */
    private class GroupListCallback extends EventCallback {

        private Dialog mDialog;

        @Override
        public void onPrepareEvent(AbstractRequest request) {
            super.onPrepareEvent(request);
            mDialog = DialogFactory.createLoadingDialog(self);
            mDialog.show();
        }

        @Override
        public void onComplete(AbstractResponse response) {
            super.onComplete(response);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        @Override
        public void onSuccess(int requestType, AbstractResponse response) {
            GroupListResponse rsp = (GroupListResponse) response;
            rsp.doParse();
            groups.clear();
            groups.addAll(rsp.groupList);
        }

        @Override
        public void onFailed(int requestType, int errorCode, AbstractResponse response) {
            ToastUtil.showToastUnlessConnectFailed(self, errorCode);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes groups directly, which matches the rows only because the adapter
        // shows this same list.
        ChatGroup group = groups.get(position);
        ActivityLauncher.startChat(self, group.gid, 3, group.groupName);
    }

    @Override
    public void onAddClick(View v) {
        // Both counts are read from the local database on every tap; for example, 0 friends and 2
        // family entries still opens CreateGroupActivity.
        if (FriendDao.countFriends() == 0 && FamilyDao.countType1() == 0) {
            // 没有家庭成员和好友不能创建群聊
            ToastUtil.showToastRes(self, R.string.please_to_add_friend);
        } else {
            openPage(new Intent(self, CreateGroupActivity.class));
        }
    }
}
