/*
 * Click handler for the period choices: it closes the popup, copies the chosen text to the period
 * label and passes the item's numeric tag to showPeriod.
 */
package com.lornelio.ehome.ui.healthy;

import android.view.View;
import android.widget.TextView;

class StepInfosItemClickListener implements View.OnClickListener {
	final StepInfosActivity activity;

	StepInfosItemClickListener(StepInfosActivity stepInfosActivity) {
		activity = stepInfosActivity;
	}

	@Override
	public void onClick(View v) {
		TextView itemView = (TextView) v;
		activity.popupWindow.dismiss();
		activity.periodTimeView.setText(itemView.getText());
		// The tag must be the string form of a whole number, or parseInt throws.
		activity.currentPeriod = Integer.parseInt(itemView.getTag().toString());
		activity.showPeriod(activity.currentPeriod);
	}
}
