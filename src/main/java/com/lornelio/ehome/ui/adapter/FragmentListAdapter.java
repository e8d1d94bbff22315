/*
 * Backs a pager with a fragment list that can be replaced. setFragments removes the old fragments
 * from the FragmentManager and runs that removal at once, then swaps in the new list and notifies.
 * Because getItemPosition returns POSITION_NONE, the pager treats every page as stale and rebuilds
 * it.
 */
package com.lornelio.ehome.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class FragmentListAdapter extends FragmentStatePagerAdapter {

    private FragmentManager fragmentManager;
    private List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // every page is recreated on notifyDataSetChanged
        return POSITION_NONE;
    }

    public void setFragments(List<Fragment> fragments) {
        if (this.fragments != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commit();
            // Running the pending transaction here makes the removals finish before
            // notifyDataSetChanged asks for the new pages.
            fragmentManager.executePendingTransactions();
        }

        this.fragments = fragments;
        notifyDataSetChanged();
    }


}
