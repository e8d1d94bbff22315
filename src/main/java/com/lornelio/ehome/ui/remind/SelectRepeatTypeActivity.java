/*
 * Lets the user pick one of six repeat codes and shows a tick next to the chosen row. initViews
 * binds the title bar, reads the starting code from the intent, binds the rows and shows the first
 * tick. Row clicks update repeatType and the tick. The confirm button hands the value to
 * RepeatRightListener, while the back button closes the page without it.
 */
package com.lornelio.ehome.ui.remind;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lornelio.ehome.R;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.widget.title.TextTitleView;

/**
 * 选择重复类型页
 */
public class SelectRepeatTypeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds codes 1 to 6, mapped to rl_once, rl_everyday, rl_everyworkday, rl_everyweek,
     * rl_everymouth and rl_everyyear in that order; RepeatRightListener reads it.
     */
    int repeatType;
    private TextTitleView titleView;

    private RelativeLayout rlOnce;
    private RelativeLayout rlEveryday;
    private RelativeLayout rlWorkday;
    private RelativeLayout rlWeek;
    private RelativeLayout rlMonth;
    private RelativeLayout rlYear;

    private ImageView imgOnce;
    private ImageView imgEveryday;
    private ImageView imgWorkday;
    private ImageView imgWeek;
    private ImageView imgMonth;
    private ImageView imgYear;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_repeat_type;
    }

    @Override
    protected void initViews() {
        titleView = (TextTitleView) findViewById(R.id.btv_select_repeat_type);
        titleView.setTitle(R.string.set_repeat_type);
        titleView.setOnBackClickListener(new RepeatBackListener(this));
        titleView.setRightText(R.string.sure);
        titleView.setOnRightClickListener(new RepeatRightListener(this));

        // Uses default 1 when no "key_repeat_type" extra is given, so the rl_once row starts
        // ticked.
        repeatType = getIntent().getIntExtra("key_repeat_type", 1);
        // Must run before updateCheckedIcon, which uses the image fields bound here.
        initRepeatItems();
        updateCheckedIcon(repeatType);
    }

    private void initRepeatItems() {
        imgOnce = (ImageView) findViewById(R.id.img_once_gou);
        imgEveryday = (ImageView) findViewById(R.id.img_everyday_gou);
        imgWorkday = (ImageView) findViewById(R.id.img_everywork_gou);
        imgWeek = (ImageView) findViewById(R.id.img_everyweek_gou);
        imgMonth = (ImageView) findViewById(R.id.img_everymouth_gou);
        imgYear = (ImageView) findViewById(R.id.img_everyyear_gou);

        rlOnce = (RelativeLayout) findViewById(R.id.rl_once);
        rlEveryday = (RelativeLayout) findViewById(R.id.rl_everyday);
        rlWorkday = (RelativeLayout) findViewById(R.id.rl_everyworkday);
        rlWeek = (RelativeLayout) findViewById(R.id.rl_everyweek);
        rlMonth = (RelativeLayout) findViewById(R.id.rl_everymouth);
        rlYear = (RelativeLayout) findViewById(R.id.rl_everyyear);

        rlOnce.setOnClickListener(this);
        rlEveryday.setOnClickListener(this);
        rlWorkday.setOnClickListener(this);
        rlWeek.setOnClickListener(this);
        rlMonth.setOnClickListener(this);
        rlYear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row sets its code and refreshes the ticks; for example, tapping rl_everyweek sets 4
        // and shows only imgWeek. Clicks from other view ids change nothing.
        switch (v.getId()) {
            case R.id.rl_once:
                repeatType = 1;
                updateCheckedIcon(repeatType);
                break;
            case R.id.rl_everyday:
                repeatType = 2;
                updateCheckedIcon(repeatType);
                break;
            case R.id.rl_everyworkday:
                repeatType = 3;
                updateCheckedIcon(repeatType);
                break;
            case R.id.rl_everyweek:
                repeatType = 4;
                updateCheckedIcon(repeatType);
                break;
            case R.id.rl_everymouth:
                repeatType = 5;
                updateCheckedIcon(repeatType);
                break;
            case R.id.rl_everyyear:
                repeatType = 6;
                updateCheckedIcon(repeatType);
                break;
        }
    }

    /**
     * Hides all six ticks first, so at most one is visible. A code outside 1 to 6, such as 0
     * passed in the intent, leaves every tick hidden while repeatType keeps that value.
     */
    private void updateCheckedIcon(int repeatType) {
        imgOnce.setVisibility(View.GONE);
        imgEveryday.setVisibility(View.GONE);
        imgWorkday.setVisibility(View.GONE);
        imgWeek.setVisibility(View.GONE);
        imgMonth.setVisibility(View.GONE);
        imgYear.setVisibility(View.GONE);
        switch (repeatType) {
            case 1:
                imgOnce.setVisibility(View.VISIBLE);
                break;
            case 2:
                imgEveryday.setVisibility(View.VISIBLE);
                break;
            case 3:
                imgWorkday.setVisibility(View.VISIBLE);
                break;
            case 4:
                imgWeek.setVisibility(View.VISIBLE);
                break;
            case 5:
                imgMonth.setVisibility(View.VISIBLE);
                break;
            case 6:
                imgYear.setVisibility(View.VISIBLE);
                break;
        }
    }
}
