/*
 * Keeps ShowActivity's indicator images in step with the pager: on each page selection only the
 * indicator at that position is selected and the rest are cleared. Scroll callbacks are ignored.
 */
package com.lornelio.ehome.ui.login;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ShowActivity activity;
    PageChangeListener(ShowActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onPageSelected(int position) {
        for (int i = 0 ; i < activity.indicators.length ; i++) {
            if (i == position) {
                activity.indicators[i].setSelected(true);
            } else {
                activity.indicators[i].setSelected(false);
            }
        }
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
