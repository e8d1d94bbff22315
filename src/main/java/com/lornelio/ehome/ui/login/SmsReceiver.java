/*
 * Watches incoming SMS for LoginActivity to fill in the verification code. Each message body
 * containing both the app name and the verify_code string is logged with its sender and time; when
 * it has a sender, a run of digits of the configured length is extracted into activity.smsCode and
 * MSG_SHOW_CODE (1002) is posted so LoginHandler writes it into the code field.
 */
package com.lornelio.ehome.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.text.format.Time;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.AppSettings;
import com.lornelio.ehome.util.Logger;

/**
 * 监听短信
 *
 */
class SmsReceiver extends BroadcastReceiver {
    final LoginActivity activity;
    SmsReceiver(LoginActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The broadcast carries raw PDUs under "pdus"; each is decoded and checked on its own, so
        // a message split across several PDUs is tested part by part.
        Object[] objArray = (Object[]) bundle.get("pdus");
        for (Object pdu : objArray) {
            SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
            String body = sms.getMessageBody();
            String app = activity.getString(R.string.app_name);
            String vname = activity.getString(R.string.verify_code);
            if (body.contains(app) && body.contains(vname)) {
                Logger.debug("logo", "message" + "     " + "received");
                String sender = sms.getOriginatingAddress();
                Logger.debug("logo", "from" + "     " + sender);
                Time time = new Time();
                time.set(sms.getTimestampMillis());
                Logger.debug("logo", sender + "  " + time.format3339(true));
                activity.smsCode = sender + "   " + body;
                /**
                 * 对于有发送者的短信
                 */
                if (!TextUtils.isEmpty(sender)) {
                    activity.smsCode = activity.extractDigits(body, AppSettings.getInstance().getVerifyCodeLength());
                    activity.handler.sendEmptyMessage(1002);
                }
            }
        }
    }
}
