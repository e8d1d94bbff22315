/*
 * Wheel callback that ignores the index and only calls the activity's onTimeSelected.
 */
package com.lornelio.ehome.ui.remind;

import kankan.wheel.widget.WheelView;

class RemindShowWheelSimpleListener implements WheelView.a_2 {

	final RemindShowActivity activity;
	
	RemindShowWheelSimpleListener( RemindShowActivity activityLocal ){
		this.activity = activityLocal;
	}
	
	@Override
	public void a(int index) {
		activity.onTimeSelected();
	}

}
