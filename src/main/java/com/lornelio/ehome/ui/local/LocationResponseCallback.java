/*
 * Applies a location reply to the watch at a fixed list position. Each success redraws only the
 * self marker and stores battery data. In local mode it then stores the latest position and marks
 * it. In track mode it converts each point, stores the latest position with the last point, draws
 * a line and adds a rotated marker for each segment.
 */
package com.lornelio.ehome.ui.local;

import android.graphics.Color;

import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.lornelio.ehome.R;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.UserLocationResponse;
import com.lornelio.ehome.util.GeoUtils;
import com.lornelio.ehome.util.Logger;
import com.lornelio.ehome.util.ToastUtil;

class LocationResponseCallback extends EventCallback {

	final LocalMapFragment owner;
	/**
	 * position indexes owner.watchList as it stood when the request was sent; type is the mode
	 * sent with it.
	 */
	final int position;
	final int type;

	LocationResponseCallback(LocalMapFragment owner, int position, int type) {
		super();
		this.owner = owner;
		this.position = position;
		this.type = type;
	}

	@Override
	public void onSuccess(int actionType, AbstractResponse response) {
		UserLocationResponse resopnse = (UserLocationResponse) response;
		// parseEverySelf runs before any field of the response is read.
		resopnse.parseEverySelf();
		// showLocationMarker clears the map, removing any previous track and its markers, so
		// trackMarkers is reset to match.
		owner.showLocationMarker();
		owner.trackMarkers = null;
		owner.watchList.get(position).battery = resopnse.battery;
		owner.watchList.get(position).lastTime = resopnse.batteryTime;
		if (type == LocalMapFragment.MODE_LOCAL) {
			owner.watchList.get(position).x = resopnse.x;
			owner.watchList.get(position).y = resopnse.y;
			owner.watchList.get(position).type = resopnse.type;
			owner.watchList.get(position).localTime = resopnse.time;
			Logger.info("", "x is " + resopnse.x + ", y is " + resopnse.y);
			// A zero in either x or y counts as no position: x 0 with y 30 still shows the toast
			// instead of a marker.
			if (resopnse.x != 0 && resopnse.y != 0) {
				// 标记当前这个点
				owner.listView.showMarker(position, true);
			} else {
				ToastUtil.showToast(owner.getActivity(), "无法定位到该位置");
			}
		} else if (type == LocalMapFragment.MODE_TRACK) {
			if (resopnse.pointList.size() == 0) {
				ToastUtil.showToast(owner.getActivity(), "轨迹数据暂无");
			} else {
				// Each point is built as LatLng(points[0], points[1]) and converted by GeoUtils
				// according to that point's own type.
				LatLng[] orignalTrackPoints = new LatLng[resopnse.pointList
						.size()];
				for (int i = 0; i < resopnse.pointList.size(); i++) {
					double[] currentPoints = resopnse.pointList.get(i).points;
					int currentType = resopnse.pointList.get(i).type;
					orignalTrackPoints[i] = new LatLng(currentPoints[0],
							currentPoints[1]);
					orignalTrackPoints[i] = GeoUtils.convertCoordinate(
							orignalTrackPoints[i], currentType);
					// The latest position is copied and the marker shown, with false instead of
					// true, only when the loop reaches the last point.
					if (i == resopnse.pointList.size() - 1) {
						owner.watchList.get(position).x = resopnse.x;
						owner.watchList.get(position).y = resopnse.y;
						owner.watchList.get(position).type = resopnse.type;
						owner.watchList.get(position).localTime = resopnse.time;
						owner.listView.showMarker(position, false);
					}
				}
				// A single point gets no line and no markers; n points get n - 1 segment markers,
				// so 5 points give 4.
				if (orignalTrackPoints.length > 1) {
					PolylineOptions polylineOption = new PolylineOptions()
							.width(4.0f).color(Color.parseColor("#AAE60012"))
							.add(orignalTrackPoints);
					owner.map.addPolyline(polylineOption);
					owner.trackMarkers = new Marker[resopnse.pointList.size() - 1];
					for (int i = 0; i < orignalTrackPoints.length - 1; i++) {
						owner.trackMarkers[i] = owner.map
								.addMarker(new MarkerOptions()
										.position(orignalTrackPoints[i])
										.anchor(0.5f, 0.5f));
						// Each marker is rotated by the screen angle from its point to the next
						// one, which is why the last point gets no marker.
						owner.trackMarkers[i].setRotateAngle(GeoUtils
								.computeScreenAngle(owner.getActivity(),
										owner.map, orignalTrackPoints[i],
										orignalTrackPoints[i + 1]));
						owner.trackMarkers[i].setIcon(BitmapDescriptorFactory
								.fromResource(R.drawable.local_point));
					}
				}
			}
		}
	}

	@Override
	public void onFailed(int actionType, int errorMessageResId,
			AbstractResponse response) {
		// Failure only shows the error toast; the map and the list entry are left unchanged.
		ToastUtil.showToastRes(owner.getActivity(), errorMessageResId);
	}
}
