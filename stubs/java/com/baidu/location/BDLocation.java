// Stand-in for the Baidu Location SDK result: the device's fix (GPS or network) that LocationClient read, or a
// "no location" result (TypeServerError, no coordinates or address).
package com.baidu.location;

import java.util.List;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final android.location.Location fix;

    public BDLocation() { this(null); }

    /** The result for a fix of the device's location providers (null: none). */
    BDLocation(android.location.Location fix) { this.fix = fix; }

    public double getLatitude() { return fix == null ? 0 : fix.getLatitude(); }
    public double getLongitude() { return fix == null ? 0 : fix.getLongitude(); }
    public double getAltitude() { return fix == null ? 0 : fix.getAltitude(); }
    public int getLocType() {
        if (fix == null) return TypeServerError;
        return android.location.LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
    }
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
