// Stand-in for the Baidu Map SDK's map state change: a new centre and/or zoom applied to the current state.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    final LatLng target;
    final Float zoom;

    MapStatusUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus s) {
        return new MapStatus(target == null ? s.target : target, zoom == null ? s.zoom : zoom);
    }
}
