/*
 * Wheel callback that ignores the index and calls the activity's onTimeSelected.
 */
package com.lornelio.ehome.ui.remind;

import kankan.wheel.widget.WheelView;

class RemindShowWheelListener implements WheelView.a_2 {

	final RemindShowActivity activity;
	
	RemindShowWheelListener( RemindShowActivity activity ){
		this.activity = activity;
	}
	
	@Override
	public void a(int index) {
		activity.onTimeSelected();
	}

}
