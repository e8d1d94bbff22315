/*
 * Groups stateless helpers for the map screens. They cover reverse geocoding with the platform
 * Geocoder, correcting coordinates with CoordinateTransform, working out the on-screen bearing
 * between two map points, and converting between AMap's LatLng and LatLonPoint. Other helpers
 * build small HTML snippets for Html.fromHtml, format distances in 米 and 公里, format timestamps,
 * and read trimmed EditText input. The two color constants are in the form wrapWithColor expects.
 */
package com.lornelio.ehome.util;

import android.content.Context;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.text.Html;
import android.text.Spanned;
import android.widget.EditText;

import com.amap.api.location.core.GeoPoint;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.lornelio.ehome.R;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GeoUtils
{
	
	public static final String COLOR_BLACK = "#000000";
	public final static String COLOR_GRAY = "#808080";
	
	/**
	 * 地理编码的查询
	 */
	public static Address reverseGeocode(Context context, double latitude, double longitude) {
		// The int cast truncates to millionths of a degree, so 39.9087654321 becomes 39908765 and
		// is read back below as 39.908765.
		GeoPoint geoPoint = new GeoPoint((int) (latitude * 1E6),
				(int) (longitude * 1E6));
		
		Address address = null;
		Geocoder geoCoder = new Geocoder (context);
		double latitude1 = (double)geoPoint.getLatitudeE6() / 1E6;
		double longitude1 = (double)geoPoint.getLongitudeE6() / 1E6;
		List<Address> addr;
		try
		{
			// Asks for up to three candidates and keeps only the first. The result is null when
			// the list is empty or an IOException is thrown.
			addr = geoCoder.getFromLocation(latitude1, longitude1, 3);
			if(addr.size() != 0){
				address = addr.get(0);
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		
		return address;
	}
	
	public static LatLng convertCoordinate(LatLng location, final int source_type) {
		// Any source type other than 2 goes through CoordinateTransform.transform, which writes
		// the new latitude and longitude into latlng; for type 2 the same object is returned.
		if (source_type != 2) {
			double latlng[] = new double[2];
			CoordinateTransform.transform(location.latitude, location.longitude, latlng);
			location = new LatLng(latlng[0], latlng[1]);
		}
		return location;
	}
	
	public static int computeScreenAngle(Context context, AMap aMap,
			LatLng from, LatLng to) {
		double angle = 0;
		
		Point from_s = aMap.getProjection().toScreenLocation(from);
		Logger.debug("", "from_s.x = " + from_s.x + " from_s.y = " + from_s.y);
		Point to_s = aMap.getProjection().toScreenLocation(to);
		Logger.debug("", "to_s.x = " + to_s.x + " to_s.y = " + to_s.y);
		
		// Builds a reference point straight above from_s, offset by the d_64 dimension in pixels,
		// so the triangle's angle at from_s is measured from screen-up.
		Point from_t = new Point(from_s.x, (int)(from_s.y - context.getResources().getDimensionPixelSize(R.dimen.d_64)));
		double d1 = screenDistance(from_t, from_s);
		double d2 = screenDistance(from_s, to_s);
		double d3 = screenDistance(to_s, from_t);
		// This angle is in radians, between 0 and π, and is turned into degrees in the branches
		// below.
		angle = lawOfCosinesAngle(d1, d2, d3);
		
		// When the target is to the right of the start, the angle is flipped, so degrees count
		// counterclockwise from up: a target straight to the right gives 90, which is returned as
		// 270.
		if(from_s.x < to_s.x) {
			angle = Math.toDegrees(angle);
			angle = 360 - angle;
			return (int)angle;
		} else if(from_s.x > to_s.x) {
			angle = Math.toDegrees(angle);
			return (int)angle;
		} else {
			// On the same column, the code returns 180 when the target is below and 0 otherwise,
			// which includes identical points. This also avoids the NaN that a zero distance would
			// produce.
			if(from_s.y < to_s.y) {
				return 180;
			} else {
				return 0;
			}
		}
	}
	
	private static double screenDistance(Point from, Point to) {
		double distance = Math.sqrt((from.x - to.x) * (from.x - to.x) + (from.y - to.y) * (from.y - to.y));
		return Math.abs(distance);
	}
	
	// angle between the sides d1 and d2, opposite to d3
	private static double lawOfCosinesAngle(double d1, double d2, double d3) {
		// Gives NaN when d1 or d2 is zero, because of the division by zero.
		return Math.acos((d1 * d1 + d2 * d2 - d3 * d3) / (2.0 * d1 * d2));
	}
	
	public static String getTrimmedText (EditText editText) {
		// Returns an empty string for a null widget, null text or text that is only whitespace, so
		// callers never get null.
		if (editText == null || editText.getText() == null) {
			return "";
		}
		
		String text = editText.getText().toString().trim();
		if (text == null || text.equals("")) {
			return "";
		}
		return text;
	}
	
	public static Spanned toHtmlSpanned(String html) {
		if (html == null) {
			return null;
		}
		// Newlines become <br /> before parsing, because Html.fromHtml treats a raw newline as
		// plain whitespace. A null input returns null.
		html = html.replace("\n", GeoUtils.lineBreak());
		return Html.fromHtml(html);
	}

	public static String wrapWithColor(String text, String colorCode) {
		StringBuffer buffer = new StringBuffer();
		// For example, wrapWithColor("hi", COLOR_GRAY) gives <font color=#808080>hi</font>.
		buffer.append("<font color=").append(colorCode).append(">")
		        .append(text).append("</font>");
		return buffer.toString();
	}

	public static String lineBreak() {
		return "<br />";
	}

	public static String nonBreakingSpaces(int count) {
		StringBuilder s = new StringBuilder();
		// A count of zero or less gives an empty string.
		for (int i = 0; i < count; i++) {
			s.append("&nbsp;");
		}
		return s.toString();
	}
	
	public static String formatDistance(int meters) {
		String distance;
		// Above 10000 the kilometres are truncated by integer division, so 12345 gives 12公里, while
		// exactly 10000 falls to the next branch and gives 10.0公里.
		if (meters > 10000)
			distance = meters / 1000 + "公里";
		else
			if (meters > 1000) {
				// One decimal place, so 1234 gives 1.2公里.
				float x = meters / 1000.0f;
				DecimalFormat df = new DecimalFormat("##0.0");
				distance = df.format(x) + "公里";
			} else
				if (meters > 100)
					distance = meters / 50 * 50 + "米";
				else {
					// Rounds down to a multiple of 10, so 57 gives 50米, and any result of 0 is
					// shown as 10米, as with 7.
					meters = meters / 10 * 10;
					distance = (meters == 0 ? 10 : meters) + "米";
				}
		return distance;
	}
	
	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}
	
	public static LatLonPoint toLatLonPoint(LatLng latLng) {
		return new LatLonPoint(latLng.latitude, latLng.longitude);
	}
	
	public static LatLng toLatLng(LatLonPoint latLonPoint) {
		return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
	}
	
	public static ArrayList<LatLng> toLatLngList(List<LatLonPoint> latLonPointList) {
		ArrayList<LatLng> latLngList = new ArrayList<LatLng>();
		// A null list throws NullPointerException, and an empty list gives an empty result.
		for (LatLonPoint latLonPoint : latLonPointList) {
			latLngList.add(toLatLng(latLonPoint));
		}
		return latLngList;
	}
	
	public static String formatDateTime(long timeStamp) {
		// Formats the time in the device's default time zone, for example 2000-01-01 08:00:00.
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return dfs.format(new Date(timeStamp));
	}
	
}
