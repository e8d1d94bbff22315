/*
 * Singleton holding one show-once flag per guide overlay, plus a health tip flag, in its own
 * private SharedPreferences file. Each isXShow getter defaults to true, so an overlay counts as
 * due until its matching dismissX call commits false. Nothing here writes a flag back to true, so
 * a dismissed overlay stays dismissed for as long as the preferences file is kept. Getters and
 * dismiss methods pair up by key constant, so a new overlay needs a key, a getter and a dismiss
 * method together.
 */
package com.lornelio.ehome.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.lornelio.ehome.R;
import com.lornelio.ehome.sdk.EApplication;

/**
 * Flags for the one-time guide overlays.
 */
public class ShadowPrefs {
    private static ShadowPrefs instance;

    private static final String KEY_FRIEND_SHADOW = "friend_shadow_show";
    private static final String KEY_FAMILY_SHADOW = "family_shadow_show";
    private static final String KEY_HOME_SHADOW = "home_shadow_show";
    private static final String KEY_HEALTHY_TIP = "healthy_tip";
    //退群蒙板
    private static final String KEY_QUITE_FAMILY_SHADOW = "quite_family_shadow_show";
    //本地好友蒙板提示
    private static final String KEY_LOCAL_SHADOW = "local_shadow_show";

    //绑定家庭页面蒙板提示,只出现一次
    private static final String KEY_FAMILY_CODE_SHADOW = "family_code_shadow_show";


    private SharedPreferences prefs;

    private ShadowPrefs() {
    }

    /** Returns the singleton instance. */
    public final static ShadowPrefs getInstance() {
        // Double-checked creation, as in AppSettings. The file name is app_name, an underscore and
        // this class's name.
        if (null == instance)

            synchronized (ShadowPrefs.class) {

                if (null == instance) {
                    instance = new ShadowPrefs();
                    instance.prefs = EApplication.getInstance().getSharedPreferences(EApplication.getInstance().getString(R.string.app_name)
                            + "_" + ShadowPrefs.class.getName(), Context.MODE_PRIVATE);
                }
            }

        return instance;
    }

    public boolean isFriendShadowShow() {
        return prefs.getBoolean(KEY_FRIEND_SHADOW, true);
    }

    /**
     * Each dismiss method returns commit's result: true once false has been written synchronously.
     */
    public boolean dismissFriendShadow() {
        return prefs.edit().putBoolean(KEY_FRIEND_SHADOW, false).commit();
    }



    public boolean isFamilyShadowShow() {
        return prefs.getBoolean(KEY_FAMILY_SHADOW, true);
    }

    /**
     * The health tip flag lives in the same file and follows the same default-true, dismiss-once
     * rule as the overlay flags.
     */
    public boolean isHealthyTipShow() {
        return prefs.getBoolean(KEY_HEALTHY_TIP, true);
    }

    public boolean dismissHealthyTip() {
        return prefs.edit().putBoolean(KEY_HEALTHY_TIP, false).commit();
    }

    public boolean dismissFamilyShadow() {
        return prefs.edit().putBoolean(KEY_FAMILY_SHADOW, false).commit();
    }




    public boolean isHomeShadowShow() {
        return prefs.getBoolean(KEY_HOME_SHADOW, true);
    }

    public boolean dismissHomeShadow() {
        return prefs.edit().putBoolean(KEY_HOME_SHADOW, false).commit();
    }


    public boolean isQuiteFamilyShadowShow() {
        return prefs.getBoolean(KEY_QUITE_FAMILY_SHADOW, true);
    }

    public boolean dismissQuiteFamilyShadow() {
        return prefs.edit().putBoolean(KEY_QUITE_FAMILY_SHADOW, false).commit();
    }

    public boolean isLocalShadowShow() {
        return prefs.getBoolean(KEY_LOCAL_SHADOW, true);
    }

    public boolean dismissLocalShadow() {
        return prefs.edit().putBoolean(KEY_LOCAL_SHADOW, false).commit();
    }

    public boolean isFamilyCodeShadowShow() {
        return prefs.getBoolean(KEY_FAMILY_CODE_SHADOW, true);
    }

    public boolean dismissFamilyCodeShadow() {
        return prefs.edit().putBoolean(KEY_FAMILY_CODE_SHADOW, false).commit();
    }

}
