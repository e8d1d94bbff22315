/*
 * Handler tied to a MessageActivity; handleMessage only calls the base Handler method, so the
 * messages it receives trigger no further action.
 */
package com.lornelio.ehome.ui.set;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
    final MessageActivity activity;

    MessageHandler(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
    }
}
