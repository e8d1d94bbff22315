/*
 * Closes the owning sleep-info activity when the title bar's back control is tapped, holding that
 * activity for as long as the listener lives.
 */
package com.lornelio.ehome.ui.healthy;

import android.view.View;

import com.lornelio.ehome.widget.title.BackTitleView;

class BackClickListener implements BackTitleView.OnBackClickListener {

    final SleepInfosActivity activity;

    BackClickListener( final SleepInfosActivity activity ) {
        super();
        this.activity = activity;
    }

    @Override
    public void onBackClick( View v ) {
        activity.finish();
    }
}
