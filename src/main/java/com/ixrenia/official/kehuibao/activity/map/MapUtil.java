package com.ixrenia.official.kehuibao.activity.map;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ixrenia.official.kehuibao.Utils.CommUtils;

/**
 * Builds navigation intents for three external map apps. Each open method sends its intent only to
 * that app's package, so callers check the matching isXxxInstalled method first.
 */
public class MapUtil {
	//	高德地图包名
	public static final String PN_GAODE_MAP = "com.autonavi.minimap";
	//	百度地图包名
	public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
	//腾讯地图包名
	public static final String PN_TENCENT_MAP = "com.tencent.map";

	//是否安装高德地图
	public static boolean isGdMapInstalled() {
		return isInstallPackage(PN_GAODE_MAP);
	}

	public static boolean isBaiduMapInstalled() {
		return isInstallPackage(PN_BAIDU_MAP);
	}

	public static boolean isTencentMapInstalled() {
		return isInstallPackage(PN_TENCENT_MAP);
	}

	/**
	 * 判断是否安装目标应用
	 * @param packageName 目标应用安装后的包名
	 * @return 是否已安装目标应用
	 */
	private static boolean isInstallPackage(String packageName) {
		// Asks the package manager; the manifest's <queries> makes the map apps visible to it.
		try {
			CommUtils.getContext().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 百度坐标系 (BD-09) 与 高德坐标系 (GCJ-02)的转换
	 * 即 百度 转 谷歌、高德
	 * @param bd_lat
	 * @param bd_lon
	 * @returns {*[]}
	 */
	public static double[] bdToGaoDe(double bd_lat, double bd_lon) {
		double[] gd = new double[2];
		// This is not π. It is π scaled by 3000/180, about 52.36, and sets the frequency of the
		// small sine and cosine corrections.
		double PI = 3.14159265358979324 * 3000.0 / 180.0;
		// These 0.0065 and 0.006 offsets are removed here and added back in gaoDeToBaidu, so
		// changing one pair means changing the other.
		double x = bd_lon - 0.0065, y = bd_lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI);
		gd[0] = z * Math.cos(theta);
		gd[1] = z * Math.sin(theta);
		return gd;
	}

	/**
	 * 高德坐标系 (GCJ-02) 与百度坐标系 (BD-09) 的转换
	 * 即谷歌、高德 转 百度
	 * @param gd_lon
	 * @param gd_lat
	 * @returns {*[]}
	 */
	private static double[] gaoDeToBaidu(double gd_lon, double gd_lat) {
		// This mirrors bdToGaoDe: the same corrections with the opposite sign, then the offsets
		// added back. Index 0 comes from x (the first parameter) and index 1 from y (the second).
		double[] bd = new double[2];
		double PI = 3.14159265358979324 * 3000.0 / 180.0;
		double x = gd_lon;
		double y = gd_lat;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * PI);
		bd[0] = z * Math.cos(theta) + 0.0065;
		bd[1] = z * Math.sin(theta) + 0.006;
		return bd;
	}

	/**
	 * 调用高德导航页面
	 * @param context
	 * @param sLat
	 * @param sLon
	 * @param sName
	 * @param dLat
	 * @param dLon
	 * @param dName
	 */
	public static void openGaoDeNavi(Context context, double sLat,
	                                 double sLon, String sName, double dLat,
	                                 double dLon, String dName) {
//     驾车 &t=0 公交 &t=1 步行 &t=2 骑行 &t=3

		StringBuilder stringBuffer = new StringBuilder("amapuri://route/plan?");
		// A start latitude of exactly 0 means there is no start point. The start parameters are
		// then dropped and sName is never read.
		if (sLat != 0) {
			stringBuffer.append("sname=").append(Uri.encode(sName))
					.append("&slat=").append(sLat)
					.append("&slon=").append(sLon);
		}
		stringBuffer.append("&dlat=").append(dLat)
				.append("&dlon=").append(dLon)
				.append("&dname=").append(Uri.encode(dName))
				.append("&dev=").append("0")
				.append("&t=").append("0");
		// setPackage limits the intent to that one app. If it cannot handle the URI, startActivity
		// throws ActivityNotFoundException, which is not caught here.
		Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(stringBuffer.toString()));
		intent.setPackage("com.autonavi.minimap");
		context.startActivity(intent);
	}

	/**
	 * 调用腾讯导航页面
	 * @param context
	 * @param sLat
	 * @param sLon
	 * @param sName
	 * @param dLat
	 * @param dLon
	 * @param dName
	 */
	public static void openTencentMap(Context context, double sLat,
	                                  double sLon, String sName, double dLat,
	                                  double dLon, String dName) {
		//drive（驾车）、transit（公交）、walk（步行）和bike（骑行）
		StringBuilder stringBuffer = new StringBuilder("qqmap://map/routeplan?type=drive&policy=0&referer=TENCENT_MAP_REFERER");
		// Same rule as the other navi methods: a start latitude of 0 leaves out from and
		// fromcoord.
		if (sLat != 0) {
			stringBuffer.append("&from=").append(Uri.encode(sName))
					.append("&fromcoord=").append(sLat)
					.append(",").append(sLon);
		}
		stringBuffer.append("&to=").append(Uri.encode(dName))
				.append("&tocoord=").append(dLat)
				.append(",").append(dLon);
		Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(stringBuffer.toString()));
		intent.setPackage("com.tencent.map");
		context.startActivity(intent);
	}

	/**
	 * 调用百度导航页面
	 *
	 * @param context
	 * @param sLat
	 * @param sLon
	 * @param sName
	 * @param gDLat gd纬度
	 * @param gDLon gd经度
	 * @param dName
	 */
	public static void openBaiDuNavi(Context context, double sLat,
	                                 double sLon, String sName, double gDLat,
	                                 double gDLon, String dName) {
		// The destination is converted before the URI is built. The start is converted only when
		// sLat is non-zero.
		double[] gdLatLon = MapUtil.gaoDeToBaidu(gDLat, gDLon);
		double bDLat = gdLatLon[0];
		double bDLon = gdLatLon[1];
		//导航起点
		StringBuilder stringBuffer = new StringBuilder("baidumap://map/direction?mode=driving&");
		if (sLat != 0) {
			double[] gSdLatLon = MapUtil.gaoDeToBaidu(sLat, sLon);
			double bSDLat = gSdLatLon[0];
			double bSDLon = gSdLatLon[1];
			stringBuffer.append("origin=latlng:").append(bSDLat)
					.append(",").append(bSDLon)
					.append("|name:").append(Uri.encode(sName));
		}
		//导航终点
		stringBuffer.append("&destination=latlng:").append(bDLat)
				.append(",").append(bDLon)
				.append("|name:").append(Uri.encode(dName));//终点
		Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(stringBuffer.toString()));
		intent.setPackage("com.baidu.BaiduMap");
		context.startActivity(intent);
	}
}
