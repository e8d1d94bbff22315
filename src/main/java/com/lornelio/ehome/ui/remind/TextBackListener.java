/*
 * Closes the text reminder page with finish() when the title bar's back button is tapped.
 */
package com.lornelio.ehome.ui.remind;

import android.view.View;

import com.lornelio.ehome.widget.title.BackTitleView;

class TextBackListener implements BackTitleView.OnBackClickListener {
    final RemindTextShowActivity activity;
    TextBackListener(RemindTextShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick(View view) {
        activity.finish();
    }
}
