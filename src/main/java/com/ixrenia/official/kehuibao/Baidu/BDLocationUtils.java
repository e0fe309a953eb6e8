package com.ixrenia.official.kehuibao.Baidu;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixrenia.official.kehuibao.Utils.CommLogger;

/**
 * Holds one Baidu LocationClient with the caller's listener registered. doLocation sets the
 * options; callers start and stop mLocationClient themselves once the location permission is
 * granted.
 */
public class BDLocationUtils {
    public LocationClient mLocationClient;

    public BDLocationUtils(Context context, BDAbstractLocationListener listener) {
        try {
            mLocationClient = new LocationClient(context.getApplicationContext());
            mLocationClient.registerLocationListener(listener);
        } catch (Exception e) {
            CommLogger.d("LocationClient " + e);
        }
    }

    /** Baidu coordinates with address, description and nearby POIs, one fix per request. */
    public void doLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        mLocationClient.setLocOption(option);
    }
}
