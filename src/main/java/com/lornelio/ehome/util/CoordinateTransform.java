/*
 * Converts WGS84 latitude and longitude into GCJ-02 by adding an offset built from polynomial and
 * sine series around longitude 105, latitude 35, which is then turned into degrees using the
 * ellipsoid constants below. Points outside a latitude/longitude box around China are copied
 * unchanged. The caller passes a result array of at least two slots; index 0 receives latitude and
 * index 1 longitude.
 */
package com.lornelio.ehome.util;

/**
 * 将WGS84坐标系的经纬度坐标转换成GCJ-02的经纬度坐标
 */
public class CoordinateTransform {
    static final double PI = 3.141592653589793;
    static final double EARTH_RADIUS = 6378245.0;
    static final double ECCENTRICITY_SQUARED = 0.006693421622965943;

    public static void transform(double wgsLat, double wgsLon, double[] gcjResult){
        // Limits are exclusive, so longitude 72.004 itself still counts as inside the box.
        if(isOutOfChina(wgsLat, wgsLon)){
            gcjResult[0] = wgsLat;
            gcjResult[1] = wgsLon;
        } else{
            double dLat = transformLat(wgsLon - 105.0, wgsLat- 35.0);
            double dLon = transformLng(wgsLon - 105.0, wgsLat - 35.0);
            double radLat = wgsLat / 180.0 * PI;
            double sinLat = Math.sin(radLat);
            double magic = 1 - ECCENTRICITY_SQUARED * sinLat * sinLat;
            double sqrtMagic = Math.sqrt(magic);
            // Divides by the meridian radius of curvature a(1−e²)/(1−e²sin²φ)^1.5 times π/180,
            // which turns the latitude offset into degrees.
            dLat = (dLat * 180.0) / ((EARTH_RADIUS * (1- ECCENTRICITY_SQUARED)) / (magic * sqrtMagic) * PI);
            // Longitude uses the parallel radius a/√(1−e²sin²φ)·cosφ, so the same offset gives
            // more degrees nearer the pole.
            dLon = (dLon * 180.0) / (EARTH_RADIUS / sqrtMagic * Math.cos(radLat) * PI);
            gcjResult[0] = wgsLat + dLat;
            gcjResult[1] = wgsLon + dLon;
        }
    }
    private static boolean isOutOfChina(double lat, double lon){
        if (lon < 72.004 || lon > 137.8347)
            return true;
        if (lat < 0.8293 || lat > 55.8271)
            return true;
        return false;
    }


    private static double transformLat(double x, double y){
        double ret = -100.0 + 2.0* x + 3.0 * y + 0.2 *y * y + 0.1 *x* y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 *x* PI) + 20.0 *Math.sin(2.0 *x* PI)) *2.0 / 3.0;
        ret += (20.0 * Math.sin(y* PI) + 40.0* Math.sin(y / 3.0 * PI)) * 2.0/ 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 *Math.sin(y * PI / 30.0)) * 2.0/ 3.0;
        return ret;
    }
    private static double transformLng(double x, double y){
        double ret = 300.0 + x + 2.0* y + 0.1*x* x + 0.1*x* y + 0.1* Math.sqrt(Math.abs(x));
        ret += (20.0* Math.sin(6.0 *x* PI) + 20.0 *Math.sin(2.0 *x* PI)) *2.0 / 3.0;
        ret += (20.0 *Math.sin(x* PI) + 40.0 *Math.sin(x/ 3.0 * PI)) *2.0 / 3.0;
        ret += (150.0 *Math.sin(x/ 12.0 * PI) + 300.0 *Math.sin(x /30.0 *PI)) *2.0 / 3.0;
        return ret;
    }

}
