/*
 * When the period popup closes, clears the selected state of the activity's period label so it no
 * longer appears pressed.
 */
package com.lornelio.ehome.ui.healthy;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final SleepInfosActivity activity;

    PopupDismissListener( final SleepInfosActivity activity ) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.periodTimeView.setSelected( false );

    }
}
