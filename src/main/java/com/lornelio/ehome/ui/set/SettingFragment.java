/*
 * Settings screen that routes each row's click to a sub-page, a confirm dialog or a request, and
 * reports results by toast. Clearing data and logging out first go through confirm dialogs. Their
 * listeners, kept in separate classes, call back into the inner CleanCacheTask and LogoutCallback.
 * The version check goes straight to UpdateCallback, which may open an update dialog backed by
 * UpdateDialogListener. Back and logout are passed to the host activity only when it implements
 * ViewCallback; otherwise nothing happens.
 */
package com.lornelio.ehome.ui.set;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.app.AppConstants.StoragePaths;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.GroupDao;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.VersionResponse;
import com.lornelio.ehome.ui.base.BaseFragment;
import com.lornelio.ehome.ui.base.ViewCallback;
import com.lornelio.ehome.util.AppUpdater;
import com.lornelio.ehome.util.CacheCleaner;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.dialog.DialogFactory;
import com.lornelio.ehome.widget.title.BackTitleView;

public class SettingFragment extends BaseFragment implements View.OnClickListener, BackTitleView.OnBackClickListener {

    private BackTitleView titleView;
    /**
     * Holds this same instance once initViews runs, so the inner callbacks can hand the fragment
     * to ViewCallback; it is null before that.
     */
    private SettingFragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set;
    }

    @Override
    protected void initViews(View containView) {
        fragment = this;
        titleView = (BackTitleView) containView.findViewById(R.id.btv_set);
        titleView.setTitle(R.string.set);
        titleView.setOnBackClickListener(fragment);

        containView.findViewById(R.id.rl_chat_set).setOnClickListener(this);
        containView.findViewById(R.id.rl_clean_data).setOnClickListener(this);
        containView.findViewById(R.id.rl_check_update).setOnClickListener(this);
        containView.findViewById(R.id.rl_help_feedback).setOnClickListener(this);
        containView.findViewById(R.id.rl_about).setOnClickListener(this);
        containView.findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    @Override
    public void onBackClick(View v) {
        if (getBaseActivity() instanceof ViewCallback) {
            ((ViewCallback) getBaseActivity()).onSettingsBack(fragment);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the three page rows set intent; the dialog and update rows leave it null.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_chat_set:
                intent = new Intent(getBaseActivity(), ChatSetActivity.class);
                openPage(intent);
                break;
            // Nothing is cleared here; the dialog's confirm button runs CleanCacheTask through
            // CleanDataDialogListener.
            case R.id.rl_clean_data:
                // 清除缓存
                DialogFactory.createCleanCacheDialog(getBaseActivity(), new CleanDataDialogListener(this)).show();
                break;
            // The request is sent at once with no dialog; UpdateCallback decides whether anything
            // is shown.
            case R.id.rl_check_update:
                //  检查更新
                getConfig().checkVersion(new UpdateCallback());
                break;
            case R.id.rl_help_feedback:
                intent = new Intent(getBaseActivity(), HelpAndFeedbackActivity.class);
                openPage(intent);
                break;
            case R.id.rl_about:
                intent = new Intent(getBaseActivity(), AboutActivity.class);
                openPage(intent);
                break;
            case R.id.btn_logout:
                // 注销登录
                DialogFactory.createLogoutDialog(getBaseActivity(), new LogoutDialogListener(this)).show();
                break;
        }
    }


    /**
     * Shows a loading dialog while the logout request runs and ends the local session on either
     * outcome.
     */
    class LogoutCallback extends EventCallback {

        /**
         * Created in onPrepareEvent; the null check in onComplete covers a completion that arrives
         * without a prepare.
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
            if (mDialog != null && mDialog.isShowing())
                mDialog.dismiss();
        }


        @Override
        public void onSuccess(int what, AbstractResponse response) {
            Logger.debug(this, "logout success");
            UserSession.getInstance().logoutSuccess();

            if (getBaseActivity() instanceof ViewCallback) {
                ((ViewCallback) getBaseActivity()).onSettingsLogout(fragment);
            }
            ToastUtil.showToastRes(getBaseActivity(), R.string.logout_success);
        }

        /**
         * Failure takes the same path as success, so the local session is ended and the success
         * toast shown whatever the reply.
         */
        @Override
        public void onFailed(int what, int tipWord, AbstractResponse response) {
            UserSession.getInstance().logoutSuccess();
            if (getBaseActivity() instanceof ViewCallback) {
                ((ViewCallback) getBaseActivity()).onSettingsLogout(fragment);
            }
            ToastUtil.showToastRes(getBaseActivity(), R.string.logout_success);
        }
    }

    class UpdateCallback extends EventCallback {

        // lets UpdateDialogListener reach the fragment
        final SettingFragment outer = SettingFragment.this;

        /**
         * Private, but onClick can still call it because the class is a member of the enclosing
         * fragment.
         */
        private UpdateCallback() {
        }

        @Override
        public void onSuccess(int what, AbstractResponse response) {
            VersionResponse versionParser = (VersionResponse) response;
            // Parsing comes before any of its fields are read, here or later in
            // UpdateDialogListener.
            versionParser.parseEverySelf();
            if (versionParser.versionCode > AppUpdater.getVersionCode(getBaseActivity())) {
                // Example: reply versionCode 12, installed 10, updateFlag 3 → the dialog gets
                // false as its first argument and stays open on confirm; flag 2 gives true and
                // closes on confirm; any other flag shows the up-to-date toast despite the newer
                // build.
                if (versionParser.updateFlag == 2
                        || versionParser.updateFlag == 3) {
                    DialogFactory.createUpdateDialog(versionParser.updateFlag != 3,
                            versionParser.desc,
                            getBaseActivity(), new UpdateDialogListener(this, versionParser))
                            .show();
                } else {
                    // 当前已经是最新版本
                    ToastUtil.showToast(getBaseActivity(),
                            getString(R.string.version_is_new));
                }
            } else {
                // 当前已经是最新版本
                ToastUtil.showToast(getBaseActivity(), getString(R.string.version_is_new));
            }
        }

        /**
         * A failed version check shows nothing.
         */
        @Override
        public void onFailed(int what, int tipWord, AbstractResponse response) {
        }
    }


    class CleanCacheTask extends AsyncTask<Void, Void, Boolean> {


        @Override
        protected Boolean doInBackground(Void... params) {
            // Any exception yields false; if the directory clear throws, the group icons are left
            // as they are.
            try {
                CacheCleaner.clearDirectory(StoragePaths.dataDir);
                GroupDao.clearGroupIcons();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean b) {
            // onPostExecute runs on the main thread, which is where the toast has to be shown.
            showCleanResult(b);
        }

        protected void showCleanResult(Boolean b) {
            if (b) {
                // 清除缓存成功
                ToastUtil.showToast(getBaseActivity(), getString(R.string.clean_cache_success));
            } else {
                ToastUtil.showToast(getBaseActivity(), getString(R.string.clean_cache_fail));
            }
        }
    }

}
