/*
 * Wheel callback that ignores the index, calls onTimeSelected and then calls a(true) on the
 * activity's dayWheel.
 */
package com.lornelio.ehome.ui.remind;

import kankan.wheel.widget.WheelView;

class RemindShowWheelRefreshAltListener implements WheelView.a_2 {

	final RemindShowActivity activity;
	
	RemindShowWheelRefreshAltListener( RemindShowActivity activity ){
		this.activity = activity;
	}
	
	@Override
	public void a(int index) {
		activity.onTimeSelected();
		activity.dayWheel.a(true);
	}

}
