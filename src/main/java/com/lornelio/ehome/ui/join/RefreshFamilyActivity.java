/*
 * Shows a splash layout while it starts three sync requests, then opens MainActivity after a fixed
 * delay. MainActivity is started with a boolean extra keyed by this class's name and
 * FLAG_ACTIVITY_CLEAR_TOP. The back key is ignored while the screen waits.
 */
package com.lornelio.ehome.ui.join;

import android.content.Intent;
import android.os.Handler;

import com.lornelio.ehome.R;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.ui.main.MainActivity;
import com.lornelio.ehome.util.SyncRequests;

public class RefreshFamilyActivity extends BaseActivity {

    private static final int SPLASH_DELAY_MS = 2 * 1000;//2秒等待
    private DelayHandler delayHandler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews() {

        delayHandler = new DelayHandler();
        SyncRequests.requestFriendsAndFamily();
        SyncRequests.requestHealthList();
        SyncRequests.requestLocalList();

        // The delay does not wait for the sync requests: MainActivity opens 2000 ms after
        // initViews whether they have finished or not.
        delayHandler.postDelayed(new LaunchMainTask(), SPLASH_DELAY_MS);
    }

    /**
     * The empty body swallows back, so the user cannot leave during the wait.
     */
    @Override
    public void onBackPressed() {
    }

    private class LaunchMainTask implements Runnable {

        @Override
        public void run() {
            Intent it = new Intent(RefreshFamilyActivity.this, MainActivity.class);
            it.putExtra(RefreshFamilyActivity.class.getName(), true);
            // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
            // finished instead of a second copy being stacked.
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(it);
        }
    }

    /**
     * Only used for postDelayed; it overrides nothing from Handler.
     */
    private static class DelayHandler extends Handler {

    }

}
