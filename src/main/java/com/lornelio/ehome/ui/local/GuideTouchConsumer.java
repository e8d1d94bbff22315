/*
 * Consumes every touch on the overlay shown when the user has no watches, so the map beneath
 * cannot be used.
 */
package com.lornelio.ehome.ui.local;

import android.view.MotionEvent;
import android.view.View;

class GuideTouchConsumer implements View.OnTouchListener {

	final LocalMapFragment owner;

	GuideTouchConsumer(LocalMapFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}

}
