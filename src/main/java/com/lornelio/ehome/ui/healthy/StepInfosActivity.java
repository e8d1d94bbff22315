/*
 * Hosts four step-count fragments in one container for the walk or run data chosen by the
 * healthType extra, showing the one for the current period and hiding the rest. The period index
 * runs from 0 to 3 and changes through the next and previous buttons, a popup list opened from the
 * period label, or gotoDayDetail, each of which ends in showPeriod. sendUid and healthType go to
 * every new fragment, and the public calendar is the date shared with them. initViews must create
 * the fragments before calling showPeriod(0), which uses all four.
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

public class StepInfosActivity extends BaseActivity implements View.OnClickListener {

    // 当日
    private DayStepFragment dayFragment;
    // 以小时为统计的
    private StepHourFragment hourFragment;
    // 以周为统计的
    private StepWeekFragment weekFragment;
    // 以月为统计的
    private StepMonthFragment monthFragment;

    /**
     * MonthSleepFragment also implements this interface, although SleepInfosActivity hosts it.
     * showPeriod here calls onDayChanged on the concrete fragment types, not through this
     * interface.
     */
    public interface DayChangeListener {
        void onDayChanged();
    }

    private FragmentManager fragmentManager;
    private ImageButton nextButton;
    private ImageButton lastButton;
    TextView periodTimeView;
    /**
     * Index into timePeriods and into the showPeriod switch; onClick keeps it within 0 to 3.
     */
    int currentPeriod = 0;
    PopupWindow popupWindow;
    /**
     * Starts at -1 so that the first showPeriod call always switches fragments.
     */
    private int lastPosition = -1;
    private String[] timePeriods;
    /**
     * Date shared with the fragments; it is null until initViews runs.
     */
    public Calendar calendar;
    private String sendUid;
    /**
     * Read from the intent with a default of 1; 1 selects the walk title and any other value
     * selects the run title.
     */
    private int healthType;
    private boolean isWalk;
    /**
     * Created during construction, before initViews, and shared by all four popup entries.
     */
    private View.OnClickListener periodClickListener = new StepInfosItemClickListener(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stepinfos;
    }

    @Override
    protected void initViews() {
        healthType = getIntent().getIntExtra("healthType", 1);
        isWalk = healthType == 1 ? true : false;
        timePeriods = getResources().getStringArray(R.array.time_period);
        calendar = Calendar.getInstance();

        sendUid = getIntent().getStringExtra("sendUid");
        fragmentManager = getSupportFragmentManager();
        BackTitleView titleView = (BackTitleView) findViewById(R.id.stepinfo_title);
        // Same test as isWalk: only healthType 1 shows the walk title.
        if(healthType==1){
        titleView.setTitle(R.string.walk);
        }else{
            titleView.setTitle(R.string.run);
        }
        titleView.setOnBackClickListener(new StepInfosBackListener(StepInfosActivity.this));
        // 初始化下方的Fragment
        initFragments();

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
     * New fragments get sendUid and healthType through their constructors and are tagged by class
     * simple name, the same tags the lookup searches after recreation.
     */
    private void initFragments() {
        // A recreated activity gets its four fragments back from the manager.
        hourFragment = (StepHourFragment) fragmentManager.findFragmentByTag(StepHourFragment.class.getSimpleName());
        // Only the hour tag is checked, because all four fragments are added in one transaction.
        if (hourFragment != null) {
            dayFragment = (DayStepFragment) fragmentManager.findFragmentByTag(DayStepFragment.class.getSimpleName());
            weekFragment = (StepWeekFragment) fragmentManager.findFragmentByTag(StepWeekFragment.class.getSimpleName());
            monthFragment = (StepMonthFragment) fragmentManager.findFragmentByTag(StepMonthFragment.class.getSimpleName());
            return;
        }
        hourFragment = new StepHourFragment(sendUid, healthType);
        dayFragment = new DayStepFragment(sendUid, healthType);
        weekFragment = new StepWeekFragment(sendUid, healthType);
        monthFragment = new StepMonthFragment(sendUid, healthType);
        fragmentManager.beginTransaction()
                .add(R.id.fl_stepinfo, hourFragment, hourFragment.getClass().getSimpleName())
                .add(R.id.fl_stepinfo, dayFragment, dayFragment.getClass().getSimpleName())
                .add(R.id.fl_stepinfo, weekFragment, weekFragment.getClass().getSimpleName())
                .add(R.id.fl_stepinfo, monthFragment, monthFragment.getClass().getSimpleName()).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_step:
                // Next stops at period 3 and previous stops at period 0, so currentPeriod always
                // stays a valid showPeriod case.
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
                TextView[] textView = new TextView[4];
                // The array indexes are periods, in reverse order to the ids: text4 is period 0
                // and text1 is period 3.
                textView[3] = (TextView) contentView.findViewById(R.id.text1);
                textView[2] = (TextView) contentView.findViewById(R.id.text2);
                textView[1] = (TextView) contentView.findViewById(R.id.text3);
                textView[0] = (TextView) contentView.findViewById(R.id.text4);
                textView[3].setOnClickListener(periodClickListener);
                textView[2].setOnClickListener(periodClickListener);
                textView[1].setOnClickListener(periodClickListener);
                textView[0].setOnClickListener(periodClickListener);
                // The current period's entry is hidden, so only the other three can be picked.
                textView[currentPeriod].setVisibility(View.GONE);
                // 设置高度
                contentView.measure(WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                popupWindow = new PopupWindow(contentView, periodTimeView.getWidth(),
                        WindowManager.LayoutParams.WRAP_CONTENT);
                // Read after the measure call above, because the popup has not been laid out yet.
                int height = contentView.getMeasuredHeight();
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                // Without a background drawable, touches outside the popup would not close it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());

                // An offset of minus the label height minus the popup height puts the popup's
                // bottom at the label's top: a 48 px label and a 150 px popup give -198.
                popupWindow.showAsDropDown(periodTimeView, 0, -periodTimeView.getHeight() - height);
                popupWindow.setOnDismissListener(new StepInfosDismissListener(this));
                break;
            default:
                break;
        }
    }

    /**
     * Shows the fragment for position, hides the other three in one commit, and calls onDayChanged
     * on the shown one so it refreshes for the current date. Values other than 1, 2 or 3,
     * including 0, fall to default and show the hour fragment.
     */
    void showPeriod(int position) {
        Logger.info(this, "lastFragment==" + lastPosition);
        Logger.info(this, "position==" + position);
        // Re-selecting the period already shown does nothing, so the fragment is not asked to
        // reload.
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
                    // This is called before the transaction commits, and the commit runs later, so
                    // on the first call the fragment may not have gone through onCreate yet.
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

    /**
     * Jumps back to period 0 and refreshes label; requires initPeriodButtons to have run.
     */
    public void gotoDayDetail() { // 打开时候切换到天
        Logger.info(this, "gotoDayDetail");
        currentPeriod = 0;
        showPeriod(currentPeriod);
        periodTimeView.setText(timePeriods[currentPeriod]);
    }

}
