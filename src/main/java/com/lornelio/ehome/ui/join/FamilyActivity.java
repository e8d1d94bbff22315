/*
 * Runs the family join flow and implements JoinCallback so the flow's fragments can report back
 * here. Every finishing path sends a login-success notice, posts a RefreshEvent and calls goNext.
 * Skipping the bind creates a family with an empty name; FamilyRequestCallback saves the returned
 * family id before continuing. onEvent adds WatchNameFragment on the back stack for FamilyEvent
 * types other than 1. A successful bind there calls showCreateFragment, which swaps in
 * CreateFamilyFragment and records it in createFragment. The back key uses that field to decide
 * whether it may finish the flow.
 */
package com.lornelio.ehome.ui.join;

import android.app.Dialog;
import android.content.Intent;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.ServerConfig;
import com.lornelio.ehome.sdk.protocol.push.AbstractPush;
import com.lornelio.ehome.sdk.protocol.push.LoginSuccessPush;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.FamilyResponse;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.ui.base.JoinCallback;
import com.lornelio.ehome.ui.event.OnSettingListener;
import com.lornelio.ehome.ui.model.FamilyEvent;
import com.lornelio.ehome.ui.model.RefreshEvent;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.dialog.DialogFactory;
import com.google.zxing.client.android.CaptureActivity;

import a.a.a.c_2;

/**
 * Hosts the family join flow in R.id.main_family: the bind-or-skip screen first (or the join-by-code
 * screen it opens), then the watch naming and create-family screens that the callbacks below swap in.
 */
public class FamilyActivity extends BaseActivity implements OnSettingListener, JoinCallback {

    /**
     * Self reference set in getLayoutId. It serves as the Context for Intents and for the loading
     * dialog built inside the inner callback.
     */
    private FamilyActivity activity;
    /**
     * Stays null until showCreateFragment runs, so back can only finish the flow after the create
     * screen has been shown.
     */
    private CreateFamilyFragment createFragment;

    @Override
    protected int getLayoutId() {
        activity = this;
        return R.layout.activity_family;
    }

    @Override
    protected void initViews() {
        c_2.a().a(this);
    }

    @Override
    protected void onDestroy() {
        // Matches the c_2.a().a(this) call in initViews and runs before super.onDestroy().
        c_2.a().d(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        beginTransaction2().add(R.id.main_family, new FamilyBindFragment(), FamilyBindFragment.class.getName()).commit();
    }

    @Override
    public void onBackPressed() {
        // Back first tries to pop the stack. When nothing was popped and the create screen exists,
        // back counts as finishing. Otherwise the press is swallowed, because super.onBackPressed
        // is never called.
        if (!popAllBackStack() && createFragment != null) {
            onFamilyReady(createFragment);
        }
    }

    @Override
    public void onJoinDone() {
        // The activity is not finished here, so it stays under the scanner page.
        Intent it = new Intent(activity, CaptureActivity.class);
        it.putExtra("captureType", 2);
        openPage(it);
    }

    @Override
    public void onSkipBind(FamilyBindFragment fragment) {
        String fid = UserSession.getInstance().getFid();
        // Uses an empty family name. The response is handled by FamilyRequestCallback, which saves
        // the new family id.
        getConfig().createFamily(fid, "", new FamilyRequestCallback());
    }

    @Override
    public void onJoinCancel(JoinFamilyFragment fragment) {
        // 已申请加入或不加入: 家庭 id 已保存, 与跳过绑定一样进入首页
        onFamilyReady(null);
    }

    @Override
    public void showCreateFragment(WatchNameFragment familyJoinFragment) {

        // Pops the top back-stack entry synchronously, which after onEvent is the
        // WatchNameFragment. The replace then leaves nothing on the stack that back would return
        // to.
        fragmentManager.popBackStackImmediate();
        createFragment = new CreateFamilyFragment();
        beginTransaction2().replace(R.id.main_family, createFragment).commit();
    }

    @Override
    public void onFamilyReady(CreateFamilyFragment closeFragment) {
        // Behaves the same for any argument, including the null passed by onJoinCancel.
        LoginSuccessPush data = new LoginSuccessPush();
        AbstractPush push = new AbstractPush(ServerConfig.MessageKind.notice, ServerConfig.PushType.on_login_success, data);
        NoticePushHandler.dispatch(push);

        c_2.a().e(new RefreshEvent());
        goNext();
    }

    @Override
    public void onEvent(FamilyEvent event) {
        // Type 1 events are ignored. For any other type, the event's fid becomes the fragment's
        // family id, with an empty uid and MODE_OWN. commitAllowingStateLoss keeps an event that
        // arrives after state is saved from throwing.
        if (event.getType() != 1) {
            String uid = event.getFid();
            String phone = event.getPhone();
            beginTransaction2().add(R.id.main_family, WatchNameFragment.newInstance(uid, "", phone, WatchNameFragment.MODE_OWN))
                    .addToBackStack(WatchNameFragment.class.getName())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The family is ready: the refresh screen syncs the lists and opens the home screen, and this
     * flow closes.
     */
    private void goNext() {
        openPage(new Intent(activity, RefreshFamilyActivity.class));
        finishPage();
    }

    /**
     * Handles the empty-name createFamily sent when the bind is skipped. It shows a loading dialog
     * from prepare to complete.
     */
    private class FamilyRequestCallback extends EventCallback {

        private Dialog mDialog;

        @Override
        public void onPrepareEvent(AbstractRequest request) {
            super.onPrepareEvent(request);
            mDialog = DialogFactory.createLoadingDialog(activity);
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
        public void onSuccess(int code, AbstractResponse response) {
            // Assumes the response is a FamilyResponse and parses it before reading fid. The
            // remaining steps repeat onFamilyReady after the id is saved.
            FamilyResponse familyResponse = (FamilyResponse) response;
            familyResponse.parseEverySelf();
            UserSession.getInstance().saveFamilyId(familyResponse.fid);
            LoginSuccessPush data = new LoginSuccessPush();
            AbstractPush push = new AbstractPush(ServerConfig.MessageKind.notice, ServerConfig.PushType.on_login_success, data);
            NoticePushHandler.dispatch(push);
            c_2.a().e(new RefreshEvent());
            goNext();
        }

        @Override
        public void onFailed(int code, int result, AbstractResponse response) {
            ToastUtil.showToastUnlessConnectFailed(activity, result);
        }
    }
}
