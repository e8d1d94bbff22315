/*
 * Runnable that finds HomeFragment in the activity's fragment manager by its class-name tag, then
 * switches it to the chat tab and re-sorts the chat list.
 */
package com.lornelio.ehome.ui.main;

class DelayedHomeRefreshTask implements Runnable {

    final MainActivity activity;

    DelayedHomeRefreshTask(MainActivity mainActivity) {
        super();
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        // 通知首页刷新聊天UI
        HomeFragment tabMainFragment = (HomeFragment) this.activity.fragmentManager
                .findFragmentByTag(HomeFragment.class.getName());
        // Nothing happens when no fragment carries that tag.
        if (tabMainFragment != null) {
            tabMainFragment.selectTab(0);
            tabMainFragment.refreshChat();
        }
    }

}
