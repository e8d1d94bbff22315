/*
 * Shows one user's profile page for the UserProfile passed as the "info" extra. For the signed-in
 * user it adds UserInfoFragment at once. For anyone else it asks the server for base info through
 * UserInfoCallback, saves the reply with UserDetailDao and adds a fragment chosen by relation and
 * user type. When that request fails with the connect-server error, the copy saved earlier is
 * shown instead. The delete button becomes visible only for relation 2 and opens a confirm dialog,
 * and DeleteFriendCallback dispatches a local delete-friend notice and closes the page on success.
 */
package com.lornelio.ehome.ui.contacts;

import android.app.Dialog;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.FriendInfo;
import com.lornelio.ehome.model.UserInfo;
import com.lornelio.ehome.model.UserProfile;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.UserDetailDao;
import com.lornelio.ehome.sdk.protocol.ServerConfig.MessageKind;
import com.lornelio.ehome.sdk.protocol.ServerConfig.PushType;
import com.lornelio.ehome.sdk.protocol.push.AbstractPush;
import com.lornelio.ehome.sdk.protocol.push.DeleteFriendPush;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.GetUserBaseInfoResponse;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.dialog.DialogFactory;
import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;
import com.lornelio.ehome.widget.title.BackTitleView;
import com.lornelio.ehome.widget.title.DeleteTitleView;

public class UserInfoActivity extends BaseActivity implements BackTitleView.OnBackClickListener,
        DeleteTitleView.OnDeleteClickListener {

    private UserInfoActivity self;

    private DeleteTitleView titleView;

    /**
     * Set from the intent in loadIntentData; the callbacks read its uid and its phone.
     */
    UserProfile user;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected void initViews() {
        self = this;
        // Must run before the uid check below, which reads user; the "info" extra has to hold a
        // UserProfile.
        loadIntentData();
        titleView = (DeleteTitleView) findViewById(R.id.dtv_userinfo);
        titleView.setTitle(R.string.user_detail);
        titleView.setOnBackClickListener(self);
        titleView.setOnDeleteClickListener(self);
        // Stays hidden until relation 2 is known, either from the server reply or from the saved
        // copy.
        titleView.setDeleteVisibility(false);
        // TextUtils.equals treats two nulls as equal, so a null uid together with a null session
        // uid takes the own-profile path.
        if (!TextUtils.equals(user.uid, UserSession.getInstance().getUid())) {
            getConfig().getUserBaseInfo(user.uid, new UserInfoCallback());
        } else {
            // The own profile needs no request, and its fragment goes straight into R.id.fl.
            getSupportFragmentManager().beginTransaction().add(R.id.fl, new UserInfoFragment()).commit();
        }
    }

    private void loadIntentData() {
        // getSerializableExtra returns null when the extra is missing, and the cast throws
        // ClassCastException for any other Serializable type.
        user = (UserProfile) getIntent().getSerializableExtra("info");
    }

    @Override
    public void onBackClick(View v) {
        finishPage();
    }

    private class UserInfoCallback extends EventCallback {

        /**
         * Created in onPrepareEvent and dismissed in onComplete; the null and isShowing checks
         * cover an onComplete without a shown dialog.
         */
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
            GetUserBaseInfoResponse rsp = (GetUserBaseInfoResponse) response;
            rsp.doParse();
            // The reply's phone is replaced by the phone the caller passed, but only for UserInfo
            // or FriendInfo; for any other UserProfile type the reply's own phone stays.
            if (user instanceof UserInfo) {
                rsp.userBaseInfo.phone = ((UserInfo) user).phone;
            } else if (user instanceof FriendInfo) {
                rsp.userBaseInfo.phone = ((FriendInfo) user).phone;
            }
            // Saved before a fragment is chosen, so the fallback in onFailed can load this copy on
            // a later visit.
            UserDetailDao.saveUserInfo(rsp.userBaseInfo);
            FragmentManager mFragmentManager = getSupportFragmentManager();
            FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
            // Relation 1 with userType 2 gives WatchUserInfoFragment, other relation 1 gives
            // FamilyInfoFragment, 2 gives FriendInfoFragment and shows delete, and 3 gives
            // UnknownUserInfoFragment; any other relation adds nothing, so the transaction commits
            // empty.
            if (rsp.userBaseInfo.relation == 1) {
                if (rsp.userBaseInfo.userType == 2) {
                    mTransaction.add(R.id.fl,
                            WatchUserInfoFragment.newInstance(rsp.userBaseInfo, user.uid));
                } else {
                    mTransaction.add(R.id.fl,
                            FamilyInfoFragment.newInstance(rsp.userBaseInfo, user.uid));
                }
            } else if (rsp.userBaseInfo.relation == 2) {
                mTransaction.add(R.id.fl,
                        FriendInfoFragment.newInstance(rsp.userBaseInfo, user.uid));
                titleView.setDeleteVisibility(true);
            } else if (rsp.userBaseInfo.relation == 3) {
                mTransaction.add(R.id.fl,
                        UnknownUserInfoFragment.newInstance(rsp.userBaseInfo, user.uid));
            }
            // commitAllowingStateLoss lets the commit go through even if the activity state was
            // already saved when the reply arrives.
            mTransaction.commitAllowingStateLoss();
        }

        @Override
        public void onFailed(int requestType, int errorCode, AbstractResponse response) {
            ToastUtil.showToastUnlessConnectFailed(self, errorCode);
            // errorCode is compared with a string resource id, so only the error reported as
            // R.string.connect_server_failed falls back to the saved copy.
            if (errorCode == R.string.connect_server_failed) {
                // A null result means nothing is saved for this uid, and then no fragment is
                // added.
                UserInfo info = UserDetailDao.loadUserInfo(user.uid);
                if (info != null) {
                    FragmentManager mFragmentManager = getSupportFragmentManager();
                    FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
                    // Here relation 1 always gives FamilyInfoFragment; userType is not checked in
                    // this branch.
                    if (info.relation == 1) {
                        mTransaction.add(R.id.fl,
                                FamilyInfoFragment.newInstance(info, user.uid));
                    } else if (info.relation == 2) {
                        mTransaction.add(R.id.fl,
                                FriendInfoFragment.newInstance(info, user.uid));
                        titleView.setDeleteVisibility(true);
                    } else if (info.relation == 3) {
                        mTransaction.add(R.id.fl,
                                UnknownUserInfoFragment.newInstance(info, user.uid));
                    }
                    mTransaction.commitAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public void onDeleteClick(View v) {
        // The first button gets DeleteFriendConfirmListener and the second gets NoOpClickListener,
        // both given this activity.
        ConfirmDialogBuilder mBuilder = new ConfirmDialogBuilder(self);
        mBuilder.builder().setTitle("").setMessage(getString(R.string.delete_friend_confirm))
                .addButton("", new DeleteFriendConfirmListener(this))
                .addButton("", new NoOpClickListener(this)).show();
    }

    /**
     * Non-static inner class, so each instance is bound to a UserInfoActivity and reads its user
     * and self.
     */
    class DeleteFriendCallback extends EventCallback {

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
            // On success the local notice goes out first and then the page closes; on failure the
            // page stays open with only a toast.
            pushDeleteFriend();
            finishPage();
        }

        private void pushDeleteFriend() {
            // The push carries only the uid of the user shown on this page.
            DeleteFriendPush push = new DeleteFriendPush(user.uid);
            NoticePushHandler.dispatch(new AbstractPush(MessageKind.notice, PushType.local_delete_friend, push));
        }

        @Override
        public void onFailed(int requestType, int errorCode, AbstractResponse response) {
            ToastUtil.showToastUnlessConnectFailed(self, errorCode);
        }
    }
}
