/*
 * Tapping the local map hides the marker info shown by the list view.
 */
package com.lornelio.ehome.ui.local;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;

class MapClickListener implements AMap.OnMapClickListener {

	final LocalMapFragment owner;

	MapClickListener(LocalMapFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onMapClick(LatLng latLng) {
		owner.listView.hideMarkerInfo();
	}

}
