// Stand-in for the Baidu search service's place data: the small list of places that the geocoder and the
// place search of this stand-in look in.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class Places {
    private static final String[][] PLACES = {
            // name, address, city, latitude, longitude, phone
            {"天安门广场", "北京市东城区东长安街", "北京市", "39.909187", "116.403963", ""},
            {"王府井步行街", "北京市东城区王府井大街", "北京市", "39.915599", "116.417227", "010-65125000"},
            {"北京站", "北京市东城区毛家湾胡同甲13号", "北京市", "39.908722", "116.433856", "12306"},
            {"外滩", "上海市黄浦区中山东一路", "上海市", "31.240018", "121.497986", ""},
            {"人民广场", "上海市黄浦区人民大道", "上海市", "31.232241", "121.475524", ""},
            {"上海站", "上海市静安区秣陵路303号", "上海市", "31.255994", "121.462502", "12306"},
            {"天河城", "广州市天河区天河路208号", "广州市", "23.138203", "113.330002", "020-85590388"},
            {"广州塔", "广州市海珠区阅江西路222号", "广州市", "23.112223", "113.331084", "020-89338222"},
            {"深圳湾公园", "深圳市南山区滨海大道", "深圳市", "22.521934", "113.955631", ""},
            {"西湖", "杭州市西湖区龙井路1号", "杭州市", "30.252460", "120.147887", ""},
    };

    private Places() { }

    static PoiInfo poi(String[] p) {
        PoiInfo i = new PoiInfo();
        i.name = p[0];
        i.address = p[1];
        i.city = p[2];
        i.location = new LatLng(Double.parseDouble(p[3]), Double.parseDouble(p[4]));
        i.phoneNum = p[5];
        return i;
    }

    /** Places within radius metres of a point, nearest first. */
    public static List<PoiInfo> near(LatLng at, double radius) {
        List<PoiInfo> out = new ArrayList<>();
        for (String[] p : PLACES) {
            PoiInfo i = poi(p);
            if (i.location.distanceTo(at) <= radius) out.add(i);
        }
        out.sort(Comparator.comparingDouble(i -> i.location.distanceTo(at)));
        return out;
    }

    /** Places of a city (any city when null or empty) whose name or address contains the keyword. */
    public static List<PoiInfo> search(String city, String keyword) {
        List<PoiInfo> out = new ArrayList<>();
        for (String[] p : PLACES) {
            boolean inCity = city == null || city.isEmpty() || p[2].startsWith(city) || city.startsWith(p[2]);
            if (inCity && keyword != null && !keyword.isEmpty() && (p[0].contains(keyword) || p[1].contains(keyword))) out.add(poi(p));
        }
        return out;
    }
}
