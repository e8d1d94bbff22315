// Stand-in for AMap's old location API (com.amap.api.location.AMapLocationListener): the platform's
// LocationListener with the AMap fix callback.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
