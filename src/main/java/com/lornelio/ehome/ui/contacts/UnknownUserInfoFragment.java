/*
 * Shows the read-only profile of a user who is not yet a friend and lets the viewer send a friend
 * request. newInstance copies the given UserInfo into a UserProfile and sets the uid. initViews
 * binds the views, takes the profile from saved state when the fragment is recreated, and fills
 * the views through refreshViews. Tapping the avatar opens it full size, and the add button sends
 * operateFriend. On success, AddFriendCallback stores a pending friendship locally, opens
 * FindNewFriendActivity and closes this fragment.
 */
package com.lornelio.ehome.ui.contacts;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.app.ActivityLauncher;
import com.lornelio.ehome.app.InfoCopier;
import com.lornelio.ehome.model.FriendOperation;
import com.lornelio.ehome.model.UserInfo;
import com.lornelio.ehome.model.UserProfile;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.FriendshipDao;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.SimpleResponse;
import com.lornelio.ehome.ui.base.BaseFragment;
import com.lornelio.ehome.ui.operate.FindNewFriendActivity;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.dialog.DialogFactory;
import com.lornelio.ehome.widget.icon.BaseIcon;
import com.lornelio.ehome.widget.icon.IconLoader;

/**
 * 用户信息界面（可添加好友）
 */
public class UnknownUserInfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Cast from getBaseActivity in initViews, so this fragment must be hosted by a
     * UserInfoActivity or the cast throws.
     */
    private UserInfoActivity hostActivity;

    //控件
    private BaseIcon iconView;
    private TextView nickText;
    private TextView sexText;
    private TextView signatureText;

    //数据模型
    private UserProfile userInfo = new UserProfile();

    /**
     * The uid is set after the copy, so userId always becomes the profile's uid.
     */
    public static UnknownUserInfoFragment newInstance(UserInfo info, String userId) {

        UnknownUserInfoFragment infoFragment = new UnknownUserInfoFragment();
        InfoCopier.copyUserInfo(infoFragment.userInfo, info);
        infoFragment.userInfo.uid = userId;
        return infoFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_info_unknow;
    }

    /**
     * The profile is saved under "userInfo", the same key initViews reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("userInfo", userInfo);
    }

    @Override
    protected void initViews(View rootView) {

        // Set before any click can occur, since onClick passes it to ActivityLauncher.
        hostActivity = (UserInfoActivity) getBaseActivity();

        //初始化控件
        iconView = (BaseIcon) rootView.findViewById(R.id.bi_icon);
        iconView.setOnClickListener(this);
        nickText = (TextView) rootView.findViewById(R.id.tv_nick);
        sexText = (TextView) rootView.findViewById(R.id.tv_sex);
        signatureText = (TextView) rootView.findViewById(R.id.tv_signature);
        // Only the avatar and the add button react to taps; the nickname, sex and signature are
        // display only.
        rootView.findViewById(R.id.btn_add_friend).setOnClickListener(this);

        // A fragment that the system recreates gets its profile back from the saved state.
        if (getSavedState() != null) {
            userInfo = (UserProfile) getSavedState().getSerializable("userInfo");
        }
        //显示数据
        refreshViews();
    }

    /**
     * 更新UI
     */
    protected void refreshViews() {

        IconLoader.loadImageView(iconView, userInfo.icon);
        nickText.setText(userInfo.nick);
        signatureText.setText(userInfo.signature);

        // Only sex 0 shows as male; any other value shows as female.
        if (userInfo.sex == 0) {
            sexText.setText(R.string.male);
        } else {
            sexText.setText(R.string.female);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.bi_icon: {
                ActivityLauncher.openImageDetail(hostActivity, "头像", userInfo.icon);
                break;
            }

            case R.id.btn_add_friend: {  //添加好友
                // A new AddFriendCallback is built for each tap, so every tap sends its own
                // request with the codes 1 and 2 as given.
                getConfig().operateFriend(UserSession.getInstance().getUid(), userInfo.uid,
                        1, 2, new AddFriendCallback());
                break;
            }
        }

    }

    /**
     * An inner class, so it can read userInfo and call openPage and finishFragment on this
     * fragment.
     */
    private class AddFriendCallback extends EventCallback {

        /**
         * Each request gets its own dialog, created in onPrepareEvent and closed in onComplete.
         */
        private Dialog mDialog;

        @Override
        public void onPrepareEvent(AbstractRequest request) {

            super.onPrepareEvent(request);

            mDialog = DialogFactory.createLoadingDialog(getBaseActivity());
            mDialog.show();
        }

        @Override
        public void onComplete(AbstractResponse response) {

            super.onComplete(response);

            // The null and isShowing checks leave a missing or already closed dialog alone.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        @Override
        public void onSuccess(int cmd, AbstractResponse response) {

            // The response must be a SimpleResponse; doParse runs on it before the success steps.
            SimpleResponse res = (SimpleResponse)response;
            res.doParse();

            ToastUtil.showToast(getBaseActivity(), "添加成功，请等待对方同意");

            // The local record takes the icon, nick and uid from the shown profile and gets state
            // 1.
            FriendOperation operation = new FriendOperation();
            operation.icon = userInfo.icon;
            operation.nick = userInfo.nick;
            operation.uid = userInfo.uid;
            operation.state = 1;

            FriendshipDao.saveFriend(operation);

            // openPage runs before finishFragment, so the new friend page opens as this fragment
            // closes.
            Intent intent = new Intent(getBaseActivity(), FindNewFriendActivity.class);
            openPage(intent);
            finishFragment();
        }

        @Override
        public void onFailed(int cmd, int status, AbstractResponse response) {

            // A failure only shows a toast; no local record is written and the page stays open.
            ToastUtil.showToastUnlessConnectFailed(getBaseActivity(), status);
        }
    }
}
