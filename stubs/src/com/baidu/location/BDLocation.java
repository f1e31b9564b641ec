// Stand-in for the Baidu location SDK (plain stand-in reading Android's LocationManager).
package com.baidu.location;

/**
 * Holds only the type and coordinates, unlike Baidu's BDLocation, which also carries accuracy,
 * address and more.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeServerError = 167;
    private int locType = TypeServerError;
    private double latitude, longitude;

    public int getLocType() { return locType; }
    public void setLocType(int t) { locType = t; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double v) { latitude = v; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double v) { longitude = v; }
}
