package com.lornelio.ehome.ui.chat;

import android.view.View;

class ClickCloseListener implements View.OnClickListener {
    final ImageDetailActivity activity;

    ClickCloseListener(ImageDetailActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishPage();
    }

}
