/*
 * Popup dismiss listener that clears the selected state of the activity's period label when the
 * popup closes.
 */
package com.lornelio.ehome.ui.healthy;

import android.widget.PopupWindow;

class StepInfosDismissListener implements PopupWindow.OnDismissListener {
	final StepInfosActivity activity;

	StepInfosDismissListener(StepInfosActivity stepInfosActivity) {
		activity = stepInfosActivity;
	}

	@Override
	public void onDismiss() {
		activity.periodTimeView.setSelected(false);
	}
}
