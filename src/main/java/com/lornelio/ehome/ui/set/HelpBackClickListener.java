/*
 * Sends the help page's title-bar back tap to finishPage on the activity given to the constructor.
 */
package com.lornelio.ehome.ui.set;

import android.view.View;

import com.lornelio.ehome.widget.title.BackTitleView;

class HelpBackClickListener implements BackTitleView.OnBackClickListener {
    final HelpAndFeedbackActivity activity;

    HelpBackClickListener(HelpAndFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick(View v) {
        activity.finishPage();
    }
}
