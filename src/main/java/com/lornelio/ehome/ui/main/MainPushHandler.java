/*
 * Keeps the home screen's tabs current: whenever a family notice, local watch list, health list or
 * connected push arrives, the matching override lets PushHandlerAdapter do its own handling first,
 * then calls refreshTabs on the HomeFragment given at construction, and returns false.
 */
package com.lornelio.ehome.ui.main;

import com.lornelio.ehome.sdk.callback.PushHandlerAdapter;
import com.lornelio.ehome.sdk.protocol.push.ConnectedPush;
import com.lornelio.ehome.sdk.protocol.push.FamilyNotifyPush;
import com.lornelio.ehome.sdk.protocol.push.HealthListPush;
import com.lornelio.ehome.sdk.protocol.push.LocalWatchListPush;

/**
 * 首页刷新: 家庭、手表列表、健康列表变化及重新连接后刷新Tab
 */
class MainPushHandler extends PushHandlerAdapter {

    /**
     * The fragment whose tabs every handler here refreshes; it stays fixed for the handler's
     * lifetime.
     */
    final HomeFragment fragment;

    MainPushHandler(HomeFragment homeFragment) {
        super();
        this.fragment = homeFragment;
    }

    @Override
    public boolean onFamilyNotifyPushHandler(FamilyNotifyPush push) {
        super.onFamilyNotifyPushHandler(push);
        this.fragment.refreshTabs();
        return false;
    }

    @Override
    public boolean onLocalWatchListPushHandler(LocalWatchListPush push) {
        super.onLocalWatchListPushHandler(push);
        this.fragment.refreshTabs();
        return false;
    }

    @Override
    public boolean onHealthListPushHandler(HealthListPush push) {
        super.onHealthListPushHandler(push);
        this.fragment.refreshTabs();
        return false;
    }

    @Override
    public boolean onConnectedPushHandler(ConnectedPush push) {
        super.onConnectedPushHandler(push);
        this.fragment.refreshTabs();
        return false;
    }
}
