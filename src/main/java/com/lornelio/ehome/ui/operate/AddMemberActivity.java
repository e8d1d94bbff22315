/*
 * Lets the current user invite someone into the session's family by phone number and accept
 * invitations from other families. Numbers come from the input box, typed or filled by a
 * ChatOpenEvent; an invite or accept goes through getConfig().operateFamily with a LoadingCallback
 * subclass, whose success writes to FamilyRelationDao and then reloads or redraws the list. Family
 * pushes trigger the same reload from the local store. Accepting keeps the tapped row's index in
 * position between the request and its callback.
 */
package com.lornelio.ehome.ui.operate;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.app.AppConstants;
import com.lornelio.ehome.health.model.Contact;
import com.lornelio.ehome.model.FamilyInvite;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.PushHandlerAdapter;
import com.lornelio.ehome.sdk.db.FamilyRelationDao;
import com.lornelio.ehome.sdk.protocol.push.FamilyAcceptPush;
import com.lornelio.ehome.sdk.protocol.push.FamilyManagerPush;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.ui.adapter.JoinOtherAdapter;
import com.lornelio.ehome.ui.adapter.MemberInviteAdapter;
import com.lornelio.ehome.ui.adapter.SearchContactsAdapter;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.ui.contacts.AddMemberFromFriendActivity;
import com.lornelio.ehome.ui.contacts.PhoneContactsActivity;
import com.lornelio.ehome.ui.model.ChatOpenEvent;
import com.lornelio.ehome.util.ContactLoader;
import com.lornelio.ehome.util.PhoneUtils;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.dialog.DialogFactory;
import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;
import com.lornelio.ehome.widget.title.BackTitleView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加家庭成员：按手机号（可从手机联系人中搜索，或从好友、手机通讯录中选）邀请加入本家庭，列出邀请记录（类型 2）及其状态；
 * 别人邀请我的记录（状态 7）可接受，接受后询问是否切换到该家庭。
 */
public class AddMemberActivity extends BaseActivity implements View.OnClickListener,
        BackTitleView.OnBackClickListener, JoinOtherAdapter.OnAcceptClickListener {

    /** 邀请记录的类型 */
    private static final int INVITE_TYPE = 2;
    /** manageType：按手机号邀请加入家庭 */
    private static final int MANAGE_INVITE = 5;
    /** manageType：接受别人的邀请 */
    private static final int MANAGE_ACCEPT_INVITE = 7;
    /** 已接受别人邀请的记录的状态（适配器按“其他状态”显示为已添加） */
    private static final int STATE_INVITE_ACCEPTED = 8;

    /**
     * Set in getLayoutId; the inner callbacks hand it to LoadingCallback, so it must be set before
     * any request is sent.
     */
    AddMemberActivity self;

    private BackTitleView titleView;

    EditText phoneInput;

    /** 手机联系人搜索结果，与 searchAdapter 共用同一个列表 */
    ListView searchContactsList;
    SearchContactsAdapter searchAdapter;
    List<Contact> searchData = new ArrayList<Contact>();

    /** 手机联系人 */
    List<Contact> contacts = new ArrayList<Contact>();

    /** 上次搜索的文字 */
    String lastQuery = "";

    /** 邀请记录，与 memberAdapter 共用同一个列表 */
    ListView newInvitedList;
    private MemberInviteAdapter memberAdapter;
    List<FamilyInvite> members = new ArrayList<FamilyInvite>();

    /** 正在接受的邀请在 members 中的位置 */
    int position;

    @Override
    protected int getLayoutId() {
        self = this;
        return R.layout.activity_addmember;
    }

    @Override
    protected void initViews() {
        titleView = (BackTitleView) findViewById(R.id.btv_addmember);
        titleView.setTitle("添加家庭成员");
        titleView.setOnBackClickListener(this);

        phoneInput = (EditText) findViewById(R.id.et_phone);
        phoneInput.addTextChangedListener(new MemberSearchWatcher(this));
        findViewById(R.id.bt_add).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_from_friends).setOnClickListener(this);
        findViewById(R.id.btn_phone_contacts).setOnClickListener(this);

        searchContactsList = (ListView) findViewById(R.id.lv_search_contacts);
        searchAdapter = new SearchContactsAdapter(this, searchData);
        searchContactsList.setAdapter(searchAdapter);
        searchContactsList.setOnItemClickListener(new MemberItemClickListener(this));

        newInvitedList = (ListView) findViewById(R.id.lv_invited);
        memberAdapter = new MemberInviteAdapter(this, members, this);
        newInvitedList.setAdapter(memberAdapter);
    }

    @Override
    protected void initData() {
        // Phone contacts are read once here; nothing in this class reloads them while the page is
        // open.
        contacts = ContactLoader.readContacts(this);
        refreshMemberList();
        // These are the same two notice keys that JoinOtherFamilyActivity registers.
        addPushHandler(new MemberPushHandler(),
                NoticePushHandler.NoticeKey.of(4103, 5),
                NoticePushHandler.NoticeKey.of(4133, 5));
        // Registration is what routes ChatOpenEvent to onEvent; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    /**
     * 从好友或手机通讯录选中的人：号码填入输入框，由“邀请”邀请
     */
    public void onEvent(ChatOpenEvent event) {
        // setText also fires the MemberSearchWatcher added in initViews, since a TextWatcher is
        // called on every setText.
        phoneInput.setText(event.getPhone());
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event posted later reaches phoneInput of a
        // finished page.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 从本地库重新读取邀请记录
     */
    void refreshMemberList() {
        // The list is cleared and refilled in place because memberAdapter was built with this same
        // list object; assigning a new list to members would leave the adapter showing the old
        // one.
        members.clear();
        members.addAll(FamilyRelationDao.listByType(INVITE_TYPE));
        memberAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackClick(View v) {
        finishPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_add: { // 邀请
                String phone = phoneInput.getText().toString().trim();
                // An input that fails isPhoneNumber sends no request.
                if (PhoneUtils.isPhoneNumber(self, phone)) {
                    // The invite is sent for the session's own family id and code, with the
                    // trimmed phone number as the target.
                    getConfig().operateFamily(UserSession.getInstance().getFid(), UserSession.getInstance().getFCode(),
                            phone, MANAGE_INVITE, 1, new InviteCallback(phone));
                }
                break;
            }
            case R.id.btn_share: { // 分享邀请
                UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
                shareService.setShareContent(getString(R.string.message_info));
                shareService.openShare(self, new MemberShareListener(self));
                break;
            }
            case R.id.btn_from_friends: // 从好友添加
                openPage(new Intent(self, AddMemberFromFriendActivity.class));
                break;
            case R.id.btn_phone_contacts: // 从手机通讯录添加
                // The picker gets type 3 here, while FindNewFriendActivity opens it with type 2.
                openPage(new Intent(self, PhoneContactsActivity.class)
                        .putExtra(AppConstants.BroadcastKeys.phoneContactsType, 3));
                break;
        }
    }

    /**
     * 接受别人的邀请（状态 7 的行）
     */
    @Override
    public void onAcceptClick(View view, int position) {
        // Only one accept is tracked: a second tap before the first success overwrites position,
        // and MemberStateCallback then reads the later row.
        this.position = position;
        FamilyInvite invite = members.get(position);
        // Unlike an invite, the accept names the invite's family id and code and targets the
        // current user's uid.
        getConfig().operateFamily(invite.getFamilyId(), invite.getFamilyCode(), UserSession.getInstance().getUid(),
                MANAGE_ACCEPT_INVITE, 2, new MemberStateCallback());
    }

    /**
     * 邀请的回调：成功后记下一条等待验证（状态 5）的邀请
     */
    private class InviteCallback extends LoadingCallback {

        private final String phone;
        InviteCallback(String phone) {
            super(self);
            this.phone = phone;
        }

        @Override
        public void onSuccess(int cmd, AbstractResponse response) {
            // The new record combines the session's family id, name and code and the user's uid
            // with the invited phone; it is saved first so that refreshMemberList, which reads the
            // store, shows it.
            FamilyInvite invite = FamilyInvite.newWithINTVITED_WAIT(UserSession.getInstance().getFid(),
                    UserSession.getInstance().getFName(), UserSession.getInstance().getFCode(),
                    UserSession.getInstance().getUid(), phone, "");
            FamilyRelationDao.saveRelation(invite);
            refreshMemberList();
            // Clearing the input runs the search watcher again with empty text.
            phoneInput.setText("");
            ToastUtil.showToastRes(self, R.string.had_invited);
        }
    }

    /**
     * 接受邀请的回调：成功后记为已添加，并询问是否切换到该家庭（MemberDeleteConfirmListener）
     */
    class MemberStateCallback extends LoadingCallback {

        final AddMemberActivity activity = AddMemberActivity.this;

        /** 切换家庭的确认框 */
        ConfirmDialogBuilder mDialog;

        MemberStateCallback() {
            super(self);
        }

        @Override
        public void onSuccess(int cmd, AbstractResponse response) {
            // position may be out of range if a push reload shortened members after the tap; for
            // example, position 3 with only three rows left returns here, so no state is saved and
            // no dialog appears.
            if (members.size() <= position) {
                return;
            }
            FamilyInvite invite = members.get(position);
            // The row object is changed in place and persisted; notifyDataSetChanged is enough
            // because the adapter shows the same object, so no reload from the store is done.
            invite.setState(STATE_INVITE_ACCEPTED);
            FamilyRelationDao.updateRelation(invite);
            memberAdapter.notifyDataSetChanged();

            // The listener is built with this callback and the accepted invite; mDialog keeps the
            // builder after show.
            mDialog = DialogFactory.createFamilyDialog(DialogFactory.TYPE_JOIN,
                    new MemberDeleteConfirmListener(this, invite), invite.getShowFamilyName());
            mDialog.show();
        }
    }

    /**
     * 邀请、接受推送到达后（已由 PushHandlerAdapter 存库）刷新列表
     */
    private class MemberPushHandler extends PushHandlerAdapter {

        @Override
        public boolean onFamilyManagerPushHandler(FamilyManagerPush push) {
            // Calls super before reloading, the same order every push handler in this class uses.
            super.onFamilyManagerPushHandler(push);
            refreshMemberList();
            return false;
        }

        @Override
        public boolean onFamilyAcceptPushHandler(FamilyAcceptPush push) {
            super.onFamilyAcceptPushHandler(push);
            refreshMemberList();
            return false;
        }
    }
}
