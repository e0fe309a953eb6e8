// Stand-in for the Baidu Map SDK's marker image: it names the drawable or asset a marker is drawn with.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resId;
    final String assetName;

    BitmapDescriptor(int resId, String assetName) {
        this.resId = resId;
        this.assetName = assetName;
    }
}
