/*
 * Hosts four sleep fragments in one container, showing the one for the current period and hiding
 * the rest. The period index runs from 0 to 3 and changes through the next and previous buttons, a
 * popup list opened from the period label, or gotoDayDetail, each of which ends in showPeriod. The
 * public calendar field is the date the fragments share: MonthSleepFragment reads it to pick its
 * window and bar, and its chart listener writes it. initViews must create the fragments before
 * calling showPeriod(0), which uses all four.
 */
package com.lornelio.ehome.ui.healthy;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lornelio.ehome.R;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.widget.title.BackTitleView;

import java.util.Calendar;

public class SleepInfosActivity extends BaseActivity implements View.OnClickListener {
    private FragmentManager fragmentManager;

    private HourSleepInfoFragment hourFragment;
    private DaySleepInfoFragment dayFragment;
    private WeekSleepFragment weekFragment;
    private MonthSleepFragment monthFragment;
    private ImageButton nextButton;
    private ImageButton lastButton;
    TextView periodTimeView;
    /**
     * Index into timePeriods and into the showPeriod switch; onClick keeps it within 0 to 3.
     */
    int currentPeriod = 0;
    PopupWindow popupWindow;
    /**
     * Period on screen; it starts at -1 so that the first showPeriod call always switches.
     */
    private int lastPosition = -1;
    private String[] timePeriods;
    /**
     * Date shared with the fragments; it is null until initViews creates it.
     */
    public Calendar calendar;
    private String sendUid;
    private String deviceId;

    /**
     * One listener serves all four popup entries.
     */
    private View.OnClickListener periodClickListener = new PopupItemClickListener(SleepInfosActivity.this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stepinfos;
    }

    @Override
    protected void initViews() {
        // The ids are read before initFragments, which hands them to the new fragments.
        deviceId = getIntent().getStringExtra("deviceId");
        timePeriods = getResources().getStringArray(R.array.time_period);
        calendar = Calendar.getInstance();
        sendUid = getIntent().getStringExtra("sendUid");
        fragmentManager = getSupportFragmentManager();
        BackTitleView titleView = (BackTitleView) findViewById(R.id.stepinfo_title);
        titleView.setTitle(R.string.sleep);
        titleView.setOnBackClickListener(new BackClickListener(SleepInfosActivity.this));
        initFragments();

        // Needs the fragments from initFragments. It does not use periodTimeView, so the buttons
        // can be bound afterwards.
        showPeriod(0);
        initPeriodButtons();
    }

    private void initPeriodButtons() {
        nextButton = (ImageButton) findViewById(R.id.next_step);
        nextButton.setOnClickListener(this);
        lastButton = (ImageButton) findViewById(R.id.last_step);
        lastButton.setOnClickListener(this);
        periodTimeView = (TextView) findViewById(R.id.period_time);
        periodTimeView.setOnClickListener(this);
    }

    /**
     * New fragments get the ids through their constructors and are tagged by class simple name,
     * the same tags the lookup searches after recreation.
     */
    private void initFragments() {
        // A recreated activity gets its four fragments back from the manager.
        hourFragment = (HourSleepInfoFragment) fragmentManager.findFragmentByTag(HourSleepInfoFragment.class.getSimpleName());
        // Only the hour tag is checked, because all four fragments are added in one transaction.
        if (hourFragment != null) {
            dayFragment = (DaySleepInfoFragment) fragmentManager.findFragmentByTag(DaySleepInfoFragment.class.getSimpleName());
            weekFragment = (WeekSleepFragment) fragmentManager.findFragmentByTag(WeekSleepFragment.class.getSimpleName());
            monthFragment = (MonthSleepFragment) fragmentManager.findFragmentByTag(MonthSleepFragment.class.getSimpleName());
            return;
        }
        hourFragment = new HourSleepInfoFragment(sendUid, deviceId);
        dayFragment = new DaySleepInfoFragment(sendUid, deviceId);
        weekFragment = new WeekSleepFragment(sendUid, deviceId);
        monthFragment = new MonthSleepFragment(sendUid, deviceId);
        fragmentManager.beginTransaction()
                .add(R.id.fl_stepinfo, hourFragment, hourFragment.getClass().getSimpleName())
                .add(R.id.fl_stepinfo, dayFragment, dayFragment.getClass().getSimpleName())
                .add(R.id.fl_stepinfo, weekFragment, weekFragment.getClass().getSimpleName())
                .add(R.id.fl_stepinfo, monthFragment, monthFragment.getClass().getSimpleName()).commit();
    }

    /**
     * Shows the fragment for position, hides the other three in one transaction, and calls
     * onDayChanged on the shown one so it reloads for the current date. Any value other than 1, 2
     * or 3, including 0, goes to default and shows the hour fragment.
     */
    void showPeriod(int position) {
        // Choosing the period already on screen does nothing, so no repeat request is sent.
        if (lastPosition != position) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            switch (position) {
                default:
                    fragmentTransaction.show(hourFragment);
                    hourFragment.onDayChanged();
                    fragmentTransaction.hide(dayFragment);
                    fragmentTransaction.hide(weekFragment);
                    fragmentTransaction.hide(monthFragment);
                    break;
                case 1:
                    fragmentTransaction.show(dayFragment);
                    dayFragment.onDayChanged();
                    fragmentTransaction.hide(weekFragment);
                    fragmentTransaction.hide(hourFragment);
                    fragmentTransaction.hide(monthFragment);
                    break;
                case 2:
                    fragmentTransaction.show(weekFragment);
                    weekFragment.onDayChanged();
                    fragmentTransaction.hide(monthFragment);
                    fragmentTransaction.hide(hourFragment);
                    fragmentTransaction.hide(dayFragment);
                    break;
                case 3:
                    fragmentTransaction.show(monthFragment);
                    // This runs before the transaction commits, and commit is asynchronous, so on
                    // an early call the fragment may not be created yet. MonthSleepFragment
                    // handles this by checking its host for null.
                    monthFragment.onDayChanged();
                    fragmentTransaction.hide(weekFragment);
                    fragmentTransaction.hide(hourFragment);
                    fragmentTransaction.hide(dayFragment);
                    break;
            }
            lastPosition = position;
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_step:
                // At period 3 next does nothing, and at period 0 previous does nothing.
                if (currentPeriod < 3) {
                    currentPeriod++;
                    showPeriod(currentPeriod);
                    periodTimeView.setText(timePeriods[currentPeriod]);
                }
                break;
            case R.id.last_step:
                if (currentPeriod > 0) {
                    currentPeriod--;
                    showPeriod(currentPeriod);
                    periodTimeView.setText(timePeriods[currentPeriod]);
                }
                break;
            // 响应日期选择
            case R.id.period_time:
                periodTimeView.setSelected(true);
                View contentView = LayoutInflater.from(this).inflate(R.layout.layout_timeperiod, null);
                // The array indexes are periods, in reverse order to the ids: text4 is period 0
                // and text1 is period 3.
                TextView[] textView = new TextView[4];
                textView[3] = (TextView) contentView.findViewById(R.id.text1);
                textView[2] = (TextView) contentView.findViewById(R.id.text2);
                textView[1] = (TextView) contentView.findViewById(R.id.text3);
                textView[0] = (TextView) contentView.findViewById(R.id.text4);
                textView[3].setOnClickListener(periodClickListener);
                textView[2].setOnClickListener(periodClickListener);
                textView[1].setOnClickListener(periodClickListener);
                textView[0].setOnClickListener(periodClickListener);
                // Hides the entry for the period already shown, leaving the other three.
                textView[currentPeriod].setVisibility(View.GONE);
                // 设置高度
                contentView.measure(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                popupWindow = new PopupWindow(contentView, periodTimeView.getWidth(),
                        WindowManager.LayoutParams.WRAP_CONTENT);
                // Uses the height from the measure call above, because the popup has not been laid
                // out yet.
                int height = contentView.getMeasuredHeight();
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                // A background drawable lets touches outside the popup dismiss it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());

                // A y offset of minus the label height minus the popup height lifts the popup
                // above the label: a 40 px label and a 120 px popup give -160.
                popupWindow.showAsDropDown(periodTimeView, 0, -periodTimeView.getHeight() - height);
                popupWindow.setOnDismissListener(new PopupDismissListener(this));
                break;
            default:
                break;
        }
    }

    /**
     * Same shape as StepInfosActivity.DayChangeListener, which MonthSleepFragment implements
     * instead of this one.
     */
    public interface DayChangeListener {
        void onDayChanged();
    }

    /**
     * Returns to period 0 when called from outside. initPeriodButtons must have bound
     * periodTimeView first, or setText is called on null.
     */
    public void gotoDayDetail() { // 打开时候切换到天
        Logger.info(this, "gotoDayDetail");
        currentPeriod = 0;
        showPeriod(currentPeriod);
        periodTimeView.setText(timePeriods[currentPeriod]);
    }

}
