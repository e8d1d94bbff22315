/*
 * Lazily created singleton that keeps app-wide and per-user settings in one private
 * SharedPreferences file. The file is named from the app_name string plus this class's name.
 * Getters return a default when a key is absent. Setters open an editor and commit synchronously.
 * Sound and vibration flags are keyed by the uid UserSession currently holds, so they follow
 * whichever user is signed in; every other key is shared by all users. UserSession's constructor
 * reads sendUid from here, and nothing in this class's own construction calls back into
 * UserSession.
 */
package com.lornelio.ehome.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.lornelio.ehome.R;
import com.lornelio.ehome.sdk.EApplication;

/**
 * The type App settings.
 */
public class AppSettings {
    private static AppSettings instance;

    private static final String SPLASH_SHOW_KEY = "splash_show";
    private static final String LOGO_URL_KEY = "logo_url";

    private SharedPreferences prefs;

    private AppSettings() {
    }

    /** Returns the singleton instance. */
    public final static  AppSettings getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from building two instances.
        if (null == instance)

            synchronized (AppSettings.class) {

                if (null == instance) {
                    // prefs is assigned before the instance is published, so no other thread sees
                    // it with prefs still null.
                    AppSettings settings = new AppSettings();
                    // Putting the class name in the file name keeps these keys apart from
                    // ShadowPrefs, which uses the same scheme with its own class name.
                    settings.prefs = EApplication.getInstance().getSharedPreferences(EApplication.getInstance().getString(R.string.app_name)
                            + "_" + AppSettings.class.getName(), Context.MODE_PRIVATE);
                    instance = settings;
                }
            }

        return instance;
    }

    /**
     * App 是否第一次登陆
     *
     * @return the boolean
     */
    public boolean isSplashShow() {
        // Defaults to true, so the splash counts as unseen until markSplashShown has committed
        // false.
        return prefs.getBoolean(SPLASH_SHOW_KEY, true);
    }


    /**
     * 存储App第一次登陆
     *
     * @return the boolean
     */
    public boolean markSplashShown() {
        SharedPreferences.Editor editor = prefs.edit();
        // commit writes synchronously and returns whether the value reached storage; that result
        // is what the caller gets.
        return editor.putBoolean(SPLASH_SHOW_KEY, false).commit();
    }

    /**
     * Set logo url boolean.
     *
     * @param  logoUrl the logo url
     * @return the boolean
     */
    public boolean setLogoUrl(String logoUrl) {
        SharedPreferences.Editor editor = prefs.edit();
        return editor.putString(LOGO_URL_KEY, logoUrl).commit();
    }


    /**
     * Gets logo url.
     *
     * @return the logo url
     */
    public String getLogoUrl() {
        // Returns an empty string, not null, when no logo URL was stored.
        return prefs.getString(LOGO_URL_KEY, "");
    }

    /**
     * 是否开启手机声音
     */
    public boolean isSoundOn() {
        // The key is sound_ plus the current uid, so uid 42 gives sound_42. With nobody signed in
        // the uid is empty, and all such calls share the key sound_. The default is on.
        return prefs.getBoolean("sound_" + UserSession.getInstance().getUid(), true);
    }

    /**
     * 设置手机声音
     */
    public boolean setSoundOn(boolean isOn) {
        SharedPreferences.Editor editor = prefs.edit();
        return editor.putBoolean("sound_" + UserSession.getInstance().getUid(), isOn).commit();
    }

    /**
     * 是否开启手机震动
     */
    public boolean isVibratorOn() {
        // Same per-uid keying as sound, with the prefix vibrator_ and a default of on.
        return prefs.getBoolean("vibrator_" + UserSession.getInstance().getUid(), true);
    }

    /**
     * 设置手机震动
     */
    public boolean setVibratorOn(boolean isOn) {
        SharedPreferences.Editor editor = prefs.edit();
        return editor.putBoolean("vibrator_" + UserSession.getInstance().getUid(), isOn).commit();
    }

    /**
     * 获取当前uid
     * @return uid
     */
    public String getSendUid() {
        return prefs.getString("sendUid", "");
    }

    /**
     * 设置当前uid
     */
    public void setSendUid(String sendUid) {
        SharedPreferences.Editor editor = prefs.edit();
        // The commit result is dropped here, unlike in the boolean setters above.
        editor.putString("sendUid", sendUid).commit();
    }

    /**
     * 设置微信号
     */
    public void setWeChat(String weChat) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("weChat", weChat).commit();
    }
    /**
     * 获取微信号
     * @return weChat
     */
    public String getWeChat() {
        return prefs.getString("weChat", "");
    }


    /**
     * 设置微博名
     */
    public void setWeiboName(String weiboName) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("weiboName", weiboName).commit();
    }
    /**
     * 获取微博名
     * @return weiboName
     */
    public String getWeiboName() {
        return prefs.getString("weiboName", "");
    }



    /**
     * 设置微博url
     */
    public void setWeiboUrl(String weiboUrl) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("weiboUrl", weiboUrl).commit();
    }
    /**
     * 获取微博url
     * @return weiboUrl
     */
    public String getWeiboUrl() {
        return prefs.getString("weiboUrl", "");
    }


    /**
     * 设置手机号码
     */
    public void setPhoneNumber(String phoneNumber) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("phoneNumber", phoneNumber).commit();
    }
    /**
     * 获取手机号码
     * @return PhoneNumber
     */
    public String getPhoneNumber() {
        return prefs.getString("phoneNumber", "");
    }

    /**
     * 设置验证码长度
     */
    public void setVerifyCodeLength(int  verifyCodeLength) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("verifyCodeLength", verifyCodeLength).commit();
    }
    /**
     * 获取验证码长度
     */
    public  int getVerifyCodeLength() {
        // Falls back to 4 when no length has been stored.
        return prefs.getInt("verifyCodeLength", 4);
    }
}
