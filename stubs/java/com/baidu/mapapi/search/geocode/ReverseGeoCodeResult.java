// Stand-in for the Baidu search SDK's reverse geocoding result: the address at a point and the places near it.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {
    String address;
    LatLng location;
    List<PoiInfo> poiList;

    public String getAddress() { return address; }

    public LatLng getLocation() { return location; }

    public List<PoiInfo> getPoiList() { return poiList; }
}
