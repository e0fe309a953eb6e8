// Stand-in for the Baidu search SDK's geocoding result (an address to a point).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    String address;

    public String getAddress() { return address; }
}
