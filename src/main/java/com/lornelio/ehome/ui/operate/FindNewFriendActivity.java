/*
 * Lets the current user send friend requests by phone number and accept requests made to them,
 * backed by FriendshipDao and getConfig().operateFriend. A number typed in, or filled from the
 * phone-contacts picker through a TextEvent, is sent by the add button, and AddFriendListener
 * stores a waiting record on success. Accepting goes through FriendRequestListener, which reads
 * selectedIndex, marks the row accepted, reloads the list and asks for a new friend list. Friend
 * pushes reload the same list from the store.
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
import com.lornelio.ehome.model.FriendOperation;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.PushHandlerAdapter;
import com.lornelio.ehome.sdk.db.FriendshipDao;
import com.lornelio.ehome.sdk.protocol.push.FriendAgreePush;
import com.lornelio.ehome.sdk.protocol.push.FriendManagerPush;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.ui.adapter.FriendRequestAdapter;
import com.lornelio.ehome.ui.adapter.SearchContactsAdapter;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.ui.contacts.PhoneContactsActivity;
import com.lornelio.ehome.ui.model.TextEvent;
import com.lornelio.ehome.util.ContactLoader;
import com.lornelio.ehome.util.PhoneUtils;
import com.lornelio.ehome.util.SyncRequests;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.title.BackTitleView;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的朋友：按手机号（可从手机联系人中搜索，或从手机通讯录中选）添加好友，列出好友请求及其状态；
 * 对方加我的请求（状态 3）可接受，长按删除一条记录。
 */
public class FindNewFriendActivity extends BaseActivity implements View.OnClickListener,
        BackTitleView.OnBackClickListener {

    /** oprType：添加好友 */
    private static final int OPR_ADD = 1;
    /** 接受后的状态 */
    private static final int STATE_ACCEPTED = 4;
    /** 发出请求后等待对方验证的状态 */
    private static final int STATE_WAIT = 1;

    /**
     * Set in getLayoutId and used as the Context for toasts, pages and callbacks.
     */
    private FindNewFriendActivity self;

    private BackTitleView titleView;

    EditText phoneInput;

    /** 手机联系人搜索结果，与 contactsAdapter 共用同一个列表 */
    ListView contactsList;
    SearchContactsAdapter contactsAdapter;
    List<Contact> searchResults = new ArrayList<Contact>();

    /** 手机联系人 */
    List<Contact> matchedContacts = new ArrayList<Contact>();

    /** 上次搜索的文字 */
    String pendingPhone = "";

    /** 好友请求，与 friendAdapter 共用同一个列表 */
    ListView friendList;
    FriendRequestAdapter friendAdapter;
    List<FriendOperation> friends = new ArrayList<FriendOperation>();

    /** 正在接受的请求在 friends 中的位置 */
    int selectedIndex;

    @Override
    protected int getLayoutId() {
        // self must be set before any callback is built, since each callback passes it to
        // LoadingCallback.
        self = this;
        return R.layout.activity_find_new_friend;
    }

    @Override
    protected void initViews() {
        titleView = (BackTitleView) findViewById(R.id.btv_newfriend);
        titleView.setTitle("新的朋友");
        titleView.setOnBackClickListener(this);

        phoneInput = (EditText) findViewById(R.id.et_phone);
        phoneInput.addTextChangedListener(new FriendSearchWatcher(this));
        findViewById(R.id.bt_add).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_phone_contacts).setOnClickListener(this);

        contactsList = (ListView) findViewById(R.id.lv_search_contacts);
        contactsAdapter = new SearchContactsAdapter(this, searchResults);
        contactsList.setAdapter(contactsAdapter);
        contactsList.setOnItemClickListener(new FriendItemClickListener(this));

        friendList = (ListView) findViewById(R.id.lv_new_friend);
        // The adapter is given a FriendSelectListener built on this activity; long presses on rows
        // go to FriendLongClickListener.
        friendAdapter = new FriendRequestAdapter(this, friends, new FriendSelectListener(this));
        friendList.setAdapter(friendAdapter);
        friendList.setOnItemLongClickListener(new FriendLongClickListener(this));
    }

    @Override
    protected void initData() {
        // Contacts are read once; the field is not refreshed later in this class.
        matchedContacts = ContactLoader.readContacts(this);
        refreshFriendList();
        // Unlike the family pages, this handler listens on keys 4112 and 4113.
        addPushHandler(new FriendPushHandler(),
                NoticePushHandler.NoticeKey.of(4112, 5),
                NoticePushHandler.NoticeKey.of(4113, 5));
        // Needed for onEvent(TextEvent) to receive the picker's number; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    /**
     * 从手机通讯录选中的号码填入输入框，由“添加”添加
     */
    public void onEvent(TextEvent event) {
        phoneInput.setText(event.getText());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 从本地库重新读取当前用户的好友请求
     */
    void refreshFriendList() {
        friends.clear();
        // Only rows for the session's uid are listed; clear and addAll keep the list object that
        // friendAdapter was built with.
        friends.addAll(FriendshipDao.listByUid(UserSession.getInstance().getUid()));
        friendAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackClick(View v) {
        finishPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_add: { // 按手机号添加好友
                String phone = phoneInput.getText().toString().trim();
                // An invalid number sends nothing.
                if (PhoneUtils.isPhoneNumber(self, phone)) {
                    // Requests carry the user's uid as sender, the trimmed phone as target and
                    // OPR_ADD.
                    getConfig().operateFriend(UserSession.getInstance().getUid(), phone, OPR_ADD, 1,
                            new AddFriendListener(phone));
                }
                break;
            }
            case R.id.btn_share: { // 分享邀请
                UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
                shareService.setShareContent(getString(R.string.message_info));
                shareService.openShare(self, new FriendShareListener(self));
                break;
            }
            case R.id.btn_phone_contacts: // 从手机通讯录添加
                // Type 2 is passed here; AddMemberActivity opens the same picker with 3.
                openPage(new Intent(self, PhoneContactsActivity.class)
                        .putExtra(AppConstants.BroadcastKeys.phoneContactsType, 2));
                break;
        }
    }

    /**
     * 添加好友的回调：成功后记下一条等待验证的请求
     */
    private class AddFriendListener extends LoadingCallback {

        private final String phone;
        AddFriendListener(String phone) {
            super(self);
            this.phone = phone;
        }

        @Override
        public void onSuccess(int cmd, AbstractResponse response) {
            ToastUtil.showToast(self, "添加成功，请等待对方同意");
            // Only phone and state are set on the new record; all other fields keep their defaults
            // when it is saved.
            FriendOperation operation = new FriendOperation();
            operation.phone = phone;
            operation.state = STATE_WAIT;
            FriendshipDao.saveFriend(operation);
            // The input is cleared before the reload; clearing also runs FriendSearchWatcher.
            phoneInput.setText("");
            refreshFriendList();
        }
    }

    /**
     * 接受好友请求的回调（FriendSelectListener 先记下 selectedIndex）
     */
    class FriendRequestListener extends LoadingCallback {

        FriendRequestListener() {
            super(self);
        }

        @Override
        public void onSuccess(int cmd, AbstractResponse response) {
            // selectedIndex can be past the end if a push reload shrank friends after the tap;
            // then the success changes nothing. For example, index 2 with two rows left returns
            // here.
            if (friends.size() <= selectedIndex) {
                return;
            }
            FriendOperation operation = friends.get(selectedIndex);
            // The row is changed in place and saved, then the whole list is reloaded from the
            // store, so the shown row is the stored one.
            operation.state = STATE_ACCEPTED;
            FriendshipDao.updateFriend(operation);
            refreshFriendList();
            // 新好友：重新获取好友列表
            SyncRequests.requestFriendList();
        }
    }

    /**
     * 好友请求、同意推送到达后（已由 PushHandlerAdapter 存库）刷新列表
     */
    private class FriendPushHandler extends PushHandlerAdapter {

        @Override
        public boolean onFriendManagerPushHandler(FriendManagerPush push) {
            // Calls super first, then reloads from the store; every handler in this class returns
            // false.
            super.onFriendManagerPushHandler(push);
            refreshFriendList();
            return false;
        }

        @Override
        public boolean onFriendAgreePushHandler(FriendAgreePush push) {
            super.onFriendAgreePushHandler(push);
            refreshFriendList();
            return false;
        }
    }
}
