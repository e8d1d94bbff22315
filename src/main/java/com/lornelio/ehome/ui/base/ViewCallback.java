/*
 * Host callbacks for showing or hiding a ChatListItem, for notices from the login activity, splash
 * fragment and settings fragment, each passing itself, and a no-argument onLoadDone.
 */
package com.lornelio.ehome.ui.base;

import com.lornelio.ehome.model.ChatListItem;
import com.lornelio.ehome.ui.login.LoginActivity;
import com.lornelio.ehome.ui.main.SplashFragment;
import com.lornelio.ehome.ui.set.SettingFragment;

/**
 * Callback
 */
public interface ViewCallback {

    void showChat(ChatListItem chat);

    void hideChat(ChatListItem chat);

    void onLoginSuccess(LoginActivity loginActivity);

    void onSessionChanged(SplashFragment splashFragment);

    void onSettingsBack(SettingFragment settingFragment);

    void onSettingsLogout(SettingFragment settingFragment);

    void onLoadDone();
}
