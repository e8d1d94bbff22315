// Stand-in for AMap's old location API (com.amap.api.location.AMapLocation): a fix, as the platform's
// Location that it extends.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	public AMapLocation(Location location) {
		super(location);
	}
}
