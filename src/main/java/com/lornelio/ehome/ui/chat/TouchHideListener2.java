package com.lornelio.ehome.ui.chat;

import android.view.MotionEvent;
import android.view.View;

class TouchHideListener2 implements View.OnTouchListener {

    final ChatFragment fragment;

    TouchHideListener2(ChatFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.hideFacePanel();
        return false;
    }

}
