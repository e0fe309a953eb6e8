// Stand-in for the Baidu Map SDK's marker options (position, image, scale, z order, draggable).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    LatLng position;
    BitmapDescriptor icon;
    float scaleX = 1, scaleY = 1;
    int zIndex;
    boolean draggable;

    public MarkerOptions position(LatLng position) { this.position = position; return this; }

    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }

    public MarkerOptions scaleX(float scaleX) { this.scaleX = scaleX; return this; }

    public MarkerOptions scaleY(float scaleY) { this.scaleY = scaleY; return this; }

    public MarkerOptions zIndex(int zIndex) { this.zIndex = zIndex; return this; }

    public MarkerOptions draggable(boolean draggable) { this.draggable = draggable; return this; }

    @Override
    Overlay create() {
        Marker m = new Marker();
        m.position = position;
        m.zIndex = zIndex;
        return m;
    }
}
