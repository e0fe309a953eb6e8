// Stand-in for the Baidu Location SDK result: a "no location" result (TypeServerError, no coordinates or address).
package com.baidu.location;

import java.util.List;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    public double getLatitude() { return 0; }
    public double getLongitude() { return 0; }
    public double getAltitude() { return 0; }
    public int getLocType() { return TypeServerError; }
    public int getSatelliteNumber() { return 0; }
    public int getOperators() { return 0; }
    public float getRadius() { return 0; }
    public float getSpeed() { return 0; }
    public float getDirection() { return 0; }
    public String getAddrStr() { return null; }
    public String getCity() { return null; }
    public String getTime() { return null; }
    public String getLocationDescribe() { return null; }
    public List<Poi> getPoiList() { return null; }
}
