/*
 * Hides the chat fragment's face panel whenever the attached view is touched.
 */
package com.lornelio.ehome.ui.chat;

import android.view.MotionEvent;
import android.view.View;

class FacePanelHideListener implements View.OnTouchListener {

    final ChatFragment fragment;

    FacePanelHideListener(ChatFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.hideFacePanel();
        // Returning false leaves the event unconsumed, so the view still handles it.
        return false;
    }

}
