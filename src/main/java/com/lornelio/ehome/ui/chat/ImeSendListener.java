package com.lornelio.ehome.ui.chat;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ImeSendListener implements TextView.OnEditorActionListener {

    final ChatFragment fragment;

    ImeSendListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            return true;
        }
        return false;
    }

}
