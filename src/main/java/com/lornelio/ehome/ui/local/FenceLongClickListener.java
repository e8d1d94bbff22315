/*
 * While the fence activity is in edit mode, a long press moves the fence center to the pressed
 * point and updates the address, the marker and the circle.
 */
package com.lornelio.ehome.ui.local;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;

class FenceLongClickListener implements AMap.OnMapLongClickListener {

	final MapFenceActivity activity;

	FenceLongClickListener(MapFenceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onMapLongClick(LatLng latLng) {
		// Long presses outside edit mode are ignored.
		if (activity.editing) {
			activity.latitude = latLng.latitude;
			activity.longitude = latLng.longitude;
			activity.reverseGeocode();
			activity.coordType = 2;
			// A null marker means no overlay exists yet, so createFenceOverlay is called instead
			// of moving parts that are not there.
			if (activity.centerMarker != null) {
				activity.centerMarker.setPosition(latLng);
				activity.fenceCircle.setCenter(latLng);
				activity.map.invalidate();
			} else {
				activity.createFenceOverlay();
			}
		}
	}

}
