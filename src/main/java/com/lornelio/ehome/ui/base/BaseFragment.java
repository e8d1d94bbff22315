/*
 * Base for the app's fragments, which must be hosted by a BaseActivity. onAttach keeps the host,
 * and onCreateView inflates the subclass layout, then calls initViews and onViewReady. onDestroy
 * unregisters push handlers before handing the fragment to the application's ref watcher. onResume
 * and onPause report page start and end to MobclickAgent under the class name.
 */
package com.lornelio.ehome.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lornelio.ehome.sdk.EApplication;
import com.lornelio.ehome.sdk.EHomeRequestClient;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.IPushHandler;
import com.umeng.analytics.MobclickAgent;

/**
 * Base Fragment
 */
public abstract class BaseFragment extends Fragment {

    // Fields
    private Bundle savedState;
    private BaseActivity activity;

    // Public Methods
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Stored before super.onCreate; it is null when the fragment is created fresh.
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        this.activity = (BaseActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        onViewReady();
        return view;
    }

    @Override
    public void onDestroy() {
        NoticePushHandler.unregister(this);
        super.onDestroy();
        // The fragment is handed to the watcher only after super.onDestroy has run.
        EApplication.getInstance().getRefWatcher().watch(this);
    }

    public void addPushHandler(IPushHandler pushHandler, NoticePushHandler.NoticeKey... noticeKeys) {
        NoticePushHandler.register(this, pushHandler, noticeKeys);
    }

    /**
     * Like BaseActivity, this builds a new EHomeRequestClient on every call.
     */
    public EHomeRequestClient getConfig() {
        return new EHomeRequestClient();
    }

    // Protected Methods

    protected Bundle getSavedState() {
        return savedState;
    }

    /**
     * Templated method
     */
    protected void onViewReady() {
    }

    protected abstract void initViews(View view);

    protected abstract int getLayoutId();

    public BaseActivity getBaseActivity() {
        return activity;
    }

    public void openPage(Intent intent) {
        openPage(intent, -1, -1);
    }

    public void openPage(Intent intent, int enterAnim, int exitAnim) {
        startActivity(intent);
    }

    public void finishFragment() {
        finishPage(-1, -1);
    }

    /**
     * Finishes the whole host activity, not just this fragment.
     */
    public void finishPage(int enterAnim, int exitAnim) {
        activity.finish();
    }

    /**
     * This overload starts the intent for a result, delivered under requestCode.
     */
    public void openPage(Intent intent, int requestCode) {
        openPageForResult(intent, requestCode, -1, -1);
    }

    public void openPageForResult(Intent intent, int requestCode, int enterAnim, int exitAnim) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName()); //统计页面(仅有Activity的应用中SDK自动调用，不需要单独写)
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
