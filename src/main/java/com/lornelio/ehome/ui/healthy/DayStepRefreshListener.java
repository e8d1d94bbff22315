/*
 * Loads more weeks when the day chart is pulled past either end. It moves the fragment's
 * startCalendar back or its endCalendar forward by one week, then requests the newly covered weeks
 * through a fresh DayStepDataCallback, which merges the records into the chart.
 */
package com.lornelio.ehome.ui.healthy;

import com.lornelio.ehome.R;
import com.lornelio.ehome.util.DateUtil;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.MyhorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Calendar;

class DayStepRefreshListener implements PullToRefreshBase.OnRefreshListener<MyhorizontalScrollView> {
    final DayStepFragment fragment;

    DayStepRefreshListener(DayStepFragment dayStepFragment) {
        fragment = dayStepFragment;
    }

    @Override
    public void onRefresh(
            PullToRefreshBase<MyhorizontalScrollView> refreshView) {
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {

            Calendar temp = Calendar.getInstance();
            // temp keeps the old end date, so the request starts at the week that was already the
            // last one loaded.
            temp.setTime(fragment.endCalendar.getTime());
            fragment.endCalendar.add(Calendar.WEEK_OF_YEAR, 1);
            // A new end past the current time means there is no later data, so the user is told
            // and the spinner is stopped without sending a request. endCalendar keeps the added
            // week on this path too.
            if (fragment.endCalendar.getTimeInMillis() > System.currentTimeMillis()) {
                ToastUtil.showToast(fragment.getActivity(),
                        fragment.getString(R.string.get_current_data));
                fragment.refreshLayout.onRefreshComplete();
            } else {
                fragment.getConfig()
                        .requestMonitorData(
                                2,
                                DateUtil.getWeekStartOf(temp.getTimeInMillis()),
                                DateUtil.getWeekEndOf(fragment.endCalendar
                                        .getTimeInMillis()),
                                fragment.healthType, fragment.userId,
                                fragment.new DayStepDataCallback());
            }
        } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            Calendar temp = Calendar.getInstance();
            temp.setTime(fragment.startCalendar.getTime());
            // Example: startCalendar on the 3rd moves back to the matching day of the week before.
            // Only the week around that date is requested, with its end cut back to the current
            // time if needed.
            fragment.startCalendar.add(Calendar.WEEK_OF_YEAR, -1);
            long end = DateUtil.getWeekEndOf(fragment.startCalendar
                    .getTimeInMillis());
            end = end > System.currentTimeMillis() ? System
                    .currentTimeMillis() : end;
            fragment.getConfig()
                    .requestMonitorData(
                            2,
                            DateUtil.getWeekStartOf(fragment.startCalendar
                                    .getTimeInMillis()),
                            end, fragment.healthType, fragment.userId,
                            fragment.new DayStepDataCallback());
        }
    }
}
