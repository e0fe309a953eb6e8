// Stand-in for the Baidu Map SDK's factory of marker images (from a drawable or an asset of the app).
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() { }

    public static BitmapDescriptor fromResource(int resId) { return new BitmapDescriptor(resId, null); }

    public static BitmapDescriptor fromAssetWithDpi(String assetName) { return new BitmapDescriptor(0, assetName); }
}
