/*
 * Shows one reminder for viewing or editing, or a blank one for creating, and sends changes to the
 * server through getConfig(). Intent extras choose the mode: add mode builds a new Reminder
 * locally, while edit mode requests the reminder by id and DetailCallback replaces remindInfo and
 * redraws it through refreshUi. Click handlers, onActivityResult and the EventBus onEvent methods
 * copy the user's choices into remindInfo, selectedTime and the shared wheel picker, and
 * onConfirmClick checks them before saveRemind. computeCountdownText works out the time to the
 * next firing for each repeat type, and the info button shows it. EventBus registration and the
 * delayed countdown task start in initData and stop in onDestroy.
 */
package com.lornelio.ehome.ui.remind;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.model.DownloadInfo;
import com.lornelio.ehome.model.Reminder;
import com.lornelio.ehome.app.VoiceRecorder;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.db.RemindStore;
import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.RemindDetailResponse;
import com.lornelio.ehome.sdk.protocol.response.SimpleResponse;
import com.lornelio.ehome.sdk.resource.ResourceLoader;
import com.lornelio.ehome.ui.ModifyActivity;
import com.lornelio.ehome.ui.adapter.DayWheelAdapter;
import com.lornelio.ehome.ui.adapter.HourWheelAdapter;
import com.lornelio.ehome.ui.adapter.MinuteWheelAdapter;
import com.lornelio.ehome.ui.adapter.MonthWheelAdapter;
import com.lornelio.ehome.ui.adapter.YearWheelAdapter;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.ui.event.OnCodeListener;
import com.lornelio.ehome.ui.model.CodeEvent;
import com.lornelio.ehome.ui.model.CodeTextEvent;
import com.lornelio.ehome.util.DateUtil;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.SyncRequests;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.dialog.DialogFactory;
import com.lornelio.ehome.widget.dialog.MethodPopupWindow;
import com.lornelio.ehome.widget.popup.RepeatTypePopupWindow;
import com.lornelio.ehome.widget.title.BackTitleView;
import com.lornelio.ehome.widget.title.ModifyTitleView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;

import de.greenrobot.event.EventBus;
import kankan.wheel.widget.WheelView;

/**
 * 提醒显示与编辑界面
 */
public class RemindShowActivity extends BaseActivity implements View.OnClickListener, OnCodeListener,
        BackTitleView.OnBackClickListener {
    /**
     * Request codes that onActivityResult uses to tell which child screen returned; each code maps
     * to the content type or recipient it fills in.
     */
    private static final int REQUEST_CODE_VIDEO  = 2;
    private static final int REQUEST_CODE_AUDIO = 3;
    private static final int REQUEST_CODE_CONTACTS = 4;
    /**
     * Content type constants; remindInfo.contentType uses 0 for no content and 1 for audio, and
     * the code also uses 2 for video and 3 for text.
     */
    public static final int TYPE_NONE = 0; //无
    public static final int TYPE_AUDIO = 1; //语音

    private ImageView audioIcon;
    Button infoButton;
    private Button cancelButton;
    private Button sureButton;
    EditText titleEdit;
    private ImageButton audioButton;
    private TextView durationText;
    /**
     * True for every repeat type except 1 (once); the end-time row opens its picker only when this
     * is set.
     */
    private boolean isRepeat;
    private TextView audioLabel;
    private ImageView textIcon;
    /**
     * Local copy of remindInfo.remindRepeatType, kept in step by onEvent(CodeEvent) and the detail
     * callbacks.
     */
    private int repeatType;

    private RepeatTypePopupWindow repeatTypePopup;
    MethodPopupWindow memberPopup;
    Context context;
    /**
     * Created lazily in onAudioButtonClick for playing a local recording and released in
     * onDestroy.
     */
    VoiceRecorder voiceRecorder;

    private String deliverUserId;
    private String deliverUserName;
    /**
     * Reminder category read from the "type" extra (default 1); it is passed unchanged to the
     * detail and delete requests and to RemindStore.
     */
    private int remindType;

    DownloadInfo remindDetail;
    /**
     * Recipient kind from the contacts screen; value 2 hides the text-content entry and is passed
     * to MethodPopupWindow.
     */
    private int objUserType;

    private LinearLayout textContentLayout;
    private LinearLayout audioContentLayout;


    private WheelView yearWheel;
    private WheelView monthWheel;
    WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;


    /* 年*/
    private YearWheelAdapter yearAdapter;
    /* 月*/
    private MonthWheelAdapter monthAdapter;
    /* 日*/
    private DayWheelAdapter dayAdapter;
    /* 时*/
    private HourWheelAdapter hourAdapter;
    /* 分*/
    private MinuteWheelAdapter minuteAdapter;


    /**
     * Starts as the view found in the activity layout, but initTimeWheels replaces it with a
     * freshly inflated wheel panel that is then moved between the start and end containers.
     */
    private LinearLayout timeWindowLayout;

    /**
     * Exactly one of these two containers holds the wheel panel at a time, since a view can only
     * have one parent.
     */
    private LinearLayout endTimeContainer;
    private LinearLayout startTimeContainer;

    /**
     * Moment the wheels were last reset to, written by syncWheelsToNow.
     */
    private long baseTimeMillis;

    /**
     * Which field the wheels currently edit: -1 neither, 0 the reminder time, 1 the end time;
     * onTimeSelected reads it to decide where the value goes.
     */
    private int currentSelectTimeType;
    /**
     * Given to MethodPopupWindow in onMethodClick as the listener for its buttons.
     */
    private View.OnClickListener popupListener = new RemindShowMediaTypeClickListener(this);


    /**
     * Chosen start time in epoch milliseconds; 0 means none has been picked yet, and
     * onConfirmClick refuses to save in that case.
     */
    long selectedTime;
    /**
     * Chooses between the countdown and the finished state in refreshUi and CountdownHandler, and
     * allows deletion through the info button only when true.
     */
    boolean isFinished;
    /**
     * Both this field and context are set to this activity in readIntentExtras so inner classes
     * and listeners can reach it.
     */
    RemindShowActivity activity;
    ModifyTitleView titleView;
    /**
     * The reminder being shown or built; in edit mode it stays null until DetailCallback fills it,
     * so most readers check for null first.
     */
    Reminder remindInfo;
    String remindId;

    private boolean isAddMode;

    private RelativeLayout remindObjLayout;
    private RelativeLayout remindTimeLayout;
    private RelativeLayout repeatTypeLayout;
    private RelativeLayout endTimeLayout;
    private RelativeLayout audioContainer;

    private TextView contentText;
    private TextView objNameText;
    private TextView remindTimeText;
    private TextView repeatTypeText;
    private TextView endTimeText;
    private TextView textLabel;

    private LinearLayout contentLayout;
    private LinearLayout addButtonLayout;
    private View placeholderView;

    /**
     * Set once a recording or video comes back from a child screen; onConfirmClick then uploads
     * remindContent as a file instead of sending it as text.
     */
    boolean hasLocalContent;

    /**
     * Both handlers are static nested classes holding the activity weakly, so a queued message
     * cannot keep a finished activity alive.
     */
    Handler countdownHandler = new CountdownHandler(this);
    Handler detailHandler = new DetailHandler(this);

    /**
     * 显示更新
     */
    Runnable countdownTask = new RemindShowTickRunnable(this);


    @Override
    protected int getLayoutId() {
        return R.layout.activity_remindshow;
    }

    @Override
    protected void initViews() {
        // Extras must be read before the views are built, because the mode and remind id decide
        // which buttons show and whether a detail request is sent.
        readIntentExtras();
        initViews6();
    }

    /**
     * Resets per-screen state and reads the launch extras; "is_add" defaults to true and "type" to
     * 1 when absent.
     */
    private void readIntentExtras() {
        context = this;
        isFinished = false;
        hasLocalContent = false;
        activity = this;
        currentSelectTimeType = -1;
        isAddMode = getIntent().getBooleanExtra("is_add", true);
        Bundle bundle = getIntent().getExtras();
        remindId = bundle.getString("remindId");

        remindType = getIntent().getIntExtra("type", 1);
        deliverUserId = getIntent().getStringExtra("deliverUserId");
        deliverUserName = getIntent().getStringExtra("deliverUserName");
    }

    /**
     * Binds every view, wires this activity as the click listener, then sets up add or edit mode
     * and finally builds the time wheels.
     */
    private void initViews6() {
        audioButton = (ImageButton) findViewById(R.id.imgbt_audio);
        durationText = (TextView) findViewById(R.id.tv_time);
        contentText = (TextView) findViewById(R.id.tv_remind_text);
        objNameText = (TextView) findViewById(R.id.tv_obj_name);
        remindTimeText = (TextView) findViewById(R.id.tv_remind_time);
        repeatTypeText = (TextView) findViewById(R.id.tv_remind_repeat_type);
        endTimeText = (TextView) findViewById(R.id.tv_remind_endtime);
        textLabel = (TextView) findViewById(R.id.tv_remind_text_name);
        audioLabel = (TextView) findViewById(R.id.tv_remind_audio_name);
        titleEdit = (EditText) findViewById(R.id.et_title);

        remindObjLayout = (RelativeLayout) findViewById(R.id.rl_remind_obj);
        remindTimeLayout = (RelativeLayout) findViewById(R.id.rl_remind_time);
        repeatTypeLayout = (RelativeLayout) findViewById(R.id.rl_repeat_type);
        endTimeLayout = (RelativeLayout) findViewById(R.id.rl_endtime);
        contentLayout = (LinearLayout) findViewById(R.id.ll_remind_content);
        textContentLayout = (LinearLayout) findViewById(R.id.ll_remind_content_text);
        audioContentLayout = (LinearLayout) findViewById(R.id.ll_remind_content_audio);
        timeWindowLayout = (LinearLayout) findViewById(R.id.ll_remind_time);
        endTimeContainer = (LinearLayout) findViewById(R.id.ll_remind_endttime_content);
        startTimeContainer = (LinearLayout) findViewById(R.id.ll_remind_time_content);
        addButtonLayout = (LinearLayout) findViewById(R.id.ll_add_bt);
        audioContainer = (RelativeLayout) findViewById(R.id.rl_audio_content);
        textIcon = (ImageView) findViewById(R.id.img_remind_text);
        audioIcon = (ImageView) findViewById(R.id.img_remind_audio);

        infoButton = (Button) findViewById(R.id.bt_info);
        cancelButton = (Button) findViewById(R.id.bt_cancel);
        sureButton = (Button) findViewById(R.id.bt_sure);
        remindObjLayout.setOnClickListener(activity);
        remindTimeLayout.setOnClickListener(activity);
        repeatTypeLayout.setOnClickListener(activity);
        endTimeLayout.setOnClickListener(activity);
        cancelButton.setOnClickListener(activity);
        sureButton.setOnClickListener(activity);
        infoButton.setOnClickListener(activity);
        audioButton.setOnClickListener(activity);
        textContentLayout.setOnClickListener(activity);
        audioContentLayout.setOnClickListener(activity);
        titleView = (ModifyTitleView) findViewById(R.id.mtv_remindshow);

        if(remindType == 2) {
            titleView.setNeedModifyButton(false);
        } else {
            titleView.setNeedModifyButton(true);
        }
        titleView.setOnBackClickListener(activity);
        titleView.setOnModifyClickListener(new RemindShowModifyClickListener(this));

        // Add mode starts from a blank reminder addressed to the user passed in, with repeat type
        // 1 (once), all inputs enabled and only cancel and confirm visible.
        if (isAddMode) {
            remindInfo = new Reminder();
            remindInfo.deliverUserId = deliverUserId;
            remindInfo.deliverUserName = deliverUserName;
            remindInfo.remindRepeatType = 1;
            repeatType = 1;

            titleView.setNeedModifyButton(false);
            titleView.setTitle(getString(R.string.add_remind));
            setInputEnabled(true);
            infoButton.setVisibility(View.GONE);
            addButtonLayout.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            sureButton.setVisibility(View.VISIBLE);
            objNameText.setText(remindInfo.deliverUserName);
        }
        else {
            titleView.setTitle(getString(R.string.modify_remind));
            titleView.setNeedModifyButton(true);
            setInputEnabled(false);
            infoButton.setVisibility(View.VISIBLE);
            addButtonLayout.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            sureButton.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(remindId)) {
                Logger.info(activity, "rid==" + remindId);
                Logger.info(activity, "remindType==" + remindType);
                getConfig().requestRemindDetail(UserSession.getInstance().getUid(),
                        remindId,remindType, new DetailCallback());
            }
        }
        // Runs last so the inflated wheel panel replaces the layout's timeWindowLayout after all
        // other views are bound.
        initTimeWheels(activity);


    }

    /**
     * Turns every editable row and the title field on or off together; when enabling, the cursor
     * moves to the end of the current title text.
     */
    void setInputEnabled(boolean enabled) {
        remindObjLayout.setEnabled(enabled);
        textContentLayout.setEnabled(enabled);
        audioContentLayout.setEnabled(enabled);
        remindTimeLayout.setEnabled(enabled);
        repeatTypeLayout.setEnabled(enabled);
        endTimeLayout.setEnabled(enabled);
        titleEdit.setEnabled(enabled);
        if (enabled) {
            titleEdit.setSelection(titleEdit.getText().toString().length());
        }
    }

    @Override
    public void onBackClick(View view) {
        finishPage();
    }


    /**
     * Opens the contacts picker; its result arrives in onActivityResult under
     * REQUEST_CODE_CONTACTS.
     */
    public void onMemeberClick(View view) {
        Intent intent = new Intent(activity, RemindContactsActivity.class);
        openPageForResult(intent, REQUEST_CODE_CONTACTS);
    }

    /**
     * The method popup needs a chosen recipient, because its content depends on objUserType from
     * the contacts result.
     */
    public void onMethodClick(View view) {
        if (!TextUtils.isEmpty(remindInfo.deliverUserId)) {
            memberPopup = new MethodPopupWindow(activity, popupListener, objUserType);
            memberPopup.showAsDropDown(view, 0, getResources().getDimensionPixelSize(R.dimen.d_10));
        } else {
            ToastUtil.showToast(this, getString(R.string.pick_member_first));
        }
    }

    /**
     * Checks the form in a fixed order and shows the first failing message: empty title, no
     * recipient, no content, then a one-time reminder whose time is not in the future.
     */
    public void onConfirmClick() {
        String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showToast(activity, getString(R.string.remind_title_null));
        }
        else if (TextUtils.isEmpty(remindInfo.deliverUserId)) {
            ToastUtil.showToast(activity, getString(R.string.remind_obj_null));
        }
        else if (TextUtils.isEmpty(remindInfo.remindContent)) {
            ToastUtil.showToast(activity, getString(R.string.remind_content_null));
        }
        else if (remindInfo.remindRepeatType == 1 && selectedTime <= System.currentTimeMillis() ) {
            ToastUtil.showToast(activity, getString(R.string.remind_time_error));
        }
        else {
            // A one-time reminder with selectedTime 0 already fails the future-time check above,
            // so the zero check below only catches repeating reminders with no start time chosen.
            Logger.info(this, "remindTime==" + selectedTime);
            if (selectedTime == 0) {
                ToastUtil.showToast(activity, getString(R.string.remind_time_null));
            }
            else {
                // Text content is sent as a string with duration -1, local media is sent as a File
                // from its path, and otherwise both stay empty.
                File content = null;
                String contentText = "";

                if (remindInfo.contentType == 3) {
                    contentText = remindInfo.remindContent;
                    remindInfo.contentDuration = -1;
                }
                else if (hasLocalContent) {
                         content = new File(remindInfo.remindContent);
                }

                // The end time matters only for repeating reminders: it is accepted when unset (0)
                // or not earlier than the start, so a start at 10:00 with an end at 09:00 the same
                // day is refused.
                if (remindInfo.remindRepeatType == 1 || remindInfo.deliverDeadTime == 0
                        || remindInfo.deliverDeadTime >= selectedTime) {
                    // SaveCallback shows a loading dialog while the request runs and closes the
                    // screen when the server reports result 0.
                    getConfig().saveRemind(UserSession.getInstance().getUid(), String.valueOf(-1), title, content,
                            remindInfo.contentType, remindInfo.deliverUserId, selectedTime, remindInfo.remindRepeatType, remindInfo.deliverDeadTime,
                            contentText, remindInfo.contentDuration, new SaveCallback());
                }
                else {
                    ToastUtil.showToast(activity, getString(R.string.remind_end_time_error));
                }
            }
        }
    }


    /**
     * Text typed in ModifyActivity comes back through EventBus; code 0 means the text was
     * accepted, and it replaces any earlier content as type 3.
     */
    @Override
    public void onEvent(CodeTextEvent event) {
        if (event.getCode() == 0) {
            String text = event.getText();
            remindInfo.contentType = 3;
            remindInfo.remindContent = text;
            refreshUi();
        }
    }

    /**
     * Repeat type picked on the selection screen; it updates remindInfo when present and
     * recomputes isRepeat, which gates the end-time picker.
     */
    @Override
    public void onEvent(CodeEvent event) {
        if (repeatTypePopup != null) {
            repeatTypePopup.dismiss();
        }
        repeatType = event.getValue();
        if (remindInfo != null) {
            remindInfo.remindRepeatType = repeatType;
        }
        isRepeat = repeatType == 1 ? false : true;
        Logger.info(this, "isRepeat==" + isRepeat);
        Logger.info(this, "type==" + repeatType);
        updateRepeatTypeText(repeatType);
    }

    /**
     * Redraws every row from remindInfo and the current state, and does nothing while remindInfo
     * is null.
     */
    private void refreshUi() {
        if (remindInfo != null) {
            // Recipient type 2 cannot take text content, so the text entry row is hidden for it.
            if(remindInfo.objUserTyep == 2) {
                textContentLayout.setVisibility(View.GONE);
            } else {
                textContentLayout.setVisibility(View.VISIBLE);
            }
            // Countdown text "0" means the one-time reminder has already passed, so the button
            // shows the sent label instead of a countdown.
            if (!isFinished) {
                titleView.modifyButton.setText(R.string.modify);
                infoButton.setText(String.format(context.getString(R.string.remind_countdown), countdownText));

                if(!TextUtils.isEmpty(countdownText)) {
                    if(countdownText.equals("0")) {
                        //已发送
                        infoButton.setText(context.getString(R.string.had_send));
                    } else {
                        infoButton.setText(String.format(context.getString(R.string.remind_countdown), countdownText));
                    }
                }
            }
            else {
                titleView.modifyButton.setText(R.string.finishi);
                infoButton.setText(R.string.delete);
            }
            // In add mode or once finished the locally chosen selectedTime is shown; otherwise the
            // server's remindTime is shown.
            if (isAddMode || isFinished) {
                remindTimeText.setText(DateUtil.formatMinute(selectedTime));
            }
            else {
                remindTimeText.setText(DateUtil.formatMinute(remindInfo.remindTime));
            }
            isRepeat = remindInfo.remindRepeatType == 1 ? false : true;
            // When the recipient is the signed-in user, the self label is shown instead of their
            // name.
            if (!TextUtils.isEmpty(remindInfo.deliverUserId)) {
                if (remindInfo.deliverUserId.equals(UserSession.getInstance().getUid())) {
                    objNameText.setText(R.string.self);
                }
                else {
                    objNameText.setText(remindInfo.deliverUserName);
                }
            }

            updateContentTypeViews(remindInfo.contentType);
            updateRepeatTypeText(remindInfo.remindRepeatType);
            // A deadline of 0 means none was set, which clears the end-time text.
            if (remindInfo.deliverDeadTime != 0) {
                endTimeText.setText(DateUtil.formatMinute(remindInfo.deliverDeadTime));
            }
            else {
                endTimeText.setText("");
            }


            // Text content shows inline; any other type shows the play button with the duration in
            // seconds, with an audio icon for type 1 and a video icon otherwise.
            if (remindInfo.contentType == 3) {
                audioContainer.setVisibility(View.GONE);
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(remindInfo.remindContent);
            }
            else {
                audioContainer.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.GONE);
                audioButton.setVisibility(View.VISIBLE);
                durationText.setVisibility(View.VISIBLE);
                durationText.setText(remindInfo.contentDuration + getString(R.string.second));
                contentText.setVisibility(View.GONE);
                if (remindInfo.contentType == 1) {
                    audioButton.setImageResource(R.drawable.remind_audio_content);
                }
                else {
                    audioButton.setImageResource(R.drawable.remind_video_content);
                }
            }

        }
    }

    /**
     * Highlights the icon and label of the chosen content kind: type 1 highlights audio, type 3
     * highlights text, and types 0 and 2 leave both plain.
     */
    private void updateContentTypeViews(int contentType) {
        switch (contentType) {
            case 0:
                audioIcon.setImageResource(R.drawable.remind_show_audio);
                textIcon.setImageResource(R.drawable.remind_show_text);
                textLabel.setTextColor(getResources().getColor(R.color.about_value));
                audioLabel.setTextColor(getResources().getColor(R.color.about_value));
                break;
            case 1:
                audioIcon.setImageResource(R.drawable.remind_show_audio_selected);
                textIcon.setImageResource(R.drawable.remind_show_text);
                textLabel.setTextColor(getResources().getColor(R.color.about_value));
                audioLabel.setTextColor(getResources().getColor(R.color.health_text));
                break;
            case 2:
                audioIcon.setImageResource(R.drawable.remind_show_audio);
                textIcon.setImageResource(R.drawable.remind_show_text);
                textLabel.setTextColor(getResources().getColor(R.color.about_value));
                audioLabel.setTextColor(getResources().getColor(R.color.about_value));
                break;
            case 3:
                audioIcon.setImageResource(R.drawable.remind_show_audio);
                textIcon.setImageResource(R.drawable.remind_show_text_selected);
                textLabel.setTextColor(getResources().getColor(R.color.health_text));
                audioLabel.setTextColor(getResources().getColor(R.color.about_value));
                break;
            default:
                break;
        }
    }

    /**
     * Maps repeat types 1 to 6 to their labels (once, every day, every workday, every week, every
     * month, every year); other values leave the text unchanged.
     */
    private void updateRepeatTypeText(int type) {
        switch (type) {
            case 1:
                repeatTypeText.setText(R.string.once);
                break;
            case 2:
                repeatTypeText.setText(R.string.everyday);
                break;
            case 3:
                repeatTypeText.setText(R.string.everyworkday);
                break;
            case 4:
                repeatTypeText.setText(R.string.everyweek);
                break;
            case 5:
                repeatTypeText.setText(R.string.everymouth);
                break;
            case 6:
                repeatTypeText.setText(R.string.everyyear);
                break;

            default:
                break;
        }
    }

    /**
     * Registers for the EventBus events handled by the onEvent methods; onDestroy unregisters and
     * removes countdownTask, so the two must stay paired.
     */
    @Override
    protected void initData() {
        super.initData();
        EventBus.getDefault().register(this);
        countdownHandler.postDelayed(countdownTask, 1000);
    }


    /**
     * Last countdown result: formatted remaining time, "0" once a one-time reminder has passed, or
     * unchanged when no branch writes it.
     */
    String countdownText;
    /**
     * Builds the next firing time in a Calendar c that starts at today with the reminder's hour
     * and minute and second 0, moves it forward according to the repeat type, then formats the gap
     * from now.
     */
    public String computeCountdownText() {
        if (remindInfo != null) {
            Calendar remindCal = Calendar.getInstance();
            remindCal.setTimeInMillis(remindInfo.remindTime);
            Calendar c = Calendar.getInstance();
            Calendar nowcal = Calendar.getInstance();
            nowcal.setTimeInMillis(System.currentTimeMillis());
            c.setTimeInMillis(System.currentTimeMillis());
            c.set(Calendar.HOUR_OF_DAY, remindCal.get(Calendar.HOUR_OF_DAY));
            c.set(Calendar.MINUTE, remindCal.get(Calendar.MINUTE));
            c.set(Calendar.SECOND, 0);
            switch (remindInfo.remindRepeatType) {
                // 一次
                case 1:
                    // One-time reminders count down to remindTime itself and show "0" once it has
                    // passed.
                    long l_c_o = remindInfo.remindTime - System.currentTimeMillis();
                    if(l_c_o > 0) {
                        formatCountdown(l_c_o);
                    }else {
                        countdownText = "0";
                    }
                    break;
                // 每天
                case 2:
                    // Daily: if today's firing time is not after now, the next firing is tomorrow,
                    // e.g. at 15:00 a 09:00 reminder is 18 hours away.
                    if (!c.after(nowcal)) {
                        c.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    long l_c = c.getTimeInMillis() - System.currentTimeMillis();
                    if(l_c > 0) {
                        formatCountdown(l_c);
                    }else {
                        c.add(Calendar.DAY_OF_MONTH, 1);
                        formatCountdown(l_c);
                    }
                    break;
                // 每个工作日
                case 3:
                    // Workdays, using Calendar's numbering where Sunday is 1 and Saturday is 7:
                    // Monday to Thursday act like daily, Friday jumps to Monday if today's time
                    // has passed, and Saturday and Sunday jump to Monday.
                    Calendar cca = Calendar.getInstance();
                    int dayOfWeek = cca.get(Calendar.DAY_OF_WEEK);
                    if(dayOfWeek >= 2 && dayOfWeek <= 5) {
                        if (!c.after(nowcal)) {
                            c.add(Calendar.DAY_OF_MONTH, 1);
                        }
                        long l_c_g = c.getTimeInMillis() - System.currentTimeMillis();
                        if(l_c_g > 0) {
                            formatCountdown(l_c_g);
                        }else {
                            c.add(Calendar.DAY_OF_MONTH, 1);
                            formatCountdown(l_c_g);
                        }
                    }else if(dayOfWeek == 6) {
                        // On Friday, once today's time has passed, adding 3 days reaches Monday.
                        if(!c.after(nowcal)) {
                            c.add(Calendar.DAY_OF_MONTH, 3);
                        }
                        long l_c_g = c.getTimeInMillis() - System.currentTimeMillis();
                        if(l_c_g > 0) {
                            formatCountdown(l_c_g);
                        }else {
                            c.add(Calendar.DAY_OF_MONTH, 1);
                            formatCountdown(l_c_g);
                        }
                    }else if(dayOfWeek == 7) {
                        // Saturday always adds 2 days to reach Monday at the reminder's time.
                        c.add(Calendar.DAY_OF_MONTH, 2);
                        long l_c_g = c.getTimeInMillis() - System.currentTimeMillis();
                        if(l_c_g > 0) {
                            formatCountdown(l_c_g);
                        }
                    }else {
                        // Sunday adds 1 day to reach Monday.
                        c.add(Calendar.DAY_OF_MONTH, 1);
                        long l_c_g = c.getTimeInMillis() - System.currentTimeMillis();
                        if(l_c_g > 0) {
                            formatCountdown(l_c_g);
                        }
                    }
                    break;
                // 每周
                case 4:
                    // Weekly: move to the reminder's weekday in the current week, and if that is
                    // not after now, go one week later.
                    int dayOfWeek_c = remindCal.get(Calendar.DAY_OF_WEEK);
                    c.set(Calendar.DAY_OF_WEEK, dayOfWeek_c);
                    if (!c.after(nowcal)) {
                        c.add(Calendar.WEEK_OF_YEAR, 1);
                    }
                    long l_c_s = c.getTimeInMillis() - System.currentTimeMillis();
                    if(l_c_s > 0) {
                        formatCountdown(l_c_s);
                    } else {
                        c.add(Calendar.WEEK_OF_YEAR, 1);
                        formatCountdown(l_c_s);
                    }
                    break;
                // 每个月
                case 5:
                    // Monthly: move to the reminder's day of the month, and if that is not after
                    // now, go one month later.
                    int dayOfMonth = remindCal.get(Calendar.DAY_OF_MONTH);
                    c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    if (!c.after(nowcal)) {
                        c.add(Calendar.MONTH, 1);
                    }
                    long l_c_m = c.getTimeInMillis() - System.currentTimeMillis();
                    if(l_c_m > 0) {
                        formatCountdown(l_c_m);
                    }else {
                        c.add(Calendar.DAY_OF_MONTH, 1);
                        formatCountdown(l_c_m);
                    }
                    break;
                //每年
                case 6:
                    // Yearly: move to the reminder's month and day this year, and if that is not
                    // after now, go one year later.
                    int month = remindCal.get(Calendar.MONTH);
                    int day = remindCal.get(Calendar.DAY_OF_MONTH);
                    c.set(Calendar.MONTH, month);
                    c.set(Calendar.DAY_OF_MONTH, day);
                    if (!c.after(nowcal)) {
                        c.add(Calendar.YEAR, 1);
                    }
                    long l_c_y = c.getTimeInMillis() - System.currentTimeMillis();
                    if(l_c_y > 0) {
                        formatCountdown(l_c_y);
                    }else {
                        c.add(Calendar.YEAR, 1);
                        formatCountdown(l_c_y);
                    }
                    break;
                default:
                    break;
            }
        }
        return countdownText;
    }

    /**
     * Splits milliseconds into days, hours, minutes and seconds, e.g. 90,061,000 ms gives 1 day, 1
     * hour, 1 minute, 1 second, and writes the result into countdownText.
     */
    private void formatCountdown(long check) {
        long intervalDay = check / (24 * 60 * 60 * 1000);
        long intervalHour = (check - intervalDay * 24 * 60 * 60 * 1000) / (60 * 60 * 1000);
        long intervalMinute = (check - intervalDay * 24 * 60 * 60 * 1000 - intervalHour * 60 * 60 * 1000) / (60 * 1000);
        long intervalSecond = (check - intervalDay * 24 * 60 * 60 * 1000 - intervalHour * 60 * 60 * 1000 - intervalMinute * 60 * 1000) / 1000;
        StringBuffer sb = new StringBuffer();
        // Days appear only when at least one, hours when there are hours or days, and minutes
        // always; seconds appear only under a day, so 125,000 ms shows 2 minutes 5 seconds and
        // 90,061,000 ms shows 1 day 1 hour 1 minute.
        if (intervalDay > 0) {
            sb.append(intervalDay).append(getString(R.string.day));
        }
        if (intervalHour > 0 || intervalDay > 0) {
            sb.append(intervalHour).append(getString(R.string.hours));;
        }
        sb.append(intervalMinute).append(getString(R.string.minute));
        if(intervalDay == 0) {
            sb.append(intervalSecond).append("秒");
        }
        countdownText = sb.toString();
        Logger.info(activity, "相差时间==" + countdownText);
    }

    /**
     * Redraws the countdown on the info button for message code 0 and ignores other codes; the
     * weak reference returns null once the activity is collected, which is checked first.
     */
    static class CountdownHandler extends Handler {
        WeakReference<RemindShowActivity> activityRef;

        CountdownHandler(RemindShowActivity activity) {
            activityRef = new WeakReference<RemindShowActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RemindShowActivity activity = activityRef.get();
            switch (msg.what) {
                case 0:

                    if (activity != null) {
                        // Recomputing first keeps the text current; the "0" check below then swaps
                        // in the sent label.
                        activity.computeCountdownText();
                        if (!activity.isFinished) {
                            activity.titleView.modifyButton.setText(R.string.modify);
                            activity.infoButton.setText(String.format(activity.getString(R.string.remind_countdown), activity.countdownText));
                            if(!TextUtils.isEmpty(activity.countdownText)) {
                                if(activity.countdownText.equals("0")) {
                                    //已发送
                                    activity.infoButton.setText(activity.getString(R.string.had_send));
                                } else {
                                    activity.infoButton.setText(String.format(activity.context.getString(R.string.remind_countdown), activity.countdownText));
                                }
                            }
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Central click dispatcher for the rows and buttons registered in initViews6.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_sure:
                onConfirmClick();
                break;
            case R.id.rl_remind_obj:
                Intent intent = new Intent(activity, RemindContactsActivity.class);
                openPageForResult(intent, REQUEST_CODE_CONTACTS);
                break;
            case R.id.ll_remind_content_text:
                // Content entry needs a recipient first; the current text is passed only when the
                // content is already text, so editing text starts empty after a recording.
                if(!TextUtils.isEmpty(remindInfo.deliverUserId)) {
                    Intent intent2 = new Intent();
                    String textContent = "";
                    if (remindInfo.contentType == 3) {
                        textContent = remindInfo.remindContent;

                    }
                    intent2.setClass(activity, ModifyActivity.class);
                    intent2.putExtra("content", textContent);
                    intent2.putExtra("type", 0);
                    openPage(intent2);
                } else {
                    ToastUtil.showToast(this, getString(R.string.pick_member_first));
                }
                break;
            case R.id.ll_remind_content_audio:
                if(!TextUtils.isEmpty(remindInfo.deliverUserId)) {
                    Intent intent3 = new Intent();
                    intent3.setClass(activity, RecordActivity.class);
                    // The recording result comes back in onActivityResult under
                    // REQUEST_CODE_AUDIO.
                    intent3.putExtra("remindRepeatType", 1);
                    startActivityForResult(intent3, REQUEST_CODE_AUDIO);
                } else {
                    ToastUtil.showToast(this, getString(R.string.pick_member_first));
                }
                break;
            case R.id.rl_remind_time:
                // The single wheel panel is moved into the start-time container if it is not there
                // yet, first removing it from the end-time container, since adding a view that
                // still has a parent fails.
                currentSelectTimeType = 0;
                if (startTimeContainer.getChildCount() == 0) {
                    timeWindowLayout.setVisibility(View.GONE);
                    if (endTimeContainer.getChildCount() > 0) {
                        endTimeContainer.removeAllViews();
                    }
                    startTimeContainer.addView(timeWindowLayout);
                }

                // The row toggles the panel; opening resets the wheels to now so the picker never
                // starts from a stale value.
                if (timeWindowLayout.getVisibility() == View.VISIBLE) {
                    timeWindowLayout.setVisibility(View.GONE);
                } else {
                    syncWheelsToNow();
                    timeWindowLayout.setVisibility(View.VISIBLE);
                }


                // Runs on both open and close, so selectedTime always takes whatever the wheels
                // show at that moment.
                onTimeSelected();
                break;
            case R.id.rl_repeat_type:
                Intent repeatIntent = new Intent(this, SelectRepeatTypeActivity.class);
                if (remindInfo != null) {
                    repeatIntent.putExtra("key_repeat_type", remindInfo.remindRepeatType);
                }
                openPage(repeatIntent);
                break;
            case R.id.rl_endtime:
                // An end time only applies to repeating reminders. For a one-time reminder, the
                // user is told to pick a repeat type first, and the wheels keep setting the start.
                if (isRepeat) {
                    currentSelectTimeType = 1;
                    // Same move-and-toggle steps as the start-time row, but the panel goes to the
                    // end-time container and the value goes into deliverDeadTime.
                    if (endTimeContainer.getChildCount() == 0) {
                        timeWindowLayout.setVisibility(View.GONE);
                        if (startTimeContainer.getChildCount() > 0) {
                            startTimeContainer.removeAllViews();
                        }
                        endTimeContainer.addView(timeWindowLayout);
                    }

                    if (timeWindowLayout.getVisibility() == View.VISIBLE) {
                        timeWindowLayout.setVisibility(View.GONE);
                    } else {
                        syncWheelsToNow();
                        timeWindowLayout.setVisibility(View.VISIBLE);
                    }


                    onTimeSelected();
                }
                else {
                    ToastUtil.showToast(this, getString(R.string.please_select_repeat_type));
                }
                break;
            case R.id.imgbt_audio:
                onAudioButtonClick();
                break;
            case R.id.bt_info:
                // The info button acts only in the finished state, where it shows the delete
                // label, and it deletes only when there is a remindId.
                if(isFinished) {
                    if (!TextUtils.isEmpty(remindId)) {
                        getConfig().deleteRemind(UserSession.getInstance().getUid(),
                                remindId, remindType,new DeleteCallback());
                    }
                }
                break;
            case R.id.bt_cancel:
                finishPage();
                break;
            default:
                break;
        }
    }

    /**
     * In add mode local media plays directly: video opens the player screen and audio plays
     * through VoiceRecorder; in edit mode the content is first loaded through ResourceLoader.
     */
    private void onAudioButtonClick() {
        if (isAddMode) {
            if (remindInfo != null) {
                if (remindInfo.contentType == 2) {
                    Intent intent = new Intent(this, InternetVideoPlay.class);
                    intent.putExtra("remindContent", remindInfo.remindContent);
                    openPage(intent);
                }
                else if (remindInfo.contentType == 1) {
                    voiceRecorder = new VoiceRecorder(this);
                    voiceRecorder.play(remindInfo.remindContent, new RemindShowPlaybackCompletionListener(this));
                }
            }
        }
        else {
            ResourceLoader loader = ResourceLoader.getInstance();
            Logger.info(activity, "remindInfo.remindContent==" + remindInfo.remindContent);
            loader.loadHighResource(remindInfo.remindContent, new RemindShowPlayCallback(this));

        }
    }

    /**
     * Copies each child screen's result into remindInfo and redraws; a cancelled result leaves
     * everything unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_AUDIO:
                if (resultCode == RESULT_OK) {
                    // A new local file replaces any earlier content, and hasLocalContent makes
                    // onConfirmClick upload it as a file.
                    hasLocalContent = true;
                    String recordFile = data.getStringExtra("remindContent");
                    remindInfo.contentType = 1;
                    remindInfo.remindContent = recordFile;
                    remindInfo.contentDuration = data.getIntExtra("durationTime", 0);
                    refreshUi();
                }
                break;
            case REQUEST_CODE_VIDEO:
                if (resultCode == RESULT_OK) {
                    hasLocalContent = true;
                    String recordVideo = data.getStringExtra("remindContent");
                    remindInfo.contentType = 2;
                    remindInfo.remindContent = recordVideo;
                    remindInfo.contentDuration = data.getIntExtra("durationTime", 0);
                    refreshUi();
                }
                break;
            // The contacts result sets the recipient and its type; type 2 also removes any text
            // content, since text is not offered for that type.
            case REQUEST_CODE_CONTACTS:
                if (resultCode == RESULT_OK) {
                    remindInfo.deliverUserId = data.getStringExtra("userId");
                    remindInfo.deliverUserName = data.getStringExtra("userName");
                    objUserType = data.getIntExtra("userType", 0);
                    objNameText.setText(remindInfo.deliverUserName);
                    remindInfo.objUserTyep = objUserType;
                    if(objUserType == 2) {
                        textContentLayout.setVisibility(View.GONE);
                        //选择设备类型时隐藏文字入口，并清除已有的文字内容
                        if(remindInfo.contentType == 3) {
                            remindInfo.contentType = 0;
                            remindInfo.remindContent = "";
                            contentText.setVisibility(View.GONE);
                            updateContentTypeViews(remindInfo.contentType);
                        }
                    } else {
                        textContentLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Undoes what initData and playback set up: the EventBus registration, the recorder and the
     * pending countdown task.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (voiceRecorder != null) {
            voiceRecorder.release();
        }
        countdownHandler.removeCallbacks(countdownTask);
        super.onDestroy();
    }


    /**
     * Initializes time picker
     */
    private void initTimeWheels(Context context) {

        // Inflated with no parent so the panel can be added to either time container later.
        timeWindowLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_time_window, null);
        yearWheel = (WheelView) timeWindowLayout.findViewById(R.id.years);
        monthWheel = (WheelView) timeWindowLayout.findViewById(R.id.months);
        dayWheel = (WheelView) timeWindowLayout.findViewById(R.id.days);
        hourWheel = (WheelView) timeWindowLayout.findViewById(R.id.hours);
        minuteWheel = (WheelView) timeWindowLayout.findViewById(R.id.mins);

        /**初始化年*/
        yearAdapter = new YearWheelAdapter(context);
        /**初始月*/
        monthAdapter = new MonthWheelAdapter(context);
        // The day adapter receives the year and month wheels and the base year, which lets it
        // follow the chosen month.
        dayAdapter = new DayWheelAdapter(context, yearWheel, monthWheel, yearAdapter.getYear());
        hourAdapter = new HourWheelAdapter(context);
        minuteAdapter = new MinuteWheelAdapter(context);

        // 设置adapter
        yearWheel.setViewAdapter(yearAdapter);
        monthWheel.setViewAdapter(monthAdapter);
        dayWheel.setViewAdapter(dayAdapter);
        hourWheel.setViewAdapter(hourAdapter);
        minuteWheel.setViewAdapter(minuteAdapter);

        // Each wheel gets its own item-change listener object built from this activity.
        yearWheel.setCurrentItemChangeListener(new RemindShowWheelRefreshListener(this));
        monthWheel.setCurrentItemChangeListener(new RemindShowWheelRefreshAltListener(this));
        dayWheel.setCurrentItemChangeListener(new RemindShowWheelSimpleListener(this));
        hourWheel.setCurrentItemChangeListener(new RemindShowWheelAltSimpleListener(this));
        minuteWheel.setCurrentItemChangeListener(new RemindShowWheelListener(this));


        //将当前时间设置为默认时间
        syncWheelsToNow();
    }

    /**
     * Synchronizes wheels to current system time
     */
    private void syncWheelsToNow() {
        // Does nothing until initTimeWheels has run; wheel indexes are offsets, so the year index
        // is the current year minus the adapter's first year and the day index is the date minus
        // 1.
        if (timeWindowLayout != null) {
            baseTimeMillis = Calendar.getInstance().getTimeInMillis();
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(baseTimeMillis);

            yearWheel.setCurrentItem(c.get(Calendar.YEAR) - yearAdapter.getYear());
            monthWheel.setCurrentItem(c.get(Calendar.MONTH));
            dayWheel.setCurrentItem(c.get(Calendar.DATE) - 1);
            hourWheel.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
            minuteWheel.setCurrentItem(c.get(Calendar.MINUTE));
        }
    }

    /**
     * Writes the wheel value into the field chosen by currentSelectTimeType and returns that value
     * whatever the mode; with -1 nothing is stored.
     */
    final long onTimeSelected() {
        Logger.info(this, "onTimeSelected currentSelectTimeType==" + currentSelectTimeType);
        if (currentSelectTimeType == 0) {
            selectedTime = getWheelTime();
            remindTimeText.setText(DateUtil.formatMinute(selectedTime));
        }
        else if(currentSelectTimeType == 1 && remindInfo != null) {
            remindInfo.deliverDeadTime = getWheelTime();
            endTimeText.setText(DateUtil.formatMinute(remindInfo.deliverDeadTime));
        }
        return getWheelTime();
    }

     /**
      * Year index is an offset from the adapter's first year, month index is zero-based like
      * Calendar.MONTH, and day index is one less than the date; e.g. indexes 2, 0, 4, 9, 30 give
      * the first year plus 2, January 5th, 09:30.
      */
     public long getWheelTime() {
         // 由滚轮当前选中项组合出时间
         Calendar c = Calendar.getInstance();

         // set(year, month, date, hour, minute) leaves seconds and milliseconds at their values
         // from getInstance, so two reads seconds apart can differ below the minute.
         c.set(yearAdapter.getYear() + yearWheel.getCurrentItem(),
                 monthWheel.getCurrentItem(),
                 dayWheel.getCurrentItem() + 1,
                 hourWheel.getCurrentItem(),
                 minuteWheel.getCurrentItem());
         Logger.error("", "hour is " + hourWheel.getCurrentItem()
                 + "" + ".....c is " + c.toString());
         String checkHourWheel = yearAdapter.getYear() + yearWheel.getCurrentItem()
                 + "-"
                 + (monthWheel.getCurrentItem() + 1)
                 + "-"
                 + (dayWheel.getCurrentItem() + 1)
                 + "-"
                 + hourWheel.getCurrentItem()
                 + "-"
                 + minuteWheel.getCurrentItem();
        return c.getTimeInMillis();
     }

    /**
     * Handles the delete request: on server result 0 it removes the local RemindStore copy and
     * closes the screen, and any failure only shows a toast.
     */
    private class DeleteCallback extends EventCallback {
        @Override
        public void onPrepareEvent(AbstractRequest request) {
            super.onPrepareEvent(request);
        }

        @Override
        public void onSuccess(int requestId, AbstractResponse response) {
            Logger.info(this, "onRemindDeleteSuccess");
            SimpleResponse resp = (SimpleResponse) response;
            resp.doParse();
            Logger.debug(this, "response is " + resp);
            Logger.info(this, "response.head.result==" + resp.head.result);
            if (resp.head.result == 0) {
                RemindStore.deleteRemind(remindId, UserSession.getInstance().getUid(), remindType);
                finishPage();
            }

        }

        @Override
        public void onFailed(int requestId, int errorCode, AbstractResponse response) {
            ToastUtil.showToastUnlessConnectFailed(activity, errorCode);
        }
    }

    /**
     * Handles the save request; the dialog opened in onPrepareEvent is closed in onComplete, and
     * on result 0 the reminder list is refreshed before the screen closes.
     */
    class SaveCallback extends EventCallback {
        private Dialog mDialog;

        @Override
        public void onPrepareEvent(AbstractRequest request) {
            super.onPrepareEvent(request);
            mDialog = DialogFactory.createLoadingDialog(activity);
            mDialog.show();
        }

        @Override
        public void onComplete(AbstractResponse response) {
            super.onComplete(response);
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        @Override
        public void onSuccess(int requestId, AbstractResponse response) {
            Logger.info(this, "onLoginSuccess");
            SimpleResponse resp = (SimpleResponse) response;
            resp.doParse();
            Logger.debug(this, "response is " + resp);
            if (resp.head.result == 0) {
                SyncRequests.requestRemindList();
                ToastUtil.showToast(activity, getString(R.string.save_remind));
                finishPage();
            }
        }

        @Override
        public void onFailed(int requestId, int errorCode, AbstractResponse response) {
            ToastUtil.showToastUnlessConnectFailed(activity, errorCode);
        }
    }

    /**
     * Reapplies remindInfo to the screen for message code 0, but only while the activity and its
     * reminder are both present.
     */
    static class DetailHandler extends Handler {
        WeakReference<RemindShowActivity> activityRef;

        DetailHandler(RemindShowActivity activity) {
            super();
            activityRef = new WeakReference<RemindShowActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RemindShowActivity activity = activityRef.get();
            switch (msg.what) {
                case 0:
                    if (activity != null && activity.remindInfo != null) {
                        // Mirrors the steps DetailCallback runs on success: copy the repeat type,
                        // recompute the countdown, set the title, then redraw.
                        activity.repeatType = activity.remindInfo.remindRepeatType ;
                        activity.computeCountdownText();
                        activity.titleEdit.setText(activity.remindInfo.remindTitle);

                        activity.refreshUi();
                    }
                    break;
            }
        }
    }

    /**
     * Receives the reminder detail in edit mode; on success the server's reminder replaces
     * remindInfo and the screen is redrawn from it.
     */
    class DetailCallback extends EventCallback {
        final RemindShowActivity activity = RemindShowActivity.this;
        private DetailCallback() {}

        @Override
        public void onPrepareEvent(AbstractRequest request) {
            super.onPrepareEvent(request);
        }

        @Override
        public void onSuccess(int requestId, AbstractResponse response) {
            RemindDetailResponse resp = (RemindDetailResponse) response;
            resp.doParse();
            activity.remindInfo = resp.remindInfo;
            activity.repeatType = activity.remindInfo.remindRepeatType;
            activity.computeCountdownText();
            activity.titleEdit.setText(activity.remindInfo.remindTitle);
            // Copying remindTime into selectedTime lets onConfirmClick and refreshUi work with the
            // loaded time even if the wheels are never touched.
            activity.selectedTime = activity.remindInfo.remindTime;
            activity.refreshUi();

            // After the redraw the content resource is loaded and a background thread is started,
            // both given this callback.
            ResourceLoader.getInstance().loadHighResource(activity.remindInfo.remindContent, new RemindShowInfoCallback(this));
            new RemindShowSyncThread(this).start();
        }

        @Override
        public void onFailed(int requestId, int errorCode, AbstractResponse response) {
            ToastUtil.showToastUnlessConnectFailed(activity, errorCode);
            // After the toast a separate background thread is started with this callback.
            new RemindShowFetchThread(this).start();
        }

    }

}
