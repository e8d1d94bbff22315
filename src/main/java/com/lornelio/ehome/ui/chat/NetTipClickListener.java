/*
 * Handles a click on the no-network tip by having the owning LastChatFragment open the system
 * wireless settings page.
 */
package com.lornelio.ehome.ui.chat;

import android.content.Intent;
import android.provider.Settings;

import com.lornelio.ehome.widget.NetTipView;

/**
 * 无网络提示的点击：打开系统的网络设置
 */
class NetTipClickListener implements NetTipView.TipClickListener {
    final LastChatFragment fragment;

    NetTipClickListener(LastChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTipClick() {
        fragment.openPage(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
