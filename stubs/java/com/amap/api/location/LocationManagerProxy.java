// Stand-in for AMap's old location API (com.amap.api.location.LocationManagerProxy). The phone's
// position is a device: this passes on the fixes that the platform LocationManager reports, as
// AMapLocation, to the AMapLocationListener. AMap's own "lbs" provider is the platform's network
// provider.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

	private static LocationManagerProxy instance;

	private final Context appContext;
	private final LocationManager locationManager;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		appContext = context.getApplicationContext();
		locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
	}

	/** One proxy for the application, until destroy. */
	public static synchronized LocationManagerProxy getInstance(Context context) {
		if (instance == null || instance.appContext != context.getApplicationContext()) {
			instance = new LocationManagerProxy(context);
		}
		return instance;
	}

	public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		removeUpdates(listener);
		LocationListener platformListener = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(new AMapLocation(location));
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				listener.onStatusChanged(provider, status, extras);
			}

			@Override
			public void onProviderEnabled(String provider) {
				listener.onProviderEnabled(provider);
			}

			@Override
			public void onProviderDisabled(String provider) {
				listener.onProviderDisabled(provider);
			}
		};
		listeners.put(listener, platformListener);
		// AMap's "lbs" provider locates through AMap's own service; here it is the platform
		// network provider.
		String platformProvider = "lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
		locationManager.requestLocationUpdates(platformProvider, minTime, minDistance, platformListener, Looper.getMainLooper());
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener platformListener = listeners.remove(listener);
		if (platformListener != null) {
			locationManager.removeUpdates(platformListener);
		}
	}

	public void destroy() {
		for (LocationListener platformListener : listeners.values()) {
			locationManager.removeUpdates(platformListener);
		}
		listeners.clear();
		synchronized (LocationManagerProxy.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
