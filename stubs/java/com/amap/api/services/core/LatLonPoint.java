// Stand-in for AMap's search SDK class com.amap.api.services.core.LatLonPoint (the served search SDK
// asks AMap's servers for every query): a latitude and longitude.
package com.amap.api.services.core;

public class LatLonPoint {
	private double latitude;
	private double longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
