/*
 * Runs a splash screen that shows an ad image chosen by a server and then opens MainActivity.
 * onCreate asks for location and phone-state permissions and starts location. Each location
 * callback gathers device and network details on a worker thread and passes them to getInfo, which
 * builds a JSON ad request and posts it. The response handler loads the first ad's image, reports
 * impressions and sets a touch listener that reports clicks and opens the ad's link. Success,
 * failure and exceptions all queue message 9999, which mainHandler turns into the move to
 * MainActivity three seconds later; onPause cancels that message and onRestart queues it again.
 */
package com.ixrenia.official.kehuibao;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.Poi;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.ixrenia.official.kehuibao.Baidu.BDLocationUtils;
import com.ixrenia.official.kehuibao.Baidu.BaiduConst;
import com.ixrenia.official.kehuibao.Bean.ResponseBean;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.Utils.MacgetUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Request;

public class AdvertisementWelcomActivity extends AppCompatActivity {
	/**
	 * Image resources for the pager, one per page; both pager adapters take their page count from
	 * its length.
	 */
	private int[] imags;
	/**
	 * Background colours paired by index with imags; TopHomeAdapter reads
	 * backgroundcolors[position], so this array must be at least as long as imags.
	 */
	private int[] backgroundcolors;
	private ViewPager viewPager;
	private ImageView welcomIv;
	private RelativeLayout welcomeI;
	private LinearLayout dotGroup;
	/**
	 * Index of the dot currently shown as selected, so onPageSelected can switch the previous dot
	 * off before lighting the new one.
	 */
	private int prePos;
	private List<ImageView> imageList;
	/**
	 * Runtime permissions asked for at start; if the user denies any of them, the splash finishes
	 * without going on.
	 */
	String[] permissions = {
			Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE

	};

	List<String> mPermissionList = new ArrayList<>();
	/**
	 * Links requestPermissions to the answer checked in onRequestPermissionsResult; results that
	 * carry any other code are ignored.
	 */
	private final int mRequestCode = 100;
	private BDAbstractLocationListener bdAbstractLocationListener;
	public LocationClient mLocationClient;
	private BDLocationUtils bdLocationUtils;
    /**
     * Screen size in pixels, set in initView; used as the ad width and height and as the __WIDTH__
     * and __HEIGHT__ values in click reports.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * Written by the identifier callback in onCreate and read when the ad request is built; until
     * that callback stores a value it is null.
     */
    private String oaidStr;

    @Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_act);
        //设置通知栏的颜色
        StatusBarUtil.setStatusBarColor(getWindow(),R.color.welcom_pink);
		// When the app already has a task and the launcher starts this activity again, the new
		// copy is dropped, so the user goes back to the running task instead of seeing a second
		// splash.
		if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        //设置全屏
        fullScreen(this);
        // Only the OAID from this callback is kept, in oaidStr; a null supplier returns early and
        // leaves oaidStr unchanged.
        MdidSdkHelper.InitSdk(getApplicationContext(), true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean support, IdSupplier idSupplier) {
                if (idSupplier == null) {
                    return;
                }
                String oaid = idSupplier.getOAID();
                String vaid = idSupplier.getVAID();
                String aaid = idSupplier.getAAID();
                StringBuilder builder = new StringBuilder();
                builder.append("support: ").append(idSupplier.isSupported() ? "true" : "false").append("\n");
                builder.append("OAID: ").append(oaid).append("\n");
                builder.append("VAID: ").append(vaid).append("\n");
                builder.append("AAID: ").append(aaid).append("\n");
                oaidStr = oaid;
                CommLogger.d("SdkDemo: ", builder.toString());
            }
        });
		/**
		 *开始使用百度定位
		 */
		bdAbstractLocationListener = new MyFragLocationListener();
		// bdLocationUtils must exist before initPermission runs, because initPermission calls
		// start on its location client.
		bdLocationUtils = new BDLocationUtils(this, bdAbstractLocationListener);
		bdLocationUtils.doLocation();

		// Location starts here at once if both permissions are already granted; otherwise it
		// starts after the user answers the request.
		initPermission();
		initView();
		initEventListener();
	}

	private void initPermission()  {
		mPermissionList.clear();//清空没有通过的权限
		//逐个判断你要的权限是否已经通过
		for (int i = 0; i < permissions.length; i++) {
			if (ContextCompat.checkSelfPermission(AdvertisementWelcomActivity.this,permissions[i])!= PackageManager.PERMISSION_GRANTED) {
				mPermissionList.add(permissions[i]);//添加还未授予的权限到mPermissionList中
			}
		}
		//申请权限
		if (mPermissionList.size()>0) {//有权限没有通过，需要申请
			// The answer arrives in onRequestPermissionsResult under mRequestCode, and location is
			// not started until then.
			ActivityCompat.requestPermissions(this,permissions,mRequestCode);
		} else {
			//说明权限都已经通过，开始定位
			bdLocationUtils.mLocationClient.start();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (mRequestCode== requestCode) {
			// One denial among the results is enough to finish; an empty result array, as when the
			// dialog is cancelled, leaves isdenny false, so location starts.
			boolean isdenny = false;
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
					isdenny = true;
				}
			}
			if (isdenny) {
				CommLogger.d("有权限没允许");
				// Finishing here ends the splash without opening MainActivity.
				finish();
			} else {
				bdLocationUtils.mLocationClient.start();
			}
		}
	}

	/**
	 * 控件的初始化
	 */
	private void initView() {
		// A single page: imags and backgroundcolors hold one entry each and must stay the same
		// length.
		imags = new int[]{R.mipmap.loading1};
		backgroundcolors = new int[]{Color.WHITE};
		viewPager = (ViewPager) this.findViewById(R.id.vp_welcom);
		welcomeI = (RelativeLayout) this.findViewById(R.id.rl_welcom);
		dotGroup = (LinearLayout) this.findViewById(R.id.ll_dot_group);
		welcomeI.setVisibility(View.VISIBLE);
		welcomIv = (ImageView) this.findViewById(R.id.iv_welcome);
        // Pixel size of the default display, read once; the values are later sent as strings such
        // as "1080" and "2340".
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        defaultDisplay.getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
	}
    /**
     * 广告参数
     */
	public void getInfo(String width,String height,String ip,String latitude,String longitude,String carriername,String operatorcode,String networklass,String devicebrand,String systemmodel,String systemversion,String imei,String androidid, String oaid,String macaddress ){
		/**
		 * 广告参数
		 */
		JSONObject seriAd_banner = new JSONObject();
		// Builds the banner impression, app, device with geo, and user blocks as separate
		// JSONObjects, then nests them into seri at the end; this impression id and the request id
		// are each drawn separately from GetRandomKey.
		seriAd_banner.put("id", GetRandomKey.getRandomnumber(10));
		//开屏广告id
		seriAd_banner.put("tagid", "YOUR_TAG_ID");
		//广告宽度
		seriAd_banner.put("w", width);
		//广告高度
		seriAd_banner.put("h", height);

		JSONObject seriAd_video = new JSONObject();
		seriAd_video.put("w", "");
		seriAd_video.put("h", "");
		seriAd_video.put("minduration", "");
		seriAd_video.put("maxduration", "");
		seriAd_video.put("maxlength", "");
		seriAd_video.put("mimes", "");
		seriAd_video.put("delivery", "");

		seriAd_banner.put("bidfloor", "");
		seriAd_banner.put("bidfloorcur", "");

		JSONObject seriApp = new JSONObject();
		//app id
		seriApp.put("id", "YOUR_APP_ID");
		//app 名称
		seriApp.put("name", "客汇宝");
		//包名
		seriApp.put("bundle", "com.ixrenia.official.kehuibao");
		//版本号
		seriApp.put("ver", "4.2.5");
		//域名
		seriApp.put("domain", "");
		//应用下载链接
		seriApp.put("storeurl", "https://sj.qq.com/myapp/detail.htm?apkName=com.ixrenia.official.kehuibao");
		//关键词
		seriApp.put("keywords", "");
		seriApp.put("deeplinkmode", "0");

		// Device block: address, user agent, location, carrier, connection type, make, model, OS
		// version, screen size and the identifiers passed in.
		JSONObject seriDevice = new JSONObject();
		//真实IP
		seriDevice.put("ip", ip);
        CommLogger.d("广告参数 ip"+ip);
		//UA
		String userAgent = MacgetUtils.getUserAgent(this);
		seriDevice.put("ua", userAgent);
        CommLogger.d("广告参数 ua"+userAgent);
        //是否禁用跟踪
		seriDevice.put("dnt", "0");

		// Latitude and longitude arrive as strings made by concatenating doubles, for example
		// "31.23"; the other geo fields are sent empty.
		JSONObject seriGeo = new JSONObject();
		seriGeo.put("type", "1");
		//纬度
		seriGeo.put("lat", latitude);
		//经度
		seriGeo.put("lon", longitude);
        CommLogger.d("广告参数 lat"+latitude);
        CommLogger.d("广告参数 lon"+longitude);
		seriGeo.put("accuracy", "");
		seriGeo.put("country", "");
		seriGeo.put("region", "");
		seriGeo.put("city", "");
		seriDevice.put("geo", seriGeo);

		seriDevice.put("carrier", carriername);
		seriDevice.put("mccmnc", operatorcode);
		seriDevice.put("connectiontype", networklass);
		seriDevice.put("devicetype", "1");
		seriDevice.put("make", devicebrand);
		seriDevice.put("model", systemmodel);
		seriDevice.put("orientation", "1");
		seriDevice.put("os", "android");
		seriDevice.put("osv", systemversion);
		seriDevice.put("w", width);
		seriDevice.put("h", height);

		// Density comes from ScreenUtils and is stored as an int, unlike the other device values,
		// which are strings.
		int dpi = ScreenUtils.getScreenDensityDpi();
		seriDevice.put("dpi", dpi);
		seriDevice.put("idfa", "");

		//imei
		seriDevice.put("imei", imei);

		//andorid id
		seriDevice.put("androidid", androidid);

		//oaid
		seriDevice.put("oaid", oaid);

		//mac地址
		seriDevice.put("mac", macaddress);

		JSONObject seriUser = new JSONObject();
		seriUser.put("id", "");
		seriUser.put("buyeruid", "");
		seriUser.put("yob", "");
		seriUser.put("gender", "");
		//keywords用户关键字
		seriUser.put("keywords", "");

		// Top-level request: a one-element imp array holding the banner impression, plus the app,
		// device and user blocks and its own random id.
		JSONObject seri = new JSONObject();
		seri.put("id", GetRandomKey.getRandomnumber(10));
		JSONArray seriimp = new JSONArray();
		seriimp.add(seriAd_banner);
		seri.put("imp", seriimp);
		seri.put("app", seriApp);
		seri.put("device", seriDevice);
		seri.put("user", seriUser);
		seri.put("at", "0");
		seri.put("tmax", "");

		// The body is logged twice, first pretty-printed with nulls written out and then compact;
		// the compact form is the one that gets posted.
		CommLogger.d(JSON.toJSONString(seri, SerializerFeature.PrettyFormat,
				SerializerFeature.WriteMapNullValue,
				SerializerFeature.WriteDateUseDateFormat));
		CommLogger.d("请求数据："+seri.toJSONString());
		// The endpoint is the ad_domain string resource followed by a fixed path.
		String adurl=getString(R.string.ad_domain)+"/api/ad/v3.1/YOUR_APP_KEY";
		doPictures(adurl,userAgent,seri.toJSONString());
	}

	/**
	 * Forwards straight to getPictures with the same three arguments.
	 */
	public void  doPictures(String adurl,String userAgent,String bodys){
		HashMap<String, String> hashMap = new HashMap<>();
		getPictures(adurl,userAgent,bodys);
	};

	private void getPictures(String adurl,String userAgent,String bodys) {
		// Posts the JSON body to adurl; every exit of both callbacks queues message 9999, so the
		// splash moves on three seconds after a reply or a failure.
		NetRequest.postFormRequestwithHead3(adurl,userAgent,bodys, new NetRequest.DataCallBack(){
			@Override
			public void requestSuccess(String result)  {
				try {
					CommLogger.d("广告返回值"+result);
					// Only the first ad in the response is used; an empty ads list, a missing
					// image list or a parse error throws and lands in the catch, which still
					// queues the timer.
					ResponseBean responseBean = JSON.parseObject(result, ResponseBean.class);

					// admt 2 is the only type that gets an image; any other type shows no ad and
					// just waits for the timer.
					if(responseBean.getAds().get(0).getAdmt()==2){
						// Glide loads the first image URL into the splash image view, and FIT_XY
						// stretches it to the view's bounds.
						Glide.with(AdvertisementWelcomActivity.this).load(responseBean.getAds().get(0).getImgurl().get(0)).into(welcomIv);
						welcomIv.setScaleType(ImageView.ScaleType.FIT_XY);
						// Each impression tracking URL is hit once, as soon as the image load is
						// started rather than when it finishes.
						for (int i = 0; i <responseBean.getAds().get(0).getImptrack().size() ; i++) {
							showImptrack(responseBean.getAds().get(0).getImptrack().get(i));
						}
						//响应点击事件
						final float[] downXfloat = new float[1];
						final float[] downYfloat = new float[1];
						final float[] actionupXfloat = new float[1];
						final float[] actionupYfloat = new float[1];
						final long[] stattimestamp = new long[1];
						final long[] endtimestamp = new long[1];
						welcomIv.setOnTouchListener(new View.OnTouchListener() {
							@Override
							public boolean onTouch(View v, MotionEvent event) {
								// Returning true for every event keeps the later events of the
								// gesture coming to this listener.
								switch (event.getAction()) {
									case MotionEvent.ACTION_DOWN:
										downXfloat[0] = event.getX();
										downYfloat[0] = event.getY();
										stattimestamp[0] =System.currentTimeMillis();
										break;
									// Each down-and-up pair counts as a click, however far the
									// finger moved. Example: down at (120.0, 340.5) at 1000 ms and
									// up at (121.0, 341.0) at 1080 ms sends those four
									// view-relative coordinates as strings plus both timestamps.
									case MotionEvent.ACTION_UP:
										actionupXfloat[0] = event.getX();
										actionupYfloat[0] = event.getY();
										endtimestamp[0] =System.currentTimeMillis();
										openAdvertisement(downXfloat[0]+"",downYfloat[0]+"",actionupXfloat[0]+"",actionupYfloat[0]+"",
												responseBean.getAds().get(0).getAdct(),
												responseBean.getAds().get(0).getClickurl(),
												responseBean.getAds().get(0).getDeeplink(),
												stattimestamp[0],
												endtimestamp[0],
												responseBean.getAds().get(0).getClicktrack(),
												responseBean.getAds().get(0).getDeeplinktrack());
										break;
									default:
										break;
								}
								return true;
							}
						});
					}
					// Queued whether or not an image ad was shown; after 3000 ms
					// processMainHandleMessage opens MainActivity.
					mainHandler.sendEmptyMessageDelayed(9999, 3000);
				}catch (Exception e){
					mainHandler.sendEmptyMessageDelayed(9999, 3000);

				}


			}
			@Override
			public void requestFailure(Request request, IOException e) {
				// A network failure still leads to MainActivity after the same delay.
				mainHandler.sendEmptyMessageDelayed(9999, 3000);
			}
		});
	}

	/**
	 * 点击事件
	 */
	private void openAdvertisement(String downx,String downy,String upx,String upy,int actionadcttype,String clickurl,
						   String deeplink,long stattimestamp,long endtimestamp,List<String> clicktracks,List<String> deeplinktracks){
		CommLogger.d("actiondown_x:"+downx+"\n actiondown_y"+downy+"\nactionup_x"+upx+"\nactionup_y"+upy+"\n  adcttype::"+actionadcttype+"\n clickurl:"+clickurl+"\ndeeplink:"+deeplink);
		// Click tracking runs before any link is opened, once per URL, with the placeholders
		// filled from the tap.
		for (int i = 0; i < clicktracks.size(); i++) {
			showClicktrack(clicktracks.get(i),downx,downy,upx,upy,screenWidth+"",screenHeight+"",stattimestamp+"",endtimestamp+"");
		}
		// 广告操作类型
		if(actionadcttype==1||actionadcttype==2||actionadcttype==4){
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			Uri content_url = Uri.parse(clickurl);
			intent.setData(content_url);
			try {
				// Opening the link puts another activity on top, so onPause cancels the pending
				// jump; onRestart queues it again when the user comes back.
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// no app opens the link: the splash counts down to the main screen as usual
			}
		}
		if(actionadcttype==3){
			// A null deeplink gives an intent with no data; TextUtils.isEmpty below sends that
			// case to clickurl.
			Intent androidIntent = new Intent("android.intent.action.VIEW", deeplink == null ? null : Uri.parse(deeplink));
			androidIntent.addCategory(Intent.CATEGORY_BROWSABLE);
			// 查询是否处理意图
			if (androidIntent.resolveActivity(getPackageManager()) != null && !TextUtils.isEmpty(deeplink)) {
				androidIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(androidIntent);
                CommLogger.d("intent.resolveActivity(getPackageManager())!=null");
				for (int i = 0; i < deeplinktracks.size(); i++) {
					showdeeplinktrack(deeplinktracks.get(i));
                }
			} else {
                CommLogger.d("intent.resolveActivity(getPackageManager())====null");
				// Fallback: opens clickurl the same way as types 1, 2 and 4.
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				Uri content_url = Uri.parse(clickurl);
				intent.setData(content_url);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// no app opens the link: the splash counts down to the main screen as usual
				}
			}

		}

	}

	/**
	 * 上报展示曝光
	 */
	private void showImptrack(String url){
        CommLogger.d("imptrack url==="+url);
        // Fire-and-forget GET with no parameters; the response is only logged and a failure is
        // ignored.
        NetRequest.getFormRequest(url, new HashMap<String, Object>(),new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("showimptrack result==::" + result);
            }
            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }

	/**
	 * 上报deeplink
	 */
	private void showdeeplinktrack(String url){
        CommLogger.d("deeplink url==="+url);
        // Same GET as the impression report, but a failure is logged.
        NetRequest.getFormRequest(url, new HashMap<String, Object>(),new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("showdeeplinktrack result==::" + result);
            }
            @Override
            public void requestFailure(Request request, IOException e) {
				CommLogger.d("showdeeplinktrack failed==::" + e);
            }
        });
    }

	/**
	 * 上报点击事件
	 */
	private void showClicktrack(String url,String downx,String downy,String upx,String upy,String screenwidth,String screenheight,String clickstartTime,String clickendtimestamp){
		// Fills the tracking URL's macros: __DOWN_X__ becomes for example "120.0" and
		// __CLICK_TIME_START__ becomes the millisecond timestamp. replaceAll treats each macro as
		// a regex, which matches literally because each holds only letters and underscores. A
		// macro absent from the URL changes nothing.
		String clickurl = url.replaceAll("__DOWN_X__", downx)
				.replaceAll("__DOWN_Y__", downy)
				.replaceAll("__UP_X__", upx)
				.replaceAll("__UP_Y__", upy)
				.replaceAll("__WIDTH__", screenwidth)
				.replaceAll("__HEIGHT__", screenheight)
				.replaceAll("__CLICK_TIME_START__", clickstartTime)
				.replaceAll("__CLICK_TIME_END__", clickendtimestamp);
				CommLogger.d("clicktrack url==="+clickurl);
        NetRequest.getFormRequest(clickurl, new HashMap<String, Object>(),new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                CommLogger.d("showClicktrack result==::" + result);
            }
            @Override
            public void requestFailure(Request request, IOException e) {
				CommLogger.d("showClicktrack result== failed::" + e);
            }
        });
    }

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels the pending jump to MainActivity so it cannot fire while another screen, such as
		// an opened ad, is in front.
		mainHandler.removeMessages(9999);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// After the activity was stopped, the user gets one second before MainActivity opens
		// instead of the full three.
		mainHandler.sendEmptyMessageDelayed(9999, 1000);
	}

	/**
	 * Location callback: logs the fix, updates the shared BaiduConst values, then starts the ad
	 * request.
	 */
	class MyFragLocationListener extends BDAbstractLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			//Receive Location
			StringBuffer sb = new StringBuffer(256);
			sb.append("time : ");
			sb.append(location.getTime());
			sb.append("\nerror code : ");
			sb.append(location.getLocType());
			sb.append("\nlatitude : ");
			sb.append(location.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(location.getLongitude());
			sb.append("\nradius : ");
			sb.append(location.getRadius());
			// Extra fields are logged only for GPS and network fixes; the other result types add
			// just a description line.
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
			sb.append("\nlocationdescribe : ");
			sb.append(location.getLocationDescribe());//位置语义化信息
			List<Poi> list = location.getPoiList();// POI数据
			if (list != null) {
				sb.append("\npoilist size = : ");
				sb.append(list.size());
				for (Poi p : list) {
					sb.append("\npoi= : ");
					sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
				}
			}
			Log.i("BaiduLocationApiDem", sb.toString());
			// The shared coordinates, address and city in BaiduConst are overwritten only when
			// isFix accepts the result, so a failed fix keeps the earlier values.
			if (BaiduConst.isFix(location)) {
				BaiduConst.LONGITUDE=location.getLongitude();
				BaiduConst.LATITUDE=location.getLatitude();
				BaiduConst.ADDRESS=location.getAddrStr();
				BaiduConst.CITYNAME=location.getCity();
			}
			CommLogger.d("location===============================listener" +location.getCity());
			//获取手机机身参数
			new Thread(new Runnable() {
				public void run() {

					TelephonyManager telManager = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
					//运营商代码
					String simcompanycode = telManager.getSimOperator();
					//运营商
					String simcompany = MacgetUtils.getOperatorcodenumberWithUtils(PhoneUtils.getSimOperatorByMnc());
					//IP地址
					String ipaddress = MacgetUtils.getOutNetIP(AdvertisementWelcomActivity.this,0);
					//当前网络连接类型
					String netWorkClass = MacgetUtils.getNetWorkClass(AdvertisementWelcomActivity.this);
					//手机厂商
					String devicebrand = MacgetUtils.getDeviceBrand();
					//手机型号
					String systemModel = MacgetUtils.getSystemModel();
					//系统版本号
					String systemVersion = MacgetUtils.getSystemVersion();
					//IMEI
					String phoneIMEI = PhoneUtils.getIMEI();
					//android id
					String androidId = MacgetUtils.getAndroidId(AdvertisementWelcomActivity.this);
					//mac地址
					String macaddress = MacgetUtils.getMac(AdvertisementWelcomActivity.this);
					CommLogger.d("welcom 参数 width==" + screenWidth+ " height===" + screenHeight +
							"\n latatude===" + location.getLatitude()+
							"  longitude==="+location.getLongitude() +
							"\n运营商"+simcompany+
							"\n运营商code 4006"+simcompanycode+
							"\n IP地址"+ipaddress+
							"\n 网络连接类型"+netWorkClass+
							"\n手机型号"+systemModel+
							"\n手机厂商"+devicebrand+
							"\n系统版本号"+systemVersion+
							"\n 手机IMEI"+phoneIMEI+
							"\n android id"+androidId+
							"\n mac地址"+macaddress);
					// The location's own coordinates go into the request even when isFix rejected
					// them; oaidStr holds whatever the identifier callback has stored by this
					// point.
					getInfo(screenWidth+"",screenHeight+"",ipaddress,location.getLatitude()+"",location.getLongitude()+"",
							simcompany,simcompanycode,netWorkClass,devicebrand,systemModel,systemVersion,phoneIMEI,androidId,
							oaidStr,macaddress);

				}
			}
			).start();
		}

		@Override
		public void onConnectHotSpotMessage(String s, int i) {

		}
	}
	//倒计时的handler
	protected Handler mainHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// mainHandler is created while the activity is constructed on the main thread, so its
			// messages run there and may touch views.
			processMainHandleMessage(msg);
		}
	};

	/**
	 * 1111 hides the welcome container and shows the pager; 9999 opens MainActivity and finishes,
	 * which is where the ad flow ends.
	 */
	public void processMainHandleMessage(Message msg) {
		if (msg.what == 1111) {
			welcomeI.setVisibility(View.GONE);
			viewPager.setVisibility(View.VISIBLE);
		} else if (msg.what == 9999) {
			startActivity(new Intent(this,MainActivity.class));
			finish();

		}

	}

	/**
	 * 初始化新页面
	 */
	private void initViewPager() {
		// Builds one ImageView and one 8 dp dot per image, with a 10 dp gap before every dot
		// except the first.
		imageList = new ArrayList<>();
		dotGroup.removeAllViews();
		for (int i = 0; i < imags.length; i++) {
			ImageView image = new ImageView(this);
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			//设置ImageView中图片的来源
			image.setImageResource(imags[i]);
			//添加图片到集合当中
			imageList.add(image);
			//初始化点
			View point = new View(this);
			//设置默认背景
			point.setBackgroundResource(R.drawable.home_point_bg);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommUtils.dp2px(this, 8), CommUtils.dp2px(this, 8));
			if (i != 0) {
				params.leftMargin = CommUtils.dp2px(this, 10);
			}
			//设置点的大小
			point.setLayoutParams(params);
			//设置点未选中
			point.setEnabled(false);
			//把每个小点添加到线性布局中
			dotGroup.addView(point);
		}
		viewPager.setAdapter(new TopHomeAdapter());
		// position is always a multiple of the list size, so prePos is 0: with one image 50 % 1 is
		// 0, position is 50 and prePos is 0; with three images position is 48 and prePos is still
		// 0. An empty imags would divide by zero here.
		int position = 50 - (50 % imageList.size());
		//初始化一个默认位置
		viewPager.setCurrentItem(0, false);
		//计算出当前位置
		prePos = position % imageList.size();
		//默认选中第一个点
		dotGroup.getChildAt(prePos).setEnabled(true);
	}

	/**
	 * ViewPager的适配器
	 */
	class TopHomeAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// One page per image with no wraparound count; because imageList is built from imags,
			// the modulo in instantiateItem leaves position unchanged.
			return imags.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView image = imageList.get(position % imageList.size());
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					//如果点击的是最后一张图片
					if (position % imageList.size() == imageList.size() - 1) {
						CommUtils.showToast("点击了最后一张图片");
					}
				}
			});
			// Each page is a freshly inflated layout whose image and background are taken from
			// imags and backgroundcolors at position.
			View rl_welcom = View.inflate(AdvertisementWelcomActivity.this, R.layout.lastwelcomlayout, null);
			ImageView iv = (ImageView) rl_welcom.findViewById(R.id.iv_lastwelcom);
			RelativeLayout fl_tupianrongqi = (RelativeLayout) rl_welcom.findViewById(R.id.fl_tupianrongqi);
			iv.setImageResource(imags[position]);
			fl_tupianrongqi.setBackgroundColor(backgroundcolors[position]);
			Button btn = (Button) rl_welcom.findViewById(R.id.btn_lastwelcom);
			// Only the last page shows its button, which saves the installed flag and opens
			// MainActivity.
			if (position % imageList.size() == imageList.size() - 1) {
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//把是否第一次安装保存到SP中
						CommUtils.savePreference("isinstall", "installed");
						//跳转到首页
						startActivity(new Intent(AdvertisementWelcomActivity.this, MainActivity.class));
						finish();
					}
				});
			} else {
				btn.setVisibility(View.GONE);
			}
			// The view is new, so removeView finds nothing; addView attaches the page before it is
			// returned as its key, which matches the identity test in isViewFromObject.
			container.removeView(rl_welcom);
			container.addView(rl_welcom);
			return rl_welcom;
		}

		/**
		 * Does nothing, so a page view stays in the container once it has been added.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

	}


	/**
	 * 初始化事件监听
	 */
	private void initEventListener() {
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Reduces the pager position to a dot index; getChildAt returns null for an index
				// that has no dot, so the null checks skip dots that were never added.
				int newpos = position % imageList.size();
				//设置当前页选中
				if (dotGroup.getChildAt(prePos) != null) {
					dotGroup.getChildAt(prePos).setEnabled(false);
				}
				if (dotGroup.getChildAt(newpos) != null) {
					dotGroup.getChildAt(newpos).setEnabled(true);
				}
				prePos = newpos;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Adapter that uses bare ImageViews and makes the last image itself the way into MainActivity;
	 * unlike TopHomeAdapter, it removes pages in destroyItem.
	 */
	class WelcomePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imags.length;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(AdvertisementWelcomActivity.this);
			//设置图片填充父布局
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageResource(imags[position]);
			//将item视图添加到viewPager中
			container.addView(imageView);
			//最后一页点击进入首页
			if (position == imags.length - 1) {
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//把是否第一次安装保存到SP中
						CommUtils.savePreference("isinstall", "installed");
						//跳转到首页
						startActivity(new Intent(AdvertisementWelcomActivity.this, MainActivity.class));
						finish();
					}
				});
			}
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so it neither closes the splash nor skips ahead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 设置全屏
	 */
	private void fullScreen(Activity activity) {
		// Below API 19 the window is left as it is; API 19 and 20 get a translucent status bar,
		// and API 21 and up draw content behind a transparent status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				//内容延伸到状态栏下方
				int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

				Window window = activity.getWindow();
				View decorView = window.getDecorView();
				decorView.setSystemUiVisibility(option);
				// This flag is needed for setStatusBarColor to take effect.
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

				//设置状态栏颜色为透明
				window.setStatusBarColor(Color.TRANSPARENT);
			} else {
				Window window = activity.getWindow();
				WindowManager.LayoutParams attributes = window.getAttributes();
				attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
				window.setAttributes(attributes);
			}
		}
	}

}
