// Stand-in for the Baidu search SDK's geocoder (an online service): reverse geocoding is computed from the
// stand-in's place list (the places within 3 km, nearest first; the address is the nearest one's) and
// answered on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class GeoCoder {
    private static final double RADIUS = 3000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() { }

    public static GeoCoder newInstance() { return new GeoCoder(); }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) { this.listener = listener; }

    public void destroy() { listener = null; }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) return false;
        ReverseGeoCodeResult r = new ReverseGeoCodeResult();
        r.location = option.location;
        List<PoiInfo> near = Places.near(option.location, RADIUS);
        r.poiList = near;
        r.address = near.isEmpty() ? "" : near.get(0).address;
        if (near.isEmpty()) r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        main.post(() -> {
            if (listener != null) listener.onGetReverseGeoCodeResult(r);
        });
        return true;
    }
}
