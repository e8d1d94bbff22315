package com.lornelio.ehome.ui.set;

import android.view.View;

import com.lornelio.ehome.widget.title.BackTitleView;

/**
 * Sends the title bar's back tap to the activity's finishPage.
 */
class PrivacyBackListener implements BackTitleView.OnBackClickListener {
    
    final PrivacyActivity activity;

    PrivacyBackListener(PrivacyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick(View view) {
        activity.finishPage();
    }
}
