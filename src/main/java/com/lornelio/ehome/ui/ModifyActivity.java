/*
 * Runs a single text-edit screen whose title, action label, tip, length limit and validation are
 * chosen by the integer "type" extra of the starting intent. initViews reads the extras, fills the
 * texts through initTexts, then binds the title bar and the edit field. A right-button click
 * validates the trimmed text and, when it passes, posts a CodeTextEvent with the type and text on
 * the EventBus and closes the screen, so the result leaves through that event. The back button
 * closes without posting anything.
 */
package com.lornelio.ehome.ui;

import lib.event.bus.EventBus;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.ui.model.CodeTextEvent;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.util.DateUtil;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.title.BackTitleView;
import com.lornelio.ehome.widget.title.TextTitleView;

/**
 * @Description : 修改类的界面，按修改类型设置UI以及校验逻辑
 */

public class ModifyActivity extends BaseActivity implements BackTitleView.OnBackClickListener, TextTitleView.OnRightClickListener {


    /**
     * These are the values of the "type" intent extra, and they are also carried in the posted
     * CodeTextEvent, so a subscriber can tell which kind of edit produced the text.
     */
    public static final int TYPE_REMIND = 0;   // 提醒信息
    public static final int TYPE_SIGNATURE = 1;  //个性签名
    public static final int TYPE_FAMILY_NAME = 2;   //家庭名称
    public static final int TYPE_WATCH_NUMBER = 3;   //手表号码
    public static final int TYPE_GROUP_NAME = 4;  //群聊名称
    public static final int TYPE_NICK_NAME = 5;   //修改昵称
    public static final int TYPE_REMARK = 6;  //修改备注
    public static final int TYPE_IMEI = 7;  //输入IMEI
    public static final int TYPE_FENCE_REMARK = 8;  //围栏备注


    private TextTitleView titleView;

    private String tipText;
    private String title;
    private String content;  //已经填写的内容
    private String rightText;

    private TextView tipView;

    private EditText contentEdit;
    private int modifyType;

    /**
     * Assigned in getLayoutId; initViews and validateInput use it as the listener and the toast
     * context, so it must already be set when they run.
     */
    private ModifyActivity activity;

    @Override
    protected int getLayoutId() {
        activity = this;
        return R.layout.activity_modify;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        // A missing extra gives -1, which matches no case in initTexts, so title, rightText and
        // tipText stay null and no length filter or empty-text rule applies.
        modifyType = intent.getIntExtra("type", -1);
        content = intent.getStringExtra("content");
        // initTexts must run before the title bar is configured, because it supplies the title and
        // rightText used there.
        initTexts();
        titleView = findViewById(R.id.ttv_modify);
        titleView.setTitle(title);
        titleView.setRightText(rightText);

        titleView.setOnRightClickListener(activity);
        titleView.setOnBackClickListener(activity);
        tipView = findViewById(R.id.tv_tip);
        tipView.setText(tipText);
        contentEdit = findViewById(R.id.edt_content);

        contentEdit.setText(content);
        // LengthFilter limits typed and pasted length to 12 characters for the four name-like
        // types, 15 for IMEI and 3 for a fence remark; other types get no limit.
        if (modifyType == TYPE_GROUP_NAME || modifyType == TYPE_FAMILY_NAME || modifyType == TYPE_NICK_NAME || modifyType == TYPE_REMARK) {
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
        } else if (modifyType == TYPE_IMEI) {
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            // A number input type is used so the IMEI field brings up a numeric keyboard.
            contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (modifyType == TYPE_FENCE_REMARK) {
            contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            contentEdit.setHint(R.string.input_fence_remark_content);
        }

    }

    private void initTexts() {
        switch (modifyType) {
            case TYPE_REMIND:
                //提醒：右键保存，提示显示当前时间
                title = getString(R.string.remind_text);
                rightText = getString(R.string.save);
                tipText = DateUtil.formatMinute(System.currentTimeMillis());
                break;
            case TYPE_SIGNATURE:
                // The signature title and tip are literal strings, while every other type reads
                // its texts from string resources.
                title = "个性签名";
                rightText = getString(R.string.save);
                tipText = "好名字可以让你的朋友更容易记住你";
                break;
            case TYPE_FAMILY_NAME:
                //家庭名称：最多12个字
                title = getString(R.string.family_name);
                rightText = getString(R.string.save);
                tipText = getString(R.string.modify_family_name_hint);
                break;
            case TYPE_WATCH_NUMBER:
                title = getString(R.string.watch_number);
                rightText = getString(R.string.save);
                tipText = getString(R.string.modify_watch_number);
                break;
            case TYPE_GROUP_NAME:
                //群聊名称：最多12个字
                title = getString(R.string.modify_group_chat_title);
                rightText = getString(R.string.save);
                tipText = getString(R.string.modify_group_chat_info);
                break;
            case TYPE_NICK_NAME:
                //修改昵称：最多12个字
                title = getString(R.string.modify_nick_title);
                rightText = getString(R.string.save);
                tipText = getString(R.string.modify_nick_info);
                break;
            case TYPE_REMARK:
                //修改备注：最多12个字
                title = getString(R.string.modify_remark_title);
                rightText = getString(R.string.save);
                tipText = getString(R.string.modify_remark_info);
                break;
            case TYPE_IMEI:
                title = getString(R.string.input_imei_title);
                rightText = getString(R.string.sure);
                tipText = getString(R.string.input_imei_content);
                break;
            case TYPE_FENCE_REMARK:
                title = getString(R.string.input_fence_remark_title);
                rightText = getString(R.string.sure);
                // The fence remark shows an empty tip and uses the edit hint set in initViews
                // instead.
                tipText = "";
                break;
        }
    }

    @Override
    public void onRightClick(View v) {
        // The text is trimmed before validation, so input of only spaces counts as empty, and the
        // trimmed text is what gets posted.
        String newContent = contentEdit.getText().toString().trim();
        if (validateInput(newContent)) {
            // The event is posted before finishPage, so it goes out while this screen is still
            // open.
            EventBus.getDefault().post(new CodeTextEvent(modifyType, newContent));
            finishPage();
        }
    }

    /**
     * 校验输入是否合法
     */
    private boolean validateInput(String textContent) {
        // 家庭名称、手表号码、群聊名称、昵称不能为空
        if (TextUtils.isEmpty(textContent)) {
            // Only family name, watch number, group name and nick name reject empty text; remind,
            // signature, remark and fence remark accept it and post an empty string.
            switch (modifyType) {
                case TYPE_FAMILY_NAME:
                    ToastUtil.showToastRes(activity, R.string.family_name_not_null);
                    return false;
                case TYPE_WATCH_NUMBER:
                    ToastUtil.showToastRes(activity, R.string.watch_name_not_null);
                    return false;
                case TYPE_GROUP_NAME:
                    ToastUtil.showToastRes(activity, R.string.group_name_not_null);
                    return false;
                case TYPE_NICK_NAME:
                    ToastUtil.showToastRes(activity, R.string.nick_null);
                    return false;

            }
        }
        // An IMEI needs exactly 15 characters after trimming. For example, empty text has length
        // 0: it passes the switch above, then fails here with the length toast. The input filter
        // already stops more than 15 characters, so this check catches shorter input.
        if (modifyType==TYPE_IMEI){
            if (textContent.length()!=15){
                ToastUtil.showToastRes(activity,R.string.input_imei_length_error);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBackClick(View v) {
        // Closing from the back button sends no CodeTextEvent.
        finishPage();
    }
}
