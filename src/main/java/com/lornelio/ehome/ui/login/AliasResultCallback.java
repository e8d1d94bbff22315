/*
 * Handles the push SDK's reply to an alias-and-tags request for LoginActivity. Success and unknown
 * codes are only logged, while 6002, logged as a timeout, schedules a retry through the activity's
 * handler.
 */
package com.lornelio.ehome.ui.login;

import cn.jpush.android.api.TagAliasCallback;

import com.lornelio.ehome.util.Logger;

import java.util.Set;

class AliasResultCallback implements TagAliasCallback {
    
    final LoginActivity activity;
    AliasResultCallback(LoginActivity loginActivity) {
        activity = loginActivity;
    }
    
    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        switch (code) {
        case 0:
            Logger.info(activity.self, "Set tag and alias success");
            break;
        // 1001 equals LoginActivity's MSG_SET_ALIAS, whose handler calls setAliasAndTags again
        // with the alias carried as the message object, so a repeated timeout keeps rescheduling.
        case 6002:
            Logger.info(activity.self, "Failed to set alias and tags due to timeout. Try again after 60s.");
            // delay 60 seconds to resend
            activity.handler.sendMessageDelayed(
                    activity.handler.obtainMessage(1001, alias), 1000 * 60);
            break;
        default:
            String logs = "Failed with errorCode = " + code;
            Logger.error(activity.self, logs);
        }
    }
}
