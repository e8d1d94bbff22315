/*
 * Widens the year range shown by a StepMonthFragment when its horizontal chart is pulled. Pulling
 * from the end moves the fragment's endCalendar forward one year. If the new end is later than
 * now, it shows a toast; otherwise it requests data for that range. Pulling from the start moves
 * startCalendar back one year and requests that whole year, with the end capped at the current
 * time. Both requests are type 4 and report to the fragment's own MonthDataCallback.
 */
package com.lornelio.ehome.ui.healthy;

import com.lornelio.ehome.R;
import com.lornelio.ehome.util.DateUtil;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.ToastUtil;
import com.lornelio.ehome.widget.MyhorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.Calendar;

class DatePullListener implements PullToRefreshBase.OnRefreshListener<MyhorizontalScrollView> {
    final StepMonthFragment fragment;

    DatePullListener(StepMonthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<MyhorizontalScrollView> refreshView) {
        // temp keeps the old end date. The request covers from the start of the old end's year to
        // the end of the new end's year, so two years are fetched at once.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
            Calendar temp = Calendar.getInstance();
            temp.setTime(fragment.endCalendar.getTime());
            fragment.endCalendar.add(Calendar.YEAR, 1);
            // When no request is made, the pull indicator must be closed here, because no callback
            // will do it.
            if (fragment.endCalendar.getTimeInMillis() > System.currentTimeMillis()) {
                ToastUtil.showToast(fragment.getActivity(), fragment.getString(R.string.get_current_data));
                fragment.scrollView.onRefreshComplete();
            } else {
              
//                请求下一年的
                fragment.getConfig().requestMonitorData(
                        4,
                        DateUtil.getYearStartOf(temp.getTimeInMillis()),
                        DateUtil.getYearEndOf(fragment.endCalendar.getTimeInMillis()), fragment.healthType, fragment.userId, fragment.new MonthDataCallback());
            }

        } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            Calendar temp = Calendar.getInstance();
            temp.setTime(fragment.startCalendar.getTime());
            fragment.startCalendar.add(Calendar.YEAR, -1);
            // The end of the year that startCalendar has just moved into is the upper bound. It is
            // lowered to the current time below when that year is still running.
            long endTimeInYear = DateUtil.getYearEndOf(fragment.startCalendar.getTimeInMillis());
            DateUtil.formatMinute(endTimeInYear);
            Logger.info(this,"year tarttime=="+DateUtil.formatMinute(DateUtil.getYearStartOf(fragment.startCalendar.getTimeInMillis())));
            Logger.info(this,"year endTime);=="+DateUtil.formatMinute(endTimeInYear));
            long currenttime = System.currentTimeMillis();
            if(endTimeInYear>currenttime){
                endTimeInYear = currenttime;
                
            }
        
            // No limit check is made on pulling back. Every pull from the start goes one more year
            // into the past.
            fragment.getConfig().requestMonitorData(
                    4,
                    DateUtil.getYearStartOf(fragment.startCalendar.getTimeInMillis()),
                            endTimeInYear,
            // 请求上一年的
                    fragment.healthType, fragment.userId, fragment.new MonthDataCallback());
        }
    }
}
