/*
 * Handles the range buttons. The tapped one becomes selected, its index sets the fragment's track
 * range, and showFunctionPanel sends a new request.
 */
package com.lornelio.ehome.ui.local;

import android.view.View;

class TimeRangeClickListener implements View.OnClickListener {
	final LocalMapFragment owner;

	TimeRangeClickListener(LocalMapFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The tag is the index set by initRangeButtons.
		int ind = (Integer) v.getTag();
		for (int i = 0; i < owner.rangeButtons.length; i++) {
			if (i == ind) {
				owner.rangeButtons[i].setSelected(true);
				owner.timeRangeHours = timeRangeForIndex(i);
				owner.showFunctionPanel();
			} else {
				owner.rangeButtons[i].setSelected(false);
			}
		}
	}

	/**
	 * Maps index 0 to 6 hours, 1 to 12, 2 to 18 and 3 to 24; any other index falls back to 6.
	 */
	private int timeRangeForIndex(int ind) {
		int hours = 6;
		switch (ind) {
		case 1:
			hours = 12;
			break;
		case 2:
			hours = 18;
			break;
		case 3:
			hours = 24;
			break;
		default:
			break;
		}
		return hours;
	}
};
