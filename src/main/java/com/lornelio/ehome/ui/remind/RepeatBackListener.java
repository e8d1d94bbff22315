/*
 * Closes the repeat-type page through finishPage when the title bar's back button is tapped,
 * without reporting any selection.
 */
package com.lornelio.ehome.ui.remind;

import android.view.View;

import com.lornelio.ehome.widget.title.BackTitleView;

class RepeatBackListener implements BackTitleView.OnBackClickListener {
    final SelectRepeatTypeActivity activity;
    RepeatBackListener(SelectRepeatTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackClick(View view) {
        activity.finishPage();
    }
}
