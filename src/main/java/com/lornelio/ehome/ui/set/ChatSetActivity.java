/*
 * Lets the user turn message sound and vibration on or off. initViews seeds both switches from
 * AppSettings and only then attaches the listener; onSelectChanged maps the new status to a
 * boolean, writes it back to AppSettings and ends that switch's transition.
 */
package com.lornelio.ehome.ui.set;

import android.view.View;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.AppSettings;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.widget.set.SwitchSetItem;
import com.lornelio.ehome.widget.title.BackTitleView;

/**
 * 消息提示设置界面，可以在这里选择提示音开关和震动开关，可用 {@link BaseActivity#finishPage()}
 * 返回。
 */
public class ChatSetActivity extends BaseActivity implements SwitchSetItem.OnSelectChangeListener, BackTitleView.OnBackClickListener {

    private BackTitleView backTitle;
    private SwitchSetItem silenceItem;
    private SwitchSetItem vibrateItem;

    private ChatSetActivity activity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chatset;
    }

    @Override
    protected void initViews() {
        activity = this;
        backTitle = (BackTitleView) findViewById(R.id.btv_chatset);
        backTitle.setOnBackClickListener(activity);
        backTitle.setTitle(R.string.message_set);

        silenceItem = (SwitchSetItem) findViewById(R.id.ssi_silence);
        vibrateItem = (SwitchSetItem) findViewById(R.id.ssi_vibrate);
        // The state is set before the listeners are attached, so any change callback raised by
        // this initial setSelect reaches no listener and writes nothing back.
        silenceItem.setSelect(AppSettings.getInstance().isSoundOn());
        vibrateItem.setSelect(AppSettings.getInstance().isVibratorOn());
        silenceItem.setOnSelectChangeListener(activity);
        vibrateItem.setOnSelectChangeListener(activity);
    }

    @Override
    public void onBackClick(View view) {
        finishPage();
    }

    @Override
    public void onSelectChanged(View view, SwitchSetItem.SwitchStatus status) {
        int id = view.getId();
        // Only Status_opening counts as on; every other SwitchStatus value is stored as off, so a
        // switch that is closing saves false.
        boolean on = status == SwitchSetItem.SwitchStatus.Status_opening;
        switch (id) {
            case R.id.ssi_silence:
                AppSettings.getInstance().setSoundOn(on);
                // completeTransition runs after the value is saved, so the switch only settles
                // once the setting has been written.
                silenceItem.completeTransition();
                break;
            case R.id.ssi_vibrate:
                AppSettings.getInstance().setVibratorOn(on);
                vibrateItem.completeTransition();
                break;
            default:
                break;
        }
    }

}
