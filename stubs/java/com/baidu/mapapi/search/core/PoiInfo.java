// Stand-in for the Baidu search SDK's place (point of interest).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name, address, phoneNum, city;
    public LatLng location;

    public String getName() { return name; }
}
