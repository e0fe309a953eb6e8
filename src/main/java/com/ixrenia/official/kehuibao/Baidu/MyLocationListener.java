/*
 * Turns each location callback into a multi-line log report and, for usable fixes, into the static
 * fields of BaiduConst that other code reads. onReceiveLocation builds the report in one buffer in
 * a fixed order: the common fields first, then a branch keyed on getLocType that adds
 * type-specific fields and a describe line, then the location description and any POI entries, and
 * finally a single Log.i call. BaiduConst.isFix decides whether the static fields change, so they
 * keep the newest successful fix this listener has seen rather than the newest callback.
 */
package com.ixrenia.official.kehuibao.Baidu;

import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;

import java.util.List;

/**
 * 继承抽象类BDAbstractLocationListener并重写方法onReceiveLocation
 */
public class MyLocationListener extends BDAbstractLocationListener {
    /**
     * Called for each location result. It logs a summary, then overwrites every BaiduConst field
     * when the result is a successful fix.
     */
    @Override
    public void onReceiveLocation(BDLocation location){
        // The initial capacity of 256 only avoids early regrowth; the buffer still expands for
        // long POI lists.
        StringBuffer sb = new StringBuffer(256);
        sb.append("time : ");
        sb.append(location.getTime());
        sb.append("\nerror code : ");
        // The raw type code is logged as the error code, so a failed report can be matched to the
        // branches below.
        sb.append(location.getLocType());
        sb.append("\nlatitude : ");
        sb.append(location.getLatitude());
        sb.append("\nlontitude : ");
        sb.append(location.getLongitude());
        sb.append("\nradius : ");
        sb.append(location.getRadius());
        // The branches are exclusive and all test the same type code. For example, a network fix
        // logs addr, operationers and describe but no speed or satellite count. A type that
        // matches none of the six branches adds no describe line at all.
        if (location.getLocType() == BDLocation.TypeGpsLocation){
            sb.append("\nspeed : ");
            sb.append(location.getSpeed());
            sb.append("\nsatellite : ");
            sb.append(location.getSatelliteNumber());
            sb.append("\nheight : ");
            sb.append(location.getAltitude());
            sb.append("\ndirection : ");
            sb.append(location.getDirection());
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            sb.append("\ndescribe : ");
            sb.append("gps定位成功");
        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
            sb.append("\naddr : ");
            sb.append(location.getAddrStr());
            //运营商信息
            sb.append("\noperationers : ");
            sb.append(location.getOperators());
            sb.append("\ndescribe : ");
            sb.append("网络定位成功");
        } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
            sb.append("\ndescribe : ");
            sb.append("离线定位成功，离线定位结果也是有效的");
        } else if (location.getLocType() == BDLocation.TypeServerError) {
            sb.append("\ndescribe : ");
            sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
        } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
            sb.append("\ndescribe : ");
            sb.append("网络不同导致定位失败，请检查网络是否通畅");
        } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
            sb.append("\ndescribe : ");
            sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
        }
        // Appended for every result, failed ones included.
        sb.append("\nlocationdescribe : ");
        //位置语义化信息
        sb.append(location.getLocationDescribe());
        List<Poi> list = location.getPoiList();// POI数据
        // A null list adds nothing, and an empty list logs size 0 with no poi lines. Each entry
        // logs its id, name and rank separated by spaces.
        if (list != null) {
            sb.append("\npoilist size = : ");
            sb.append(list.size());
            for (Poi p : list) {
                sb.append("\npoi= : ");
                sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
            }
        }
        Log.i("BaiduLocationApiDem", sb.toString());
        // These writes happen only for successful fixes, so a failed result keeps the last
        // stored coordinates, address and city.
        if (BaiduConst.isFix(location)) {
            BaiduConst.LONGITUDE=location.getLongitude();
            BaiduConst.LATITUDE=location.getLatitude();
            BaiduConst.ADDRESS=location.getAddrStr();
            BaiduConst.CITYNAME=location.getCity();
        }
    }

    /**
     * The empty body means hotspot connection messages are ignored.
     */
    @Override
    public void onConnectHotSpotMessage(String s, int i) {

    }
}
