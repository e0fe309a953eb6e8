// Stand-in for the Baidu Map SDK's coordinate (BD-09 latitude and longitude).
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude, longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Distance to another point in metres (haversine, mean earth radius). */
    public double distanceTo(LatLng o) {
        double r = 6371000, dLat = Math.toRadians(o.latitude - latitude), dLon = Math.toRadians(o.longitude - longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(latitude)) * Math.cos(Math.toRadians(o.latitude)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    @Override
    public String toString() { return latitude + "," + longitude; }
}
