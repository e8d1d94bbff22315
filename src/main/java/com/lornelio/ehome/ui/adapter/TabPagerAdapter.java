/*
 * Serves a fixed array of fragments to a ViewPager, one page per element in array order. The array
 * is kept as passed, not copied.
 */
package com.lornelio.ehome.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private Fragment[] fragments;

    public TabPagerAdapter(FragmentManager fm, Fragment[] fmgs) {
        super(fm);
        fragments = fmgs;
    }

    @Override
    public Fragment getItem(int index) {
        return fragments[index];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }
}
