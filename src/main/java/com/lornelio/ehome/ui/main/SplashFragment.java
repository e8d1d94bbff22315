/*
 * Shows the splash layout, which has no views to bind, then hands control to the host activity;
 * the host must implement ViewCallback or the cast in onViewReady throws ClassCastException.
 */
package com.lornelio.ehome.ui.main;

import android.view.View;

import com.lornelio.ehome.R;
import com.lornelio.ehome.ui.base.BaseFragment;
import com.lornelio.ehome.ui.base.ViewCallback;

/**
 * 启动页: 显示后通知宿主根据登录和家庭状态切换界面
 */
public class SplashFragment extends BaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_splash;
    }

    @Override
    protected void initViews(View view) {
    }

    @Override
    protected void onViewReady() {
        // 在当前事务完成后再切换界面
        getBaseActivity().getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                ((ViewCallback) getBaseActivity()).onSessionChanged(SplashFragment.this);
            }
        });
    }
}
