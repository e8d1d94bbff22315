// Stand-in for AMap's search SDK geocoder (com.amap.api.services.geocoder.GeocodeSearch). The served
// search SDK asks AMap's servers for every query, which can't be had; this answers forward and reverse
// queries from a small place list, places.txt beside this class on the classpath
// (name|address|latitude|longitude), through the same listener callbacks, on the main thread, with
// result code 0 for an answer.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int resultCode);

		void onGeocodeSearched(GeocodeResult result, int resultCode);
	}

	private static final int SUCCESS = 0;

	private static List<String[]> places;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	/** Places whose name or address holds the query's name (an equal name first), in the query's city. */
	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		String name = query.getLocationName() == null ? "" : query.getLocationName().trim();
		String city = query.getCity();
		List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
		if (name.length() > 0) {
			for (String[] place : places()) {
				if (!TextUtils.isEmpty(city) && !place[1].contains(city)) {
					continue;
				}
				if (place[0].contains(name) || place[1].contains(name)) {
					GeocodeAddress address = new GeocodeAddress(place[1],
							new LatLonPoint(Double.parseDouble(place[2]), Double.parseDouble(place[3])));
					if (place[0].equals(name)) {
						found.add(0, address);
					} else {
						found.add(address);
					}
				}
			}
		}
		final GeocodeResult result = new GeocodeResult(query, found);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGeocodeSearched(result, SUCCESS);
				}
			}
		});
	}

	/** The address of the place nearest to the query's point. */
	public void getFromLocationAsyn(final RegeocodeQuery query) {
		LatLonPoint point = query.getPoint();
		String[] nearest = null;
		double best = Double.MAX_VALUE;
		// AMap searches within the query's radius and reads its coordinate type; here both are
		// ignored and the nearest listed place answers at any distance.
		for (String[] place : places()) {
			double d = distance(point.getLatitude(), point.getLongitude(),
					Double.parseDouble(place[2]), Double.parseDouble(place[3]));
			if (d < best) {
				best = d;
				nearest = place;
			}
		}
		final RegeocodeResult result = new RegeocodeResult(query,
				new RegeocodeAddress(nearest == null ? "" : nearest[1]));
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onRegeocodeSearched(result, SUCCESS);
				}
			}
		});
	}

	/** Metres between two points on a sphere. */
	private static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static synchronized List<String[]> places() {
		if (places == null) {
			List<String[]> list = new ArrayList<String[]>();
			InputStream in = GeocodeSearch.class.getResourceAsStream("places.txt");
			if (in == null) {
				throw new IllegalStateException("places.txt is not on the classpath beside GeocodeSearch");
			}
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.length() == 0 || line.startsWith("#")) {
						continue;
					}
					String[] fields = line.split("\\|");
					if (fields.length == 4) {
						list.add(fields);
					}
				}
				reader.close();
			} catch (IOException e) {
				throw new IllegalStateException("places.txt cannot be read", e);
			}
			places = list;
		}
		return places;
	}
}
