/*
 * Closes the video reminder page with finish() when the title bar's back button is tapped.
 */
package com.lornelio.ehome.ui.remind;

import android.view.View;

import com.lornelio.ehome.widget.title.BackTitleView;

class VideoBackListener implements BackTitleView.OnBackClickListener {
    final RemindVideoShowActivity activity;
    VideoBackListener(RemindVideoShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick(View view) {
        activity.finish();
    }
}
