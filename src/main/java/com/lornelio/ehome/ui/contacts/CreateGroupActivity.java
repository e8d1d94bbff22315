/*
 * Lets the user pick contacts either to create a new group or, when the edit_group extra is true,
 * to add members to an existing one. initData merges friends and type-1 family entries into one
 * sorted list, drops current members in edit mode, and marks section heads. The confirm button
 * collects selected uids and icons into fields that the callbacks read later: creation goes
 * through createGroup and CreateGroupCallback, adding through setting 200005 and
 * EditGroupCallback. A successful creation dispatches a local push, opens the new chat and stores
 * the group row.
 */
package com.lornelio.ehome.ui.contacts;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.app.ActivityLauncher;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.ChatGroup;
import com.lornelio.ehome.model.FriendInfo;
import com.lornelio.ehome.model.SortableFriend;
import com.lornelio.ehome.model.UserInfo;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.FamilyDao;
import com.lornelio.ehome.sdk.db.FriendDao;
import com.lornelio.ehome.sdk.db.GroupDao;
import com.lornelio.ehome.sdk.protocol.push.AbstractPush;
import com.lornelio.ehome.sdk.protocol.push.CreateGroupPush;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.CreateGroupResponse;
import com.lornelio.ehome.sdk.protocol.ServerConfig.MessageKind;
import com.lornelio.ehome.sdk.protocol.ServerConfig.PushType;
import com.lornelio.ehome.ui.adapter.SelectContactAdapter;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.ui.model.StatusEvent;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.IndexBar;
import com.lornelio.ehome.widget.dialog.DialogFactory;
import com.lornelio.ehome.widget.title.BackTitleView;
import com.lornelio.ehome.widget.title.TextTitleView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CreateGroupActivity extends BaseActivity implements BackTitleView.OnBackClickListener, TextTitleView.OnRightClickListener {
    ListView listView;
    List<SortableFriend> contacts;
    private CreateGroupActivity self;
    private TextTitleView titleView;
    private IndexBar indexBar;
    private SelectContactAdapter adapter;
    /**
     * Read from the edit_group extra; it picks the title, whether the user's own uid joins the
     * request, and which server call the confirm button makes.
     */
    private boolean editMode;
    /**
     * Own icon first, then each selected contact's icon; rebuilt on every confirm and read by
     * index in CreateGroupCallback to build the group icon string.
     */
    private ArrayList<String> icons;
    /**
     * Selected uids without the user's own; CreateGroupCallback joins them into the member string
     * it stores.
     */
    private ArrayList<String> uids;
    /**
     * Taken from the group_id extra and used only as the target of the add-member request.
     */
    private String groupId;
    /**
     * Set only in edit mode; its member list filters out contacts who are already in the group.
     */
    private ChatGroup groupInfo;

    Comparator<SortableFriend> comparator = new CreateGroupPinyinComparator(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_creategroup;
    }

    @Override
    protected void initViews() {
        editMode = getIntent().getBooleanExtra("edit_group", false);
        if (editMode) {
            groupInfo = (ChatGroup) getIntent().getSerializableExtra("group_info");
        }
        groupId = getIntent().getStringExtra("group_id");
        icons = new ArrayList<>();
        uids = new ArrayList<>();
        self = this;
        titleView = (TextTitleView) findViewById(R.id.rtv_creategroup);
        if (editMode) {
            titleView.setTitle(R.string.add_group_member);
        } else {
            titleView.setTitle(R.string.add_group_title);
        }
        titleView.setRightText(R.string.sure);
        titleView.setOnRightClickListener(self);
        titleView.setOnBackClickListener(self);
        listView = (ListView) findViewById(R.id.lv_friend);
        indexBar = (IndexBar) findViewById(R.id.ib);
        listView.setOnItemClickListener(new CreateGroupItemClickListener(this));
        indexBar.setOnIndexSelectedListener(new CreateGroupIndexBarListener(this));
        contacts = new ArrayList<>();
    }

    @Override
    protected void initData() {
        ArrayList<FriendInfo> friendList = FriendDao.listFriends();
        // Family entries join the friend entries in one list, so both kinds are sorted, indexed
        // and selected together.
        ArrayList<UserInfo> familyList = FamilyDao.listType1(false);

        for (int index = 0; index < friendList.size(); index++) {
            contacts.add(new SortableFriend(friendList.get(index)));
        }
        for (int index = 0; index < familyList.size(); index++) {
            contacts.add(new SortableFriend(familyList.get(index)));
        }
        Logger.info(this, "isEditGroup==" + editMode);
        // Removes every contact whose uid matches a current group member, so only non-members can
        // be picked; the iterator is used because the list changes while it is walked.
        if (editMode) {
            Iterator<SortableFriend> iter = contacts.iterator();
            while (iter.hasNext()) {
                SortableFriend info = iter.next();
                for (int index = 0; index < groupInfo.friendsList.size(); index++) {
                    if (groupInfo.friendsList.get(index).uid.equals(info.uid)) {
                        iter.remove();
                    }
                }
            }
        }
        // Sort before marking heads, which needs equal sort keys next to each other.
        Collections.sort(contacts, comparator);
        markSectionHeads(contacts);
        adapter = new SelectContactAdapter(self, contacts, false);
        listView.setAdapter(adapter);
        // With nothing left to choose, the confirm button and index bar are hidden.
        if (contacts.size() == 0) {
            titleView.setNeedRightButton(false);
            indexBar.setVisibility(View.INVISIBLE);
        } else {
            titleView.setNeedRightButton(true);
            indexBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackClick(View clicked) {
        finishPage();
    }

    @Override
    public void onRightClick(View clicked) {
        // Clears the previous attempt's lists, then puts the user's own icon first so icons.get(0)
        // is always the current user.
        icons.clear();
        uids.clear();
        int count = 0;
        StringBuilder builder = new StringBuilder();
        icons.add(UserSession.getInstance().getIcon());
        List<SortableFriend> list = new ArrayList<SortableFriend>();
        for (int i = 0; i < contacts.size(); i++) {
            SortableFriend info = contacts.get(i);
            if (info.isSelect) {
                list.add(info);
            }
        }
        // Builds a comma list of selected uids with no trailing comma; selecting u1 and u2 gives
        // "u1,u2".
        for (int i = 0; i < list.size(); i++) {
            count++;
            builder.append(list.get(i).uid);
            icons.add(list.get(i).icon);
            uids.add(list.get(i).uid);
            if (i < list.size() - 1) {
                builder.append(",");
            }
        }
        // Only creation appends the user's own uid, so creating with u1 and u2 sends "u1,u2,me"
        // while adding members sends just "u1,u2".
        if (!editMode) {
            builder.append(",");
            builder.append(UserSession.getInstance().getUid());
        }
        if (editMode) {
            getConfig().updateGroupSetting(groupId, 200005, builder.toString(), 1, new EditGroupCallback());
        } else {
            // Creation needs at least two selected contacts; this also guarantees icons holds at
            // least three entries, which CreateGroupCallback reads by index.
            if (count < 2) {
                ToastUtil.showToast(self, getString(R.string.create_group_info));
            } else {
                Logger.info(this, " + group id ==" + builder.toString());
                getConfig().createGroup(builder.toString(), new CreateGroupCallback());
            }
        }
    }

    /**
     * Flags the first item of each run of equal sort keys as a head; the space start value marks
     * the first item unless its key is a space.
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

    /**
     * Callback for createGroup: shows a loading dialog while the request runs and, on success,
     * builds the local group from the reply and the fields filled by onRightClick.
     */
    private class CreateGroupCallback extends EventCallback {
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
        public void onSuccess(int sequence, AbstractResponse response) {
            CreateGroupResponse resp = (CreateGroupResponse) response;
            // Parsed before its gid and gname are read below.
            resp.doParse();
            StringBuilder builder = new StringBuilder();
            // Joins the first three icons, plus a fourth when present; own icon with two contacts
            // gives "own,c1,c2", and icons past the third contact are left out.
            builder.append(icons.get(0));
            builder.append(",");
            builder.append(icons.get(1));
            builder.append(",");
            builder.append(icons.get(2));
            if (icons.size() > 3) {
                builder.append(",");
                builder.append(icons.get(3));
            }
            StringBuilder b = new StringBuilder();
            // Appends a comma after each uid, then the substring drops the last one; u1 and u2
            // give "u1,u2". The user's own uid is not in this list, and the two-contact check
            // keeps it from being empty.
            for (int i = 0; i < uids.size(); i++) {
                b.append(uids.get(i));
                b.append(",");
            }
            String result = b.toString();
            result = result.substring(0, result.length() - 1);
            pushCreatedGroup(resp, builder.toString());
            ActivityLauncher.startChat(self, resp.gid, 3, resp.gname);
            GroupDao.insertGroupRow(resp.gname, resp.gid, result, builder.toString(), 1, 1, 0);
        }

        /**
         * Wraps the new group's id, name and icon string in a local_create_group notice and
         * dispatches it through NoticePushHandler.
         */
        private void pushCreatedGroup(CreateGroupResponse resp, String icons) {
            CreateGroupPush push = new CreateGroupPush(resp.gid, resp.gname, icons);
            NoticePushHandler.dispatch(new AbstractPush(MessageKind.notice, PushType.local_create_group, push));
        }

        @Override
        public void onFailed(int sequence, int status, AbstractResponse response) {
            ToastUtil.showToastUnlessConnectFailed(self, status);
        }

    }

    /**
     * Callback for the add-member request; its loading dialog can be cancelled with back but not
     * by touching outside it.
     */
    private class EditGroupCallback extends EventCallback {
        private Dialog mDialog;

        @Override
        public void onPrepareEvent(AbstractRequest request) {
            super.onPrepareEvent(request);
            mDialog = DialogFactory.createLoadingDialog(self);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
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
        public void onSuccess(int sequence, AbstractResponse response) {
            // Posts a StatusEvent, which GroupDetailActivity answers by fetching the group detail
            // again, then closes this page.
            if (editMode) {
                EventBus.getDefault().post(new StatusEvent());
                CreateGroupActivity.this.finishPage();
            }
        }

        @Override
        public void onFailed(int sequence, int status, AbstractResponse response) {
            ToastUtil.showToastUnlessConnectFailed(self, status);
        }
    }
}
