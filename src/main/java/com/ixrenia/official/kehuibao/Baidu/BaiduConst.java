package com.ixrenia.official.kehuibao.Baidu;

import com.baidu.location.BDLocation;

/**
 * Holds the latest fix that MyLocationListener copies in; the strings start empty and the
 * coordinates start at zero.
 */
public class BaiduConst {
    //经纬度
    public static double LATITUDE;
    //经纬度
    public static double LONGITUDE;
    //详细地址
    public static String ADDRESS="";
    //城市
    public static String CITYNAME="";

    /**
     * True for a successful fix (GPS, network or offline). The listeners copy only those in, so a
     * failed result keeps the last one.
     */
    public static boolean isFix(BDLocation location) {
        int type = location.getLocType();
        return type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation
                || type == BDLocation.TypeOffLineLocation;
    }
}
