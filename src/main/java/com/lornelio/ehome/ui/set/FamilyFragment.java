/*
 * Shows the family settings screen: the family name and code, the user's nick and icon, unread
 * counts, and rows that open the profile, the name editor, reminders, the watch manager and
 * messages. Name and code start from UserSession in initViews. FamilyInfoCallback and
 * FamilyPushHandler later overwrite them by writing the package-visible fields and views directly.
 * A guide overlay, inflated once from a ViewStub, spotlights one row per step;
 * HomeGuideClickListener bumps guideStep, and showGuideStep picks what to show from ShadowPrefs
 * flags and whether any family exists in FamilyDao. Renames arrive as EventBus CodeTextEvents, and
 * quitting goes through a confirm dialog and QuitFamilyCallback.
 */
package com.lornelio.ehome.ui.set;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.ShadowPrefs;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.UserProfile;
import com.lornelio.ehome.sdk.EApplication;
import com.lornelio.ehome.sdk.NoticePushHandler;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.FamilyDao;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.FamilyResponse;
import com.lornelio.ehome.ui.ModifyActivity;
import com.lornelio.ehome.ui.base.BaseFragment;
import com.lornelio.ehome.ui.base.ViewCallback;
import com.lornelio.ehome.ui.contacts.UserInfoActivity;
import com.lornelio.ehome.ui.event.OnTextListener;
import com.lornelio.ehome.ui.model.CodeTextEvent;
import com.lornelio.ehome.ui.remind.RemindListActivity;
import com.lornelio.ehome.ui.watch.WatchManagerActivity;
import com.lornelio.ehome.app.badge.MainBadgePresenter;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.dialog.DialogFactory;
import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;
import com.lornelio.ehome.widget.icon.BaseIcon;
import com.lornelio.ehome.widget.icon.IconLoader;

import de.greenrobot.event.EventBus;

public class FamilyFragment extends BaseFragment implements View.OnClickListener, OnTextListener {
    /**
     * Package-visible, like familyName, familyCode, pendingFamilyName and guideStep, because the
     * helper classes in this package read and write these fields directly.
     */
    TextView familyCodeView;
    private TextView familyNameView;
    private TextView nameView;

    private BaseIcon iconView;

    private View rootView;
    private ViewStub guideStub;
    /**
     * Holds the name typed in the editor until FamilyNameCallback succeeds and copies it into
     * familyName; a failed request leaves familyName unchanged.
     */
    String pendingFamilyName;
    String familyName;
    String familyCode;

    private View meGuide;
    private View remindGuide;
    private View watchGuide;
    private View quitGuide;
    private ImageView homeGuideImage;
    private ImageView remindGuideImage;
    private ImageView watchGuideImage;
    private ImageView quitGuideImage;

    /**
     * Current guide step. initGuideView resets it to 0 and each overlay tap raises it by one; any
     * value beyond the last step of the active flow ends the guide.
     */
    int guideStep;
    private RelativeLayout guideLayout;
    private RelativeLayout familyRow;
    private RelativeLayout quitRow;
    private View divider7;
    private View divider5;
    private View divider2;
    private View familyGuide;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews(View view) {
        rootView = view;
        familyNameView = (TextView) view.findViewById(R.id.tv_family_name);
        familyCodeView = (TextView) view.findViewById(R.id.tv_code);

        // Cached session values fill the header right away; onViewReady then requests fresh ones
        // for the current family id.
        familyName = UserSession.getInstance().getFName();
        familyCode = UserSession.getInstance().getFCode();

        showFamilyName(familyName);
        // The label is the family_code_ string with the raw code appended, the same format the
        // callback and push handler use.
        familyCodeView.setText(getString(R.string.family_code_) + familyCode);

        nameView = (TextView) view.findViewById(R.id.tv_name);
        iconView = (BaseIcon) view.findViewById(R.id.bi_icon);
        familyRow = (RelativeLayout) view.findViewById(R.id.rl_family);
        divider7 = view.findViewById(R.id.v_devide7);

        familyRow.setOnClickListener(this);
        view.findViewById(R.id.ll_me).setOnClickListener(this);
        view.findViewById(R.id.rl_remind).setOnClickListener(this);
        view.findViewById(R.id.rl_watch_manager).setOnClickListener(this);
        view.findViewById(R.id.v_set).setOnClickListener(this);
        view.findViewById(R.id.v_message).setOnClickListener(this);
        // quitRow must be looked up before initGuideView runs, because updateFamilyViews changes
        // it along with familyRow and divider7.
        quitRow = (RelativeLayout) view.findViewById(R.id.rl_quit);

        // Unread badges are bound here and released in onDestroyView.
        MainBadgePresenter.getInstance().bindNoticeCountView((TextView) view.findViewById(R.id.tv_unread_message));
        MainBadgePresenter.getInstance().bindRemindCountView((TextView) view.findViewById(R.id.tv_unread_remind));

        initGuideView();
    }

    @Override
    protected void onViewReady() {
        // The push handler watches two notice keys and updates name, code or row visibility as
        // pushes arrive; getFamily fetches the current name and code once.
        addPushHandler(new FamilyPushHandler(this), NoticePushHandler.NoticeKey.of(4104, 2), NoticePushHandler.NoticeKey.of(4136, 2));
        getConfig().getFamily(UserSession.getInstance().getFid(), new FamilyInfoCallback(this));
    }

    @Override
    public void onClick(View v) {
        // Row taps fill one shared intent and fall through to openPage at the end; the quit and
        // settings cases return early because they open no page.
        int vid = v.getId();
        Intent intent = new Intent();
        switch (vid) {
            case R.id.ll_me: {
                intent.setClass(getBaseActivity(), UserInfoActivity.class);
                UserProfile profile = new UserProfile();
                profile.uid = UserSession.getInstance().getUid();
                // The profile screen gets a UserProfile carrying only the current uid, under the
                // "info" key.
                intent.putExtra("info", profile);
                break;
            }
            case R.id.rl_family: {
                Logger.debug(this, "csi_family_name");
                intent.setClass(getBaseActivity(), ModifyActivity.class);
                intent.putExtra("content", familyName);
                // Type 2 matches the code that onEvent checks for, and onEvent is where an edited
                // family name is applied.
                intent.putExtra("type", 2);
                break;
            }
            case R.id.v_message:
                intent.setClass(getBaseActivity(), MessageActivity.class);
                break;
            case R.id.rl_remind: {
                intent.setClass(getBaseActivity(), RemindListActivity.class);
                break;
            }
            case R.id.rl_watch_manager: {
                intent.setClass(getBaseActivity(), WatchManagerActivity.class);
                break;
            }
            case R.id.rl_quit: {
                // The dialog text depends on the session's isNeedConfirmExit flag; the title
                // appends the session's family name.
                String tip = UserSession.getInstance().isNeedConfirmExit() ? getBaseActivity().getString(R.string.quit_family_confirm2) : getBaseActivity().getString(R.string.quit_family_confirm);
                ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialogBuilder(getBaseActivity());
                // Confirm goes to QuitConfirmListener, which sends the quit request; cancel uses
                // NoopClickListener and sends nothing.
                confirmDialogBuilder.builder().setTitle(getBaseActivity().getString(R.string.quit_family) + ":" + UserSession.getInstance().getFName()).setMessage(tip).setPositiveButton("", new QuitConfirmListener(this)).setNegativeButton("",new NoopClickListener(this)).show();
                return;
            }
            case R.id.v_set: {
                // The settings tap is forwarded to the host activity's onLoadDone only when that
                // activity implements ViewCallback; otherwise the tap has no effect.
                if (getBaseActivity() instanceof ViewCallback) {
                    ((ViewCallback) getBaseActivity()).onLoadDone();
                }
                return;
            }
        }

        openPage(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(this, "icon is " + UserSession.getInstance().getIcon());
        // Icon and nick are reread from the session on every resume, so values changed on other
        // screens show when the user comes back.
        IconLoader.loadImageView(iconView, UserSession.getInstance().getIcon());
        nameView.setText(UserSession.getInstance().getNick());
    }

    /**
     * 初始化引导视图
     */
    private void initGuideView() {
        Logger.info(this, "initGuideView");
        guideStep = 0;
        /**
         * 根据家庭数更新页面视图
         */
        updateFamilyViews();
        // The overlay is needed when any of the three shadow flags is set; with none set, only the
        // rows are updated and the stub stays uninflated.
        if (ShadowPrefs.getInstance().isHomeShadowShow() || ShadowPrefs.getInstance().isQuiteFamilyShadowShow() || ShadowPrefs.getInstance().isFamilyCodeShadowShow()) {
            // The stub is inflated at most once; later calls find guideLayout already set and just
            // make it visible again. Guide views are looked up from rootView after inflating.
            if (guideLayout == null) {
                guideStub = (ViewStub) rootView.findViewById(R.id.vs_home_guide);
                guideStub.inflate();
                guideLayout = (RelativeLayout) rootView.findViewById(R.id.rl_content);
                guideLayout.setOnClickListener(new HomeGuideClickListener(this));
                meGuide = rootView.findViewById(R.id.v_me);
                remindGuide = rootView.findViewById(R.id.v_remind);
                watchGuide = rootView.findViewById(R.id.v_watch_manager);
                quitGuide = rootView.findViewById(R.id.v_quit);
                homeGuideImage = (ImageView) rootView.findViewById(R.id.img_home);
                remindGuideImage = (ImageView) rootView.findViewById(R.id.img_remind);
                watchGuideImage = (ImageView) rootView.findViewById(R.id.img_watch_manager);
                quitGuideImage = (ImageView) rootView.findViewById(R.id.img_quit);
                familyGuide = rootView.findViewById(R.id.v_family);
                divider2 = rootView.findViewById(R.id.v_devide2);
                divider5 = rootView.findViewById(R.id.v_devide5);
            } else {
                guideLayout.setVisibility(View.VISIBLE);
            }

            // With no family of either type, the family guide cell is hidden and divider2 is
            // anchored below v_devide6 instead of v_family. This matches updateFamilyViews, which
            // hides the family rows in the same case.
            if (FamilyDao.countType1() == 0 && FamilyDao.countType2() == 0) {
                familyGuide.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) divider2
                        .getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.v_devide6);
                divider2.setLayoutParams(params);
            } else {
                familyGuide.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) divider2
                        .getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.v_family);
                divider2.setLayoutParams(params);
            }
            // Restarting at step 0 shows the first spotlight of whichever flow showGuideStep
            // selects.
            guideStep = 0;
            /**
             * 显示当前步骤的引导视图
             */
            showGuideStep(guideStep);
        }
    }

    /**
     * 根据家庭数更新页面视图
     */
    void updateFamilyViews() {
        // A family counts as present when either FamilyDao count is non-zero; only then are the
        // code label, family row, quit row and divider shown.
        if (FamilyDao.countType1() == 0 && FamilyDao.countType2() == 0) {
            familyCodeView.setVisibility(View.GONE);
            familyRow.setVisibility(View.GONE);
            quitRow.setVisibility(View.GONE);
            divider7.setVisibility(View.GONE);
        } else {
            familyCodeView.setVisibility(View.VISIBLE);
            familyRow.setVisibility(View.VISIBLE);
            quitRow.setVisibility(View.VISIBLE);
            divider7.setVisibility(View.VISIBLE);
            // quitRow's click listener is set only in this branch.
            quitRow.setOnClickListener(this);
        }
    }

    /**
     * 显示当前步骤的引导视图
     */
    void showGuideStep(int guideStep) {
        // The home flag is checked before the quit-family flag. In the home flow with a family,
        // steps 0 to 3 spotlight me, remind, watch and quit, and step 4 clears both flags and
        // hides the overlay; without a family, 0 is remind, 1 is watch, and 2 clears the home
        // flag. In the quit-only flow, 0 is me, 1 is quit, and 2 clears the quit flag; with no
        // family it just hides the overlay. With neither flag set, the overlay is hidden.
        if (ShadowPrefs.getInstance().isHomeShadowShow()) {
            if (FamilyDao.countType1() == 0 && FamilyDao.countType2() == 0) {
                if (guideStep == 0) {
                    showRemindGuide();
                } else if (guideStep == 1) {
                    showWatchGuide();
                } else {
                    ShadowPrefs.getInstance().dismissHomeShadow();
                    guideLayout.setVisibility(View.GONE);
                }
            } else if (guideStep == 0) {
                showMeGuide();
            } else if (guideStep == 1) {
                showRemindGuide();
            } else if (guideStep == 2) {
                showWatchGuide();
            } else if (guideStep == 3) {
                showQuitGuide();
            } else {
                ShadowPrefs.getInstance().dismissHomeShadow();
                ShadowPrefs.getInstance().dismissQuiteFamilyShadow();
                guideLayout.setVisibility(View.GONE);
            }
        } else if (ShadowPrefs.getInstance().isQuiteFamilyShadowShow()) {
            if (FamilyDao.countType1() == 0 && FamilyDao.countType2() == 0) {
                guideLayout.setVisibility(View.GONE);
            } else if (guideStep == 0) {
                showMeGuide();
            } else if (guideStep == 1) {
                showQuitGuide();
            } else {
                guideLayout.setVisibility(View.GONE);
                ShadowPrefs.getInstance().dismissQuiteFamilyShadow();
            }
        } else {
            guideLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示退出家庭引导
     */
    private void showQuitGuide() {
        // Each show*Guide method removes the background of its own cell so that row shows through,
        // shades the other three cells with shadow_bg, and makes only its own hint image visible;
        // the me cell pairs with homeGuideImage.
        meGuide.setBackgroundColor(getResources().getColor(R.color.shadow_bg));
        remindGuide.setBackgroundColor(getResources()
                .getColor(R.color.shadow_bg));
        watchGuide.setBackgroundColor(getResources().getColor(R.color.shadow_bg));
        quitGuide.setBackgroundDrawable(null);

        homeGuideImage.setVisibility(View.GONE);
        remindGuideImage.setVisibility(View.GONE);
        watchGuideImage.setVisibility(View.GONE);
        quitGuideImage.setVisibility(View.VISIBLE);
    }

    /**
     * 显示个人信息引导
     */
    private void showMeGuide() {
        // Spotlights the me row, which is step 0 in both family flows.
        meGuide.setBackgroundDrawable(null);
        remindGuide.setBackgroundColor(getResources()
                .getColor(R.color.shadow_bg));
        watchGuide.setBackgroundColor(getResources().getColor(R.color.shadow_bg));
        quitGuide.setBackgroundColor(getResources().getColor(R.color.shadow_bg));

        homeGuideImage.setVisibility(View.VISIBLE);
        remindGuideImage.setVisibility(View.GONE);
        watchGuideImage.setVisibility(View.GONE);
        quitGuideImage.setVisibility(View.GONE);
    }

    /**
     * 显示手表管理引导
     */
    private void showWatchGuide() {
        meGuide.setBackgroundColor(getResources().getColor(R.color.shadow_bg));
        remindGuide.setBackgroundColor(getResources()
                .getColor(R.color.shadow_bg));
        watchGuide.setBackgroundDrawable(null);
        quitGuide.setBackgroundColor(getResources().getColor(R.color.shadow_bg));

        homeGuideImage.setVisibility(View.GONE);
        remindGuideImage.setVisibility(View.GONE);
        watchGuideImage.setVisibility(View.VISIBLE);
        quitGuideImage.setVisibility(View.GONE);
    }

    /**
     * 显示提醒引导
     */
    private void showRemindGuide() {
        meGuide.setBackgroundColor(getResources().getColor(R.color.shadow_bg));
        remindGuide.setBackgroundDrawable(null);
        watchGuide.setBackgroundColor(getResources().getColor(R.color.shadow_bg));
        quitGuide.setBackgroundColor(getResources().getColor(R.color.shadow_bg));

        homeGuideImage.setVisibility(View.GONE);
        remindGuideImage.setVisibility(View.VISIBLE);
        watchGuideImage.setVisibility(View.GONE);
        quitGuideImage.setVisibility(View.GONE);
    }

    /**
     * Callback for the quit request, created per request by QuitConfirmListener; as an inner class
     * it reaches the fragment's activity through getBaseActivity.
     */
    class QuitFamilyCallback extends EventCallback {
        private Dialog mDialog;

        @Override
        public void onPrepareEvent(AbstractRequest req) {
            super.onPrepareEvent(req);
            // The loading dialog lives from onPrepareEvent until onComplete, which dismisses it
            // only if it was created and is still showing.
            mDialog = DialogFactory.createLoadingDialog(getBaseActivity());
            mDialog.show();
        }

        @Override
        public void onComplete(AbstractResponse abstractResponse) {
            super.onComplete(abstractResponse);
            if (mDialog != null && mDialog.isShowing())
                mDialog.dismiss();
        }

        @Override
        public void onSuccess(int seq, AbstractResponse abstractResponse) {
            Logger.info(this, "onQuiteSuccess");
            FamilyResponse response = (FamilyResponse) abstractResponse;
            // The response is parsed before its fid is read; that fid is handed to
            // EApplication.switchFamily after the success toast.
            response.parseEverySelf();
            ToastUtil.showToast(getBaseActivity(), getBaseActivity().getString(R.string.quit_family_success));
            EApplication.getInstance().switchFamily(getBaseActivity(), response.fid);
        }

        @Override
        public void onFailed(int seq, int result, AbstractResponse abstractResponse) {
            // Whether to toast on failure is left to showToastUnlessConnectFailed, which receives
            // the result code.
            ToastUtil.showToastUnlessConnectFailed(getBaseActivity(), result);
        }
    }

    /**
     * Only code 2, the type the family-name editor is opened with, is handled. Empty or unchanged
     * names are ignored, and nothing is sent without a family id; the name goes out through
     * createFamily and is applied by FamilyNameCallback on success.
     */
    @Override
    public void onEvent(CodeTextEvent event) {
        int code = event.getCode();
        if (code == 2) {
            pendingFamilyName = event.getText();
            if (TextUtils.isEmpty(pendingFamilyName) || pendingFamilyName.equals(familyName)) {
                return;
            }
            String fid = UserSession.getInstance().getFid();
            if (!TextUtils.isEmpty(fid)) {
                getConfig().createFamily(fid, pendingFamilyName, new FamilyNameCallback(this));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate pairs with unregistering in onDestroy, so events arrive for the
        // whole fragment lifetime, including while its views are destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Badge views are released before the view hierarchy goes away.
        MainBadgePresenter.getInstance().unbindNoticeViews();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    void showFamilyName(String name) {
        // A name equal to the nick followed by 的家庭 is shown as the fixed label 我的家庭; any other
        // name is set unchanged. Example: nick Tom with name Tom的家庭 gives 我的家庭, while Tom家 stays
        // Tom家.
        if (TextUtils.equals(name, UserSession.getInstance().getNick() + "的家庭")) {
            familyNameView.setText("我的家庭");
        } else {
            familyNameView.setText(name);
        }

    }

}
