/*
 * Supplies AMap marker info windows for a LocalListView. The marker's attached object is read as
 * an Integer index into items, and the DeviceLocation at that index is shown in a
 * WatchOperateView.
 */
package com.lornelio.ehome.widget;

import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.Marker;
import com.lornelio.ehome.model.DeviceLocation;

import java.util.ArrayList;

class MarkerInfoAdapter implements AMap.InfoWindowAdapter {

	final LocalListView view;

	final ArrayList items;

	MarkerInfoAdapter(LocalListView listView,
			ArrayList items) {
		this.view = listView;
		this.items = items;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		View localView = null;
		// A marker without an attached object gets no custom window view.
		if (marker.getObject() == null) {
			localView = null;
		} else {
			// Throws if the object is not an Integer or the index is outside items.
			int i = ((Integer) marker.getObject()).intValue();
			localView = new WatchOperateView(this.view.getContext(),
					(DeviceLocation) this.items.get(i));
		}
		return localView;
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

}
