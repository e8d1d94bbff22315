/*
 * Hosts the app's top-level screen in the container `main_main` and moves it between the splash,
 * login, family-binding and home stages according to the session state in `UserSession` and
 * `AppSettings`. Splash, login and settings callbacks, plus `ResetEvent` and `RefreshEvent` posted
 * on the EventBus, each swap the base fragment, while settings and chat are layered on the back
 * stack above it. Once a family is bound, intents from notifications are handled: each
 * notification kind is cleared, and a flagged extra opens the matching page. The activity also
 * installs a downloaded update package when a local download-finished broadcast arrives. A
 * public-data callback stores server settings and may offer an update dialog.
 */
package com.lornelio.ehome.ui.main;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.AppSettings;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.ChatListItem;
import com.lornelio.ehome.app.notify.NotificationHelper;
import com.lornelio.ehome.app.AppConstants.StoragePaths;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.PublicDataResponse;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.ui.base.ViewCallback;
import com.lornelio.ehome.ui.chat.ChatFragment;
import com.lornelio.ehome.ui.event.OnResetListener;
import com.lornelio.ehome.ui.event.OnStatusListener;
import com.lornelio.ehome.ui.model.RefreshEvent;
import com.lornelio.ehome.ui.model.ResetEvent;
import com.lornelio.ehome.ui.join.FamilyActivity;
import com.lornelio.ehome.ui.join.RefreshFamilyActivity;
import com.lornelio.ehome.ui.local.MapFenceActivity;
import com.lornelio.ehome.ui.login.LoginActivity;
import com.lornelio.ehome.ui.login.ShowActivity;
import com.lornelio.ehome.ui.operate.AddMemberActivity;
import com.lornelio.ehome.ui.operate.FindNewFriendActivity;
import com.lornelio.ehome.ui.operate.JoinOtherFamilyActivity;
import com.lornelio.ehome.ui.remind.RemindListActivity;
import com.lornelio.ehome.ui.set.SettingFragment;
import com.lornelio.ehome.ui.watch.WatchManagerActivity;
import com.lornelio.ehome.util.AppUpdater;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.widget.dialog.DialogFactory;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * <pre>
 * 主界面,存放Fragment
 * 1.首页检测是否登陆或绑定.
 * 2.点击执行下一页
 *
 * </pre>
 *
 */
public class MainActivity extends BaseActivity implements OnStatusListener, OnResetListener,
        ViewCallback {

    /** 启动时的相关数据保存和恢复 */
    private static final String SAVE_INSTANCE_KEY = "saveInstance";

    /**
     * Self-reference used as the Context for pages, dialogs and logging. It is assigned in
     * `getLayoutId`, so it stays null until that runs.
     */
    MainActivity activity;

    /**
     * Kept so that `onDestroy` can unregister the same instance it registered.
     */
    private DownloadFinishReceiver downloadReceiver;
    /** 聊天界面是否已打开 */
    private boolean chatOpened;
    /**
     * Both files are set only by the download receiver, and only while external storage is
     * mounted. Otherwise they keep their earlier values, or stay null.
     */
    private File downloadDir;
    private File apkFile;

    @Override
    protected int getLayoutId() {
        // Done here because this is the first lifecycle hook shown that receives the instance.
        this.activity = this;
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // Registered on the LocalBroadcastManager, so only broadcasts sent in-process with this
        // exact action string reach it.
        this.downloadReceiver = new DownloadFinishReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.DOWNLOAD_FINISH_BROADCAST");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.downloadReceiver, intentFilter);
        // 没有保存的状态时显示启动页
        Bundle savedInstanceState = getSavedState();
        // A recreated activity has `SAVE_INSTANCE_KEY` set by `onSaveInstanceState`. It skips
        // adding a second splash on top of the fragments the framework restores. A fresh launch,
        // or a bundle without the key (getBoolean gives false), shows the splash.
        if (savedInstanceState == null || !savedInstanceState.getBoolean(SAVE_INSTANCE_KEY)) {
            beginTransaction2()
                    .add(R.id.main_main, new SplashFragment(), SplashFragment.class.getName())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void initData() {
        // Registers the connection push handler for one notice key only. It is registered before
        // the EventBus, so `onEvent` methods receive events only after `initData` runs.
        addPushHandler(new ConnectedPushHandler(this),
                new NoticePushHandler.NoticeKey[]{NoticePushHandler.NoticeKey.of(4128, 4)});
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Sets the flag that `initViews` reads after recreation, so the splash is not shown again.
        Logger.info(this.activity, "onSaveInstanceState(Bundle outState)");
        outState.putBoolean(SAVE_INSTANCE_KEY, true);
        super.onSaveInstanceState(outState);
    }

    /**
     * {@inheritDoc} 需要处理多种情况
     *
     * <pre>
     * 1.刷新家庭 - 显示首页
     * 2.强制登陆 - 显示登陆界面
     * 3.其它情况,比如直接显示聊天界面/亲情号码界面等,提供Intent参数
     * </pre>
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug(this, "onNewIntent");

        // The refresh flag is checked first. An intent that carries both it and `forcedLogin`
        // lands on the home screen, and no other extras are handled.
        if (intent.getBooleanExtra(RefreshFamilyActivity.class.getName(), false)) {
            beginTransaction2()
                    .replace(R.id.main_main, new HomeFragment(), HomeFragment.class.getName())
                    .commitAllowingStateLoss();
            return;
        }
        // A forced login replaces the base fragment regardless of session state and skips the
        // notification-extra handling.
        if (intent.getBooleanExtra("forcedLogin", false)) {
            beginTransaction2()
                    .replace(R.id.main_main, new LoginActivity(), LoginActivity.class.getName())
                    .commitAllowingStateLoss();
            return;
        }

        // Anything else is treated as a notification intent; it has no effect unless a family is
        // bound.
        handleIntent(intent);
    }

    /**
     * 已绑定家庭时处理Intent中的各项参数
     */
    public void handleIntent(Intent intent) {
        // All seven handlers run in turn, so every notification kind is cleared, and several flags
        // in one intent can each open their page. If no family is bound, nothing is cleared or
        // opened.
        if (UserSession.getInstance().isBindedFamily()) {
            handleChatIntent(intent);
            handleRemindIntent(intent);
            handleFindFriendIntent(intent);
            handleAddMemberIntent(intent);
            handleJoinFamilyIntent(intent);
            handleWatchIntent(intent);
            handleFenceIntent(intent);
        }
    }

    /**
     * <pre>
     * 需要处理的情况
     * 1.从子界面返回,退出聊天,关闭Fragment,上一级
     * 2.聊天界面返回首页,退出聊天,主界面返回
     * 3.第一级,弹出退出确认框
     * </pre>
     *
     */
    @Override
    public void onBackPressed() {
        // The back stack holds only layered screens such as settings or chat. When it is empty,
        // the base fragment is showing and the exit dialog is offered instead.
        if (this.fragmentManager.getBackStackEntryCount() > 0) {
            // Pops one entry synchronously. If chat was open, `hideChat` then pops whatever
            // remains and resets the chat state.
            this.fragmentManager.popBackStackImmediate();
            if (this.chatOpened) {
                hideChat(null);
            }
        } else {
            DialogFactory.createLogoutConfirmDialog(this.activity, new FinishDialogListener(this))
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so that no EventBus event can reach a destroyed activity.
        EventBus.getDefault().unregister(this);

        if (this.downloadReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(this.downloadReceiver);
            this.downloadReceiver = null;
        }

        NotificationManager m = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, including the chat and reminder ones the
        // handlers below clear one by one.
        m.cancelAll();
        super.onDestroy();
    }

    // ------------------------------------
    /*
     * 页面切换相关
     */

    @Override
    public void onSessionChanged(SplashFragment sessionFragment) {
        // Order of checks: the guide screen comes first, then login, then family binding. Only a
        // logged-in user with a bound family reaches home, where the launching intent is handled.
        if (AppSettings.getInstance().isSplashShow()) {
            // 启动引导页
            Intent intent = new Intent(this.activity, ShowActivity.class);
            openPage(intent);
        } else if (!UserSession.getInstance().isLogin()) {
            // 登陆界面
            beginTransaction2()
                    .replace(R.id.main_main, new LoginActivity(), LoginActivity.class.getName())
                    .commitAllowingStateLoss();
        } else if (!UserSession.getInstance().isBindedFamily()) {
            // 未绑定家庭,则跳转到绑定页
            Intent intent = new Intent(this.activity, FamilyActivity.class);
            openPage(intent);
        } else {
            // 设置首页内容
            beginTransaction2()
                    .replace(R.id.main_main, new HomeFragment(), HomeFragment.class.getName())
                    .commitAllowingStateLoss();
            // `getIntent()` is the intent that started the activity, so a notification that
            // launched the app still opens its page after the splash.
            handleIntent(getIntent());
        }
    }

    @Override
    public void onEvent(ResetEvent event) {
        // Marks the guide as seen, then repeats the login, binding and home routing of
        // `onSessionChanged` without the guide check.
        AppSettings.getInstance().markSplashShown();
        if (!UserSession.getInstance().isLogin()) {
            // 登陆界面
            Logger.info(this, "登陆");
            beginTransaction2()
                    .replace(R.id.main_main, new LoginActivity(), LoginActivity.class.getName())
                    .commitAllowingStateLoss();
        } else if (!UserSession.getInstance().isBindedFamily()) {
            // 未绑定家庭,则跳转到绑定页
            Intent intent = new Intent(this.activity, FamilyActivity.class);
            openPage(intent);
        } else {
            // 设置首页内容
            beginTransaction2()
                    .replace(R.id.main_main, new HomeFragment(), HomeFragment.class.getName())
                    .commitAllowingStateLoss();
            handleIntent(getIntent());
        }
    }

    @Override
    public void onLoginSuccess(LoginActivity loginFragment) {
        // 未绑定家庭,跳转到家庭绑定界面
        if (!UserSession.getInstance().isBindedFamily()) {
            // Binding happens in a separate activity; the base fragment here stays the login
            // screen until another callback replaces it.
            Intent intent = new Intent(this.activity, FamilyActivity.class);
            openPage(intent);
        } else {
            // 已绑定家庭,则跳转到首页
            beginTransaction2()
                    .replace(R.id.main_main, new HomeFragment(), HomeFragment.class.getName())
                    .commitAllowingStateLoss();
            handleIntent(getIntent());
        }
    }

    @Override
    public void onEvent(RefreshEvent event) {
        // Rebuilds the home fragment unconditionally, without checking the session or handling
        // intent extras.
        beginTransaction2()
                .replace(R.id.main_main, new HomeFragment(), HomeFragment.class.getName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onLoadDone() {
        // Settings is added above the base fragment with a back-stack entry, so both Back and
        // `onSettingsBack` remove it by popping.
        beginTransaction2()
                .add(R.id.main_main, new SettingFragment(), SettingFragment.class.getName())
                .addToBackStack(SettingFragment.class.getName()).commitAllowingStateLoss();
    }

    @Override
    public void onSettingsBack(SettingFragment setting) {
        this.fragmentManager.popBackStackImmediate();
    }

    @Override
    public void onSettingsLogout(SettingFragment setting) {
        // The settings layer is popped first so that the replace below swaps the base fragment for
        // login, not the settings overlay.
        this.fragmentManager.popBackStackImmediate();
        // 显示Login
        beginTransaction2()
                .replace(R.id.main_main, new LoginActivity(), LoginActivity.class.getName())
                .commitAllowingStateLoss();
    }

    // ------------------------------------
    /**
     * 处理通知带来的各种Intent
     */
    private void handleChatIntent(Intent intent) {
        // 清除聊天推送
        NotificationHelper.getInstance().cancelChatNotices();
        // Only intents with the chat flag open a chat. A missing `chatType` defaults to 0, and a
        // missing id or name is passed on as null.
        if (intent != null && intent.getBooleanExtra(ChatFragment.class.getName(), false)) {
            String chatId = intent.getStringExtra("chatId");
            int chatType = intent.getIntExtra("chatType", 0);
            String chatName = intent.getStringExtra("name");
            ChatListItem chatItem = new ChatListItem(chatType, chatId, chatName);
            showChat(chatItem);
        }
    }

    private void handleRemindIntent(Intent intent) {
        // 清除提醒推送
        NotificationHelper.getInstance().cancelRemindNotices();
        // The remind, friend, member, family and watch handlers share one shape: clear their
        // notification, then open one activity when their boolean extra is true.
        if (intent != null && intent.getBooleanExtra(RemindListActivity.class.getName(), false)) {
            this.openPage(new Intent(this.activity, RemindListActivity.class));
        }
    }

    private void handleFindFriendIntent(Intent intent) {
        // 清除推荐朋友推送
        NotificationHelper.getInstance().clearFriendCheck();
        if (intent != null && intent.getBooleanExtra(FindNewFriendActivity.class.getName(), false)) {
            this.openPage(new Intent(this.activity, FindNewFriendActivity.class));
        }
    }

    private void handleAddMemberIntent(Intent intent) {
        // 清除邀请加入家庭推送
        NotificationHelper.getInstance().clearFamilyInvite();
        if (intent != null && intent.getBooleanExtra(AddMemberActivity.class.getName(), false)) {
            openPage(new Intent(this.activity, AddMemberActivity.class));
        }
    }

    private void handleJoinFamilyIntent(Intent intent) {
        // 清除加入家庭推送
        NotificationHelper.getInstance().clearFamilyJoin();
        if (intent != null
                && intent.getBooleanExtra(JoinOtherFamilyActivity.class.getName(), false)) {
            openPage(new Intent(this.activity, JoinOtherFamilyActivity.class));
        }
    }

    private void handleWatchIntent(Intent intent) {
        // 清除手表弱电推送
        NotificationHelper.getInstance().cancelWatchLowPower();
        if (intent != null && intent.getBooleanExtra(WatchManagerActivity.class.getName(), false)) {
            // 打开手表管理
            openPage(new Intent(this.activity, WatchManagerActivity.class));
        }
    }

    private void handleFenceIntent(Intent intent) {
        // 清除电子围栏推送
        NotificationHelper.getInstance().cancelFenceNotices();
        // Needs the home fragment to already be attached under its class-name tag. If it is not,
        // the flag is consumed and no tab changes.
        if (intent != null && intent.getBooleanExtra(MapFenceActivity.class.getName(), false)) {
            // 切换到地图Tab
            HomeFragment tabMainFragment = (HomeFragment) this.fragmentManager
                    .findFragmentByTag(HomeFragment.class.getName());
            if (tabMainFragment != null) {
                tabMainFragment.selectTab(2);
            }
        }
    }

    // ------------------------------------
    /*
     * 消息通知相关
     */

    private ChatFragment chatFragment;

    @Override
    public void showChat(ChatListItem item) {
        // Re-showing the chat already open does nothing. A different chat, or none open yet, gets
        // a new fragment.
        if (this.chatFragment == null || !this.chatFragment.isSameChat(item)) {
            // 延迟刷新首页
            this.getUiHandler().postDelayed(new DelayedHomeRefreshTask(this), 500L);
            // Clears settings or an earlier chat, so the new chat is the only layer on the back
            // stack.
            popAllBackStack();
            this.chatFragment = ChatFragment.newInstance(item);
            beginTransaction2().add(R.id.main_main, this.chatFragment)
                    .addToBackStack(ChatFragment.class.getName()).commitAllowingStateLoss();
            // Read by `onBackPressed` to decide whether popping must also run `hideChat`.
            this.chatOpened = true;
        }
    }

    @Override
    public void hideChat(ChatListItem item) {
        // `item` is never read here, so `onBackPressed` can pass null.
        this.chatOpened = false;
        popAllBackStack();
        // The fragment reference is kept after hiding, so showing the same chat again still
        // matches `isSameChat` in `showChat`.
        if (this.chatFragment != null) {
            this.chatFragment.deactivate();
        }
        // 通知首页刷新聊天UI
        HomeFragment tabMainFragment = (HomeFragment) this.fragmentManager
                .findFragmentByTag(HomeFragment.class.getName());
        if (tabMainFragment != null) {
            tabMainFragment.refreshChat();
        }
    }

    /**
     * Handles the public-data response. It copies the contact and branding values into
     * `AppSettings`, then compares versions to decide on an update prompt.
     */
    class PublicDataCallback extends EventCallback {

        final MainActivity mainActivity = MainActivity.this;

        @Override
        public void onSuccess(int packetId, AbstractResponse response) {
            // The cast assumes this callback is attached only to requests answered with a
            // `PublicDataResponse`.
            PublicDataResponse publicDataResponse = (PublicDataResponse) response;
            //config 解析
            publicDataResponse.parseEverySelf();

            AppSettings.getInstance().setLogoUrl(publicDataResponse.logoUrl);
            AppSettings.getInstance().setWeChat(publicDataResponse.weChat);
            AppSettings.getInstance().setWeiboName(publicDataResponse.weiboName);
            AppSettings.getInstance().setWeiboUrl(publicDataResponse.weiboUrl);
            AppSettings.getInstance().setPhoneNumber(publicDataResponse.phoneNumber);
            AppSettings.getInstance().setVerifyCodeLength(publicDataResponse.checkCodeLength);

            // 检测系统更新
            if (publicDataResponse.versionCode > AppUpdater.getVersionCode(MainActivity.this.activity)
                    && (publicDataResponse.updateFlag == 2 || publicDataResponse.updateFlag == 3)) {
                DialogFactory.createUpdateDialog(
                        publicDataResponse.updateFlag != 3,
                        publicDataResponse.desc, MainActivity.this.activity,
                        new UpdateDialogListener(this, publicDataResponse)).show();
            }
        }

        /**
         * Failures are ignored, so the stored settings keep their previous values.
         */
        @Override
        public void onFailed(int packetId, int errorCode, AbstractResponse response) {

        }
    }

    private class DownloadFinishReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.intent.action.DOWNLOAD_FINISH_BROADCAST")) {
                Logger.info(this, "onReceive DOWNLOAD_FINISH_BROADCAST");
                String sdCardStatus = Environment.getExternalStorageState();
                // Only a mounted external storage refreshes the path to `ehome_new.apk` in the
                // configured download directory.
                if (Environment.MEDIA_MOUNTED.equals(sdCardStatus)) {
                    MainActivity.this.downloadDir = new File(StoragePaths.downloadDir);
                    MainActivity.this.apkFile = new File(MainActivity.this.downloadDir.getPath(), "ehome_new.apk");
                }
                // `File.length()` returns 0 for a file that does not exist, so install runs only
                // when a non-empty package is present. The file may be one located by an earlier
                // broadcast if storage is now unmounted.
                if (MainActivity.this.apkFile != null && MainActivity.this.apkFile.length() > 0) {
                    new AppUpdater(MainActivity.this.activity).installApk(MainActivity.this.apkFile);
                }
            }
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Memory trimming is passed to the home fragment only when it is attached under its tag;
        // otherwise only the superclass handles it.
        HomeFragment tabMainFragment = (HomeFragment) this.fragmentManager.findFragmentByTag(HomeFragment.class.getName());
        if (tabMainFragment != null) {
            tabMainFragment.trimMemory(level);
        }
    }

}
