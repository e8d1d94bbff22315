// Stand-in for AMap's search SDK class com.amap.api.services.geocoder.GeocodeQuery: a forward query,
// a place name and the city to look in (none: anywhere).
package com.amap.api.services.geocoder;

public class GeocodeQuery {
	private final String locationName;
	private final String city;

	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
		this.city = city;
	}

	public String getLocationName() {
		return locationName;
	}

	public String getCity() {
		return city;
	}
}
