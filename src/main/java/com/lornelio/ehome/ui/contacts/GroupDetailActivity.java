/*
 * Shows a group's settings and members from the ChatGroup passed in the info extra and keeps them
 * in step with the server. initData stores the group locally, registers for events, draws the
 * passed data and then fetches the detail, whose reply refills the member list and refreshes every
 * view. Switch changes and renaming go through updateGroupSetting with a numeric setting code; a
 * StatusEvent triggers a new fetch, and onDestroy unregisters from the EventBus.
 */
package com.lornelio.ehome.ui.contacts;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lornelio.ehome.R;
import com.lornelio.ehome.app.InfoCopier;
import com.lornelio.ehome.model.ChatGroup;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.ChatRecordStore;
import com.lornelio.ehome.sdk.db.GroupDao;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.GroupDetailResponse;
import com.lornelio.ehome.ui.ModifyActivity;
import com.lornelio.ehome.ui.adapter.GroupMemberAdapter;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.ui.model.CodeTextEvent;
import com.lornelio.ehome.ui.model.SettingEvent;
import com.lornelio.ehome.ui.model.StatusEvent;
import com.lornelio.ehome.ui.event.OnStatusChangeListener;
import com.lornelio.ehome.ui.event.OnTextListener;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.MyGridView;
import com.lornelio.ehome.widget.SetView;
import com.lornelio.ehome.widget.dialog.DialogFactory;
import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;
import com.lornelio.ehome.widget.set.SwitchSetItem;
import com.lornelio.ehome.widget.title.BackTitleView;

import de.greenrobot.event.EventBus;

public class GroupDetailActivity extends BaseActivity implements View.OnClickListener, OnStatusChangeListener, OnTextListener, SwitchSetItem.OnSelectChangeListener, BackTitleView.OnBackClickListener {
    GroupDetailActivity self;
    BackTitleView titleView;
    /**
     * Shared by the views and callbacks; its friendsList object is the one handed to the member
     * adapter, so it is refilled in place rather than replaced.
     */
    ChatGroup groupInfo;
    SwitchSetItem topItem;
    SwitchSetItem notifyItem;
    SwitchSetItem saveItem;
    GroupMemberAdapter memberAdapter;
    /**
     * True while the member grid is in edit mode; onBackPressed clears it and leaves the adapter's
     * edit mode before it lets the page close.
     */
    boolean editing;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_groupdetail;
    }

    private MyGridView memberGrid;
    private Button quitButton;

    @Override
    protected void initViews() {
        editing = false;
        self = this;

        // The info extra must hold a ChatGroup, since its name, member list and id are read
        // straight away.
        groupInfo = (ChatGroup) getIntent().getSerializableExtra("info");
        titleView = (BackTitleView) findViewById(R.id.btv_groupdetail);
        titleView.setTitle(groupInfo.groupName);
        titleView.setOnBackClickListener(self);
        quitButton = (Button) findViewById(R.id.btn_quite_group);
        quitButton.setOnClickListener(new QuitGroupClickListener(this));
        initSettingView();
        memberGrid = (MyGridView) findViewById(R.id.gv_member);
        memberAdapter = new GroupMemberAdapter(this, groupInfo.friendsList, new MemberItemClickListener(this));
        memberGrid.setAdapter(memberAdapter);
        memberGrid.setOnItemLongClickListener(new GroupItemLongClickListener(this));
        memberGrid.setOnTouchBlankPositionListener(new GridEditModeListener(this));
        memberGrid.setOnItemClickListener(new GroupItemClickListener(this));
    }

    /**
     * Builds the settings block in code and adds it under ll_group_info; the three switches are
     * then looked up by id so refreshViews can set them.
     */
    private void initSettingView() {
        SetView.SetViewBuilder builder = new SetView.SetViewBuilder(self);
        builder.addSpace()
                .addClickItem(R.string.modify_group_chat_info, R.id.csi_group_name, self)
                .addDivider()
                .addSwitchItem(R.string.top_chat, R.id.ssi_top, self)
                .addDivider()
                .addSwitchItem(R.string.group_message_notify, R.id.ssi_needNotify, self)
                .addDivider()
                .addSwitchItem(R.string.save_to_contacts, R.id.ssi_saveAddress, self)
                .addSpace()
                .addClickItem(R.string.clean_record, R.id.csi_clear_data, self);
        SetView contentView = builder.build();
        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_group_info);
        layout.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        topItem = (SwitchSetItem) contentView.findViewById(R.id.ssi_top);
        notifyItem = (SwitchSetItem) contentView.findViewById(R.id.ssi_needNotify);
        saveItem = (SwitchSetItem) contentView.findViewById(R.id.ssi_saveAddress);
    }

    @Override
    public void onBackClick(View clicked) {
        this.onBackPressed();
    }

    /**
     * Each call shows a loading dialog through GroupDetailCallback; it runs from initData and
     * after every StatusEvent.
     */
    protected void fetchGroupDetail() {
        getConfig().getGroupDetail(groupInfo.gid, new GroupDetailCallback());
    }

    /**
     * Copies the top, notify and save flags and the name from groupInfo into the views; it draws
     * only what groupInfo already holds.
     */
    private void refreshViews() {
        topItem.setSelect(groupInfo.isTop);
        notifyItem.setSelect(groupInfo.needNotify);
        saveItem.setSelect(groupInfo.saveAddress);
        titleView.setTitle(groupInfo.groupName);
        memberAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEvent(CodeTextEvent event) {
        int code = event.getCode();
        // Code 4 matches the type extra that onClick sends to ModifyActivity, so the text is taken
        // as the new group name and sent as setting 200001.
        if (code == 4) {
            final String text = event.getText();
            getConfig().updateGroupSetting(groupInfo.gid, 200001, text, 1,
                    new GroupNameCallback(this, text));
        }
    }

    @Override
    public void onEvent(StatusEvent event) {
        fetchGroupDetail();
    }

    @Override
    public void onClick(View clicked) {
        switch (clicked.getId()) {
            case R.id.csi_group_name:
                Intent toModify = new Intent(self, ModifyActivity.class);
                toModify.putExtra("content", groupInfo.groupName);
                toModify.putExtra("type", 4);
                openPage(toModify);
                break;
            case R.id.csi_clear_data:
                // Asks for confirmation before clearing; the confirm button's listener receives
                // this activity.
                new ConfirmDialogBuilder(self).builder().setTitle("")
                        .setMessage("是否清空聊天记录？").addButton("清空", new LeaveGroupConfirmListener(this))
                        .addButton("暂不", new NoopClickListener(this)).show();
                break;
            default:
                break;
        }
    }

    /**
     * clear chat record
     */
    final void clearChatRecord() {
        // Deletes the local records for this group id with chat type 3, then posts a SettingEvent
        // for other listeners.
        ChatRecordStore.deleteChatRecords(groupInfo.gid, 3);
        ToastUtil.showToastRes(self, R.string.clean_record_ok);
        EventBus.getDefault().post(new SettingEvent());
    }

    @Override
    public void onSelectChanged(View clicked, SwitchSetItem.SwitchStatus status) {
        // Maps the new switch state to the value sent: Status_opening sends "0", any other state
        // "1"; each switch has its own setting code and a callback that receives the same value.
        int value = status == SwitchSetItem.SwitchStatus.Status_opening ? 0 : 1;
        switch (clicked.getId()) {
            case R.id.ssi_top:
                getConfig().updateGroupSetting(groupInfo.gid, 200002, "" + value, 1,
                        new TopGroupCallback(this, value));
                break;
            case R.id.ssi_needNotify:
                getConfig().updateGroupSetting(groupInfo.gid, 200003, "" + value, 1,
                        new NeedNotifyCallback(this, value));
                break;
            case R.id.ssi_saveAddress:
                getConfig().updateGroupSetting(groupInfo.gid, 200004, "" + value, 1,
                        new SaveAddressCallback(this, value));
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData() {
        // Registers GroupInfoPushHandler for the notice key built from 4114 and 5 before any data
        // is drawn.
        addPushHandler(new GroupInfoPushHandler(this), new NoticePushHandler.NoticeKey[]{
                NoticePushHandler.NoticeKey.of(4114, 5)});
        // Saves the passed group locally before the server fetch, so the local copy is written
        // even when the fetch later fails.
        GroupDao.saveGroup(groupInfo);
        // Registered before the fetch so StatusEvent and CodeTextEvent reach this page from here
        // on; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        refreshViews();
        fetchGroupDetail();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the EventBus keeps no reference to the finished
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In member edit mode, back only leaves that mode; the next back press closes the page.
        if (editing) {
            editing = false;
            memberAdapter.setEditMode(editing);
        } else {
            super.onBackPressed();
        }
    }

    private class GroupDetailCallback extends EventCallback {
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
            GroupDetailResponse resp = (GroupDetailResponse) response;
            resp.doParse();
            // Clears and refills the existing list instead of assigning a new one, because the
            // adapter was built with this list object.
            groupInfo.friendsList.clear();
            groupInfo.friendsList.addAll(resp.friendList);
            memberAdapter.notifyDataSetChanged();
            // Copies the remaining detail fields into groupInfo before refreshViews draws them.
            InfoCopier.copyGroupDetail(groupInfo, resp);
            refreshViews();
        }

        @Override
        public void onFailed(int sequence, int status, AbstractResponse response) {
            ToastUtil.showToastUnlessConnectFailed(self, status);
        }
    }
}
