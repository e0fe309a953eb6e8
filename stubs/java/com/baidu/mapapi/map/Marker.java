// Stand-in for the Baidu Map SDK's marker on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    LatLng position;

    Marker() { }

    public void setPosition(LatLng position) { this.position = position; }
}
