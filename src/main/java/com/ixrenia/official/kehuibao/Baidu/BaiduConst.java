package com.ixrenia.official.kehuibao.Baidu;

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
}
