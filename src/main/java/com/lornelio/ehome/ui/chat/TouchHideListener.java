/*
 * Any touch on the chat list hides the keyboard and the face panel. Returning false leaves the
 * event to the list, so scrolling still works.
 */
package com.lornelio.ehome.ui.chat;

import android.view.MotionEvent;
import android.view.View;

class TouchHideListener implements View.OnTouchListener {

    final ChatFragment chatFragment;

    TouchHideListener(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        chatFragment.hideKeyboard();
        chatFragment.hideFacePanel();
        return false;
    }

}
