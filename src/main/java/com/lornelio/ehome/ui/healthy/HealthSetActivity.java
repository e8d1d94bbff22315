/*
 * Screen for viewing and editing the health settings of one user on one device. On start it reads
 * userId and deviceId from the intent and, if a uid is present, loads the saved settings; the load
 * callback adopts the server profile only when its uid matches, then fills the form. Sex comes
 * from two image buttons tracked in the sex field. Number boxes show blank for zero, and each
 * switch is checked when its stored value is 0. The title's right button parses the form back into
 * healthInfo and saves it, and the save callback closes the screen on success.
 */
package com.lornelio.ehome.ui.healthy;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lornelio.ehome.R;
import com.lornelio.ehome.health.model.UserHealthProfile;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.GetHealthSetResponse;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.dialog.DialogFactory;
import com.lornelio.ehome.widget.title.TextTitleView;

public class HealthSetActivity extends BaseActivity implements View.OnClickListener, TextTitleView.OnRightClickListener {

    /**
     * Set only in getLayoutId, so every use as a context or click listener depends on that method
     * having run first.
     */
    private HealthSetActivity self;
    private TextTitleView titleView;
    private ImageButton boyCheck;
    private ImageButton girlCheck;
    private EditText ageEdit;
    private EditText heightEdit;
    private EditText weightEdit;
    private EditText sitTimeEdit;
    private EditText stepTargetEdit;
    private CheckBox remindSwitch;
    private CheckBox stepSwitch;
    private CheckBox heartRateSwitch;
    private CheckBox climbSwitch;
    private UserHealthProfile healthInfo;

    /**
     * The sex value actually sent on save. It stays 0 until a load or a tap changes it, so it can
     * differ from healthInfo.sex, which is only used for drawing the buttons.
     */
    private int sex;

    @Override
    protected int getLayoutId() {
        self = this;
        return R.layout.activity_health_set;
    }

    @Override
    protected void initViews() {
        findViews();
        loadData();
    }

    private void findViews() {
        titleView = (TextTitleView) findViewById(R.id.health_set_title);
        titleView.setOnBackClickListener(new HealthSetBackListener(this));
        titleView.setTitle(R.string.healthy_set);
        titleView.setRightText(R.string.sure);
        titleView.setOnRightClickListener(this);
        boyCheck = (ImageButton) findViewById(R.id.ib_check_boy);
        girlCheck = (ImageButton) findViewById(R.id.ib_check_girl);
        ageEdit = (EditText) findViewById(R.id.et_age);
        heightEdit = (EditText) findViewById(R.id.et_high);
        weightEdit = (EditText) findViewById(R.id.et_weight);
        sitTimeEdit = (EditText) findViewById(R.id.et_sit_time);
        stepTargetEdit = (EditText) findViewById(R.id.et_step_target);
        remindSwitch = (CheckBox) findViewById(R.id.cb_remind_switch);
        stepSwitch = (CheckBox) findViewById(R.id.cb_step_switch);
        heartRateSwitch = (CheckBox) findViewById(R.id.cb_heart_rate_switch);
        climbSwitch = (CheckBox) findViewById(R.id.cb_climb_switch);
        boyCheck.setOnClickListener(self);
        girlCheck.setOnClickListener(self);
    }

    private void loadData() {
        // A fresh profile carrying just the intent's uid and deviceId, so onRightClick always has
        // an object to fill even if loading never ran or failed.
        healthInfo = new UserHealthProfile();
        healthInfo.uid = getIntent().getStringExtra("userId");
        healthInfo.deviceId = getIntent().getStringExtra("deviceId");

        // A null or empty uid skips loading and leaves the form blank.
        if (!TextUtils.isEmpty(healthInfo.uid)) {
            getConfig().loadHealthSet(healthInfo.deviceId, healthInfo.uid, new LoadHealthSetCallback());
        }
    }

    private void fillForm() {
        // The form is filled only from a loaded profile, after findViews has bound all the views.
        if (healthInfo != null) {
            updateSexCheck(healthInfo.sex);
            ageEdit.setText(formatInt(healthInfo.age));
            heightEdit.setText(formatInt(healthInfo.height));
            weightEdit.setText(formatFloat(healthInfo.weight));
            sitTimeEdit.setText(formatInt(healthInfo.sitTime));
            // A stored 0 means on. onRightClick writes 0 for checked and 1 for unchecked, so a
            // round trip keeps the value.
            remindSwitch.setChecked(healthInfo.remindSwitch == 0);
            stepTargetEdit.setText(formatLong(healthInfo.stepCount));
            stepSwitch.setChecked(healthInfo.stepCountSwitch == 0);
            heartRateSwitch.setChecked(healthInfo.heartSwitch == 0);
            climbSwitch.setChecked(healthInfo.climbSwitch == 0);
        }
    }

    /**
     * Zero is shown as an empty box rather than "0": age 0 gives "", age 35 gives "35".
     */
    private String formatInt(int number) {
        return number == 0 ? "" : number + "";
    }

    /**
     * Same rule for floats; 65.5f gives "65.5" and 65f gives "65.0".
     */
    private String formatFloat(float number) {
        return number == 0 ? "" : number + "";
    }

    private String formatLong(long number) {
        return number == 0 ? "" : number + "";
    }

    // 0 is boy, 1 is girl, anything else leaves both unchecked
    private void updateSexCheck(int sex) {
        if (sex == 0) {
            boyCheck.setImageResource(R.drawable.check_box_checked);
            girlCheck.setImageResource(R.drawable.check_box_uncheck);
        } else if (sex == 1) {
            girlCheck.setImageResource(R.drawable.check_box_checked);
            boyCheck.setImageResource(R.drawable.check_box_uncheck);
        } else {
            girlCheck.setImageResource(R.drawable.check_box_uncheck);
            boyCheck.setImageResource(R.drawable.check_box_uncheck);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ib_check_boy:
            sex = 0;
            updateSexCheck(sex);
            break;
        case R.id.ib_check_girl:
            sex = 1;
            updateSexCheck(sex);
            break;
        default:
            break;
        }
    }

    @Override
    public void onRightClick(View v) {
        // Fields are written into healthInfo in order. If height or weight is missing, the method
        // returns after age (and height) are already changed, and nothing is sent.
        String age = ageEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(age)) {
            healthInfo.age = Integer.parseInt(age);
        } else {
            healthInfo.age = 0;
        }

        // Height and weight are required and stop the save with a toast. Age, sit time and step
        // target fall back to 0 when empty.
        String height = heightEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(height)) {
            healthInfo.height = Integer.parseInt(height);
        } else {
            ToastUtil.showToastRes(self, R.string.please_input_high);
            return;
        }

        String weight = weightEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(weight)) {
            healthInfo.weight = Float.parseFloat(weight);
        } else {
            ToastUtil.showToastRes(self, R.string.please_input_weight);
            return;
        }

        String sitTime = sitTimeEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(sitTime)) {
            healthInfo.sitTime = Integer.parseInt(sitTime);
        } else {
            healthInfo.sitTime = 0;
        }

        String stepTarget = stepTargetEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(stepTarget)) {
            healthInfo.stepCount = Integer.parseInt(stepTarget);
        } else {
            healthInfo.stepCount = 0;
        }

        // Checked becomes 0 and unchecked becomes 1, the same mapping fillForm reads.
        healthInfo.remindSwitch = remindSwitch.isChecked() ? 0 : 1;
        healthInfo.stepCountSwitch = stepSwitch.isChecked() ? 0 : 1;
        healthInfo.heartSwitch = heartRateSwitch.isChecked() ? 0 : 1;
        healthInfo.climbSwitch = climbSwitch.isChecked() ? 0 : 1;

        // The sex field is sent rather than healthInfo.sex, along with the loaded profile's id,
        // which is the default for a profile that was never loaded.
        getConfig().saveHealthSet(healthInfo.deviceId, healthInfo.uid, sex, healthInfo.age, healthInfo.height,
                healthInfo.weight, healthInfo.sitTime, healthInfo.remindSwitch, healthInfo.stepCount,
                healthInfo.stepCountSwitch, healthInfo.heartSwitch, healthInfo.climbSwitch, healthInfo.id,
                new SaveHealthSetCallback());

    }

    /**
     * A loading dialog is shown from onPrepareEvent until onComplete, which dismisses it and then
     * calls super.
     */
    private class LoadHealthSetCallback extends EventCallback {

        private boolean isHasMember;
        private Dialog mDialog;

        @Override
        public void onPrepareEvent(AbstractRequest request) {
            super.onPrepareEvent(request);
            isHasMember = false;
            mDialog = DialogFactory.createLoadingDialog(self);
            mDialog.show();
        }

        @Override
        public void onComplete(AbstractResponse response) {
            // The null and isShowing checks let onComplete run even if no dialog was created or it
            // was already closed.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            super.onComplete(response);
        }

        @Override
        public void onSuccess(int actionCode, AbstractResponse response) {
            GetHealthSetResponse resp = (GetHealthSetResponse) response;
            // doParse must run before memberInfo is read.
            resp.doParse();
            // Only a profile for the requested uid replaces healthInfo, and sex is taken from it
            // so a save sends the loaded value. healthInfo.uid is non-empty here, since loading
            // only starts when it is.
            if (healthInfo.uid.equals(resp.memberInfo.uid)) {
                healthInfo = resp.memberInfo;
                sex = healthInfo.sex;
                Logger.info(this, "healthMemberInfo.stepCount==" + healthInfo.stepCount);
                fillForm();
            }
        }

        @Override
        public void onFailed(int actionCode, int code, AbstractResponse response) {
            ToastUtil.showToastUnlessConnectFailed(HealthSetActivity.this, code);
        }

    }

    /**
     * Same loading-dialog pattern as LoadHealthSetCallback.
     */
    private class SaveHealthSetCallback extends EventCallback {

        private boolean isHasMember;
        private Dialog mDialog;

        @Override
        public void onPrepareEvent(AbstractRequest request) {
            super.onPrepareEvent(request);
            isHasMember = false;
            mDialog = DialogFactory.createLoadingDialog(self);
            mDialog.show();
        }

        @Override
        public void onComplete(AbstractResponse response) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            super.onComplete(response);
        }

        /**
         * Only a successful save closes the screen.
         */
        @Override
        public void onSuccess(int actionCode, AbstractResponse response) {
            ToastUtil.showToast(self, getString(R.string.save_health_set_success));
            HealthSetActivity.this.finish();
        }

        /**
         * On failure the screen stays open with the form as entered, so the user can tap save
         * again.
         */
        @Override
        public void onFailed(int actionCode, int code, AbstractResponse response) {
            ToastUtil.showToast(self, getString(R.string.save_health_set_fail));
        }

    }

}
