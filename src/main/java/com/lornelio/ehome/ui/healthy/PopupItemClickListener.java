/*
 * Handles a choice in the period popup: it closes the popup, copies the chosen text to the period
 * label, and parses the item's tag as the integer period to show.
 */
package com.lornelio.ehome.ui.healthy;

import android.view.View;
import android.widget.TextView;

class PopupItemClickListener implements View.OnClickListener {

    final SleepInfosActivity activity;

    PopupItemClickListener( final SleepInfosActivity activity ) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick( View v ) {
        TextView textView = ( TextView ) v;
        activity.popupWindow.dismiss();
        activity.periodTimeView.setText( textView.getText() );
        activity.currentPeriod = Integer.parseInt( textView.getTag().toString() );
        activity.showPeriod( activity.currentPeriod );
    }
}
