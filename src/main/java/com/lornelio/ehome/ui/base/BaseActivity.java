/*
 * Base for the app's activities. onCreate registers the activity with EApplication, sets the
 * subclass layout and then calls initViews and initData in that order, while onDestroy drops its
 * push handlers and undoes the registration. onStart sets a static foreground flag shared by all
 * activities, starts services, and asks a fresh EHomeRequestClient to connect when it is neither
 * connected nor connecting. onResume and onPause report sessions to MobclickAgent, and page starts
 * and ends too except for a fixed set of excluded classes. onTrimMemory clears the foreground flag
 * or triggers a reconnect, depending on the level.
 */
package com.lornelio.ehome.ui.base;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lornelio.ehome.sdk.EApplication;
import com.lornelio.ehome.sdk.EHomeRequestClient;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.IPushHandler;
import com.lornelio.ehome.ui.contacts.UserInfoActivity;
import com.lornelio.ehome.ui.healthy.RideInfosActivity;
import com.lornelio.ehome.ui.healthy.SleepInfosActivity;
import com.lornelio.ehome.ui.healthy.StepInfosActivity;
import com.lornelio.ehome.ui.join.FamilyActivity;
import com.lornelio.ehome.ui.main.MainActivity;
import com.lornelio.ehome.ui.remind.RecordActivity;
import com.lornelio.ehome.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Base Activity
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Static, so every activity shares it; it is set true in onStart and set false only in
     * onTrimMemory at TRIM_MEMORY_UI_HIDDEN.
     */
    public static boolean inForeground = false;
    public FragmentManager fragmentManager;

    private static class UiHandler extends Handler {}

    // Fields #################################################################################

    private UiHandler uiHandler;
    /**
     * The bundle given to onCreate, which is null when the activity starts fresh rather than being
     * recreated.
     */
    private Bundle savedState;

    // Lifecycle Callbacks ####################################################################

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        uiHandler = new UiHandler();
        savedState = savedInstanceState;

        // Registered before the layout is set; onDestroy removes this same instance, so the two
        // calls pair up over the activity's life.
        EApplication.getInstance().addActivity(this);
        fragmentManager = getSupportFragmentManager();

        int layoutId = getLayoutId();
        // A subclass may return 0 from getLayoutId to skip setContentView and build its content
        // itself in initViews.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        // initViews runs after setContentView so subclasses can look up their views, and initData
        // runs after initViews so data can be bound to those views.
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        NoticePushHandler.unregister(this);
        EApplication.getInstance().removeActivity(this);

        super.onDestroy();
    }

    /**
     * Templated method
     */
    protected void initData() {
    }

    // Protected Methods ######################################################################

    protected abstract void initViews();

    protected abstract int getLayoutId();

    protected Bundle getSavedState() {
        return savedState;
    }

    protected FragmentTransaction beginTransaction2() {
        return fragmentManager.beginTransaction();
    }

    public void addPushHandler(IPushHandler pushHandler, NoticePushHandler.NoticeKey... noticeKeys) {
        NoticePushHandler.register(this, pushHandler, noticeKeys);
    }

    @Override
    protected void onStart() {
        super.onStart();
        inForeground = true;
        EApplication.getInstance().startServices();
        // Connects again only when the connection is neither up nor being set up.
        if(!getConfig().isConnected() && !getConfig().isConnecting()){
            getConfig().connect();
        }
    }

    // Public Methods #########################################################################

    public Handler getUiHandler() {
        return uiHandler;
    }

    /**
     * Builds a new EHomeRequestClient on every call, so onStart and onTrimMemory each work on
     * freshly created instances.
     */
    public EHomeRequestClient getConfig() {
        return new EHomeRequestClient();
    }

    public void openPage(Intent intent) {
        openPage(intent, -1, -1);
    }

    public void openPage(Intent intent, int enterAnim, int exitAnim) {
        startActivity(intent);
    }

    public void finishPage() {
        finishPage(-1, -1);
    }

    public void finishPage(int enterAnim, int exitAnim) {
        finish();
    }

    public void openPageForResult(Intent intent, int requestCode) {
        openPageForResult(intent, requestCode, -1, -1);
    }

    public void openPageForResult(Intent intent, int requestCode, int enterAnim, int exitAnim) {
        startActivityForResult(intent, requestCode);
    }

    private boolean isAppInForeground() {
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) {
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            if (processInfo.processName.equals(packageName)
                    && processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        switch (level) {
            // Only this level clears inForeground. MODERATE asks the client to reconnect,
            // RUNNING_LOW only logs, and other levels do nothing beyond super.
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                Logger.warn("", "onTrimMemory TRIM_MEMORY_UI_HIDDEN");
                inForeground = false;
                break;
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                Logger.warn("", "onTrimMemory TRIM_MEMORY_MODERATE");
                getConfig().reconnect();
                break;
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                Logger.warn("", "onTrimMemory TRIM_MEMORY_RUNNING_LOW");
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause(); // Always call the superclass method first
        MobclickAgent.onPause(this);
        // Page end is skipped for the same excluded classes that onResume skips for page start, so
        // start and end calls stay paired.
        if(!isExcludedPage())
            MobclickAgent.onPageEnd(getClass().getName());
    }

    /**
     * Matches by instanceof, so subclasses of the listed activities are excluded as well.
     */
    private boolean isExcludedPage(){
        return this instanceof MainActivity
                || this instanceof UserInfoActivity
                || this instanceof RideInfosActivity
                || this instanceof SleepInfosActivity
                || this instanceof StepInfosActivity
                || this instanceof FamilyActivity
                || this instanceof RecordActivity;
    }

    @Override
    protected void onResume() {
        super.onResume(); // Always call the superclass method first
        MobclickAgent.onResume(this);
        if(!isExcludedPage())
            MobclickAgent.onPageStart(getClass().getName());
    }

    /**
     * Pops each back-stack entry synchronously and returns true only if the stack was already
     * empty; for example, with two entries it pops both and returns false.
     */
    protected boolean popAllBackStack() {
        boolean mustCommit = true;
        while (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate();
            mustCommit = false;
        }
        return mustCommit;
    }


}
