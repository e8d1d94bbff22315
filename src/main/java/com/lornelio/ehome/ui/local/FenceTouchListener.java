/*
 * Records the finger's raw position on a view in the fence activity into the activity's tip
 * coordinates.
 */
package com.lornelio.ehome.ui.local;

import android.view.MotionEvent;
import android.view.View;

class FenceTouchListener implements View.OnTouchListener {

	final MapFenceActivity activity;

	FenceTouchListener(MapFenceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE
				|| event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.tipX = event.getRawX();
			// tipY is set only while it is still 0, from the first touch, shifted up by
			// sliderLimit; tipX follows every down and move event.
			if (activity.tipY == 0) {
				activity.tipY = event.getRawY() - activity.sliderLimit;
			}
		}
		// Returning false leaves the touch to the view's normal handling.
		return false;
	}
}
