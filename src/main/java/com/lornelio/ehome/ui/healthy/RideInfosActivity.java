/*
 * Hosts one StepInfoDayFragment that shows riding or climbing data for the member and device named
 * in the intent. initViews reads healthType, deviceId and sendUid and titles the screen by type.
 * It then attaches a new fragment or reuses the one the fragment manager already holds, and hides
 * the switch layout. FragmentRefreshListener declares a one-method refresh contract.
 */
package com.lornelio.ehome.ui.healthy;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.lornelio.ehome.R;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.widget.title.BackTitleView;

import java.util.Calendar;

public class RideInfosActivity extends BaseActivity {

    private StepInfoDayFragment fragment;
    private FragmentManager fragmentManager2;
    public Calendar calendar;
    private String sendUid;
    private LinearLayout switchLayout;
    private String[] timePeriods;
    private int healthType;
    private String deviceId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stepinfos;
    }

    @Override
    protected void initViews() {
        // A missing healthType extra defaults to 4, which titles the screen as riding.
        healthType = getIntent().getIntExtra("healthType", 4);
        deviceId = getIntent().getStringExtra("deviceId");
        timePeriods = getResources().getStringArray(R.array.time_period);
        // Set to the current time each time initViews runs.
        calendar = Calendar.getInstance();
        sendUid = getIntent().getStringExtra("sendUid");
        fragmentManager2 = getSupportFragmentManager();
        BackTitleView titile = (BackTitleView) findViewById(R.id.stepinfo_title);
        // health type 4 is riding, anything else is climbing
        if (healthType == 4) {
            titile.setTitle(R.string.ride);
        } else {
            titile.setTitle(R.string.climb);
        }
        titile.setOnBackClickListener(new RideInfosBackListener(this));
        initFragment();
        initSwitch();
    }

    private void initSwitch() {
        switchLayout = (LinearLayout) findViewById(R.id.ll_switch);
        // The period switch is hidden whenever the screen is set up.
        switchLayout.setVisibility(View.GONE);
    }

    private void initFragment() {
        // The fragment is built directly with arguments, which it saves for the system to
        // restore; a recreated activity gets it back from the manager.
        fragment = (StepInfoDayFragment) fragmentManager2.findFragmentByTag(StepInfoDayFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new StepInfoDayFragment(sendUid, deviceId, healthType);
            // The tag is the fragment's simple class name, the same key findFragmentByTag looks
            // up, so a recreated activity finds the fragment instead of adding a second one.
            fragmentManager2.beginTransaction().add(R.id.fl_stepinfo, fragment, fragment.getClass().getSimpleName())
                    .commit();
        }
        FragmentTransaction trxn = fragmentManager2.beginTransaction();
        trxn.show(fragment);
        // onDayChanged is called directly on every initViews, for a newly created fragment and for
        // one taken back from the manager alike.
        fragment.onDayChanged();
        trxn.commit();
    }

    public interface FragmentRefreshListener {
        void refresh();
    }

}
