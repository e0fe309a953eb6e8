/*
 * Lets the user pick a point on a Baidu map and either hands it back to the calling screen or
 * saves it to the server as a group's address. A draggable marker stays pinned to the map centre,
 * and each location fix and each finished map move sends that centre to a reverse geocoder. The
 * geocoder's callbacks write the shared fields address, addressSimple, mLatitude, mLongitude and
 * cityStr, which the finish button later reads. Typing in the search box runs a keyword POI search
 * scoped to the last resolved city, and tapping a result moves the map there. Orientation sensor
 * readings turn the location dot's heading, and the lifecycle methods start and stop the sensor,
 * the location client and the map.
 */
package com.ixrenia.official.kehuibao.group.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.ixrenia.official.kehuibao.Baidu.BaiduConst;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Acts as its own orientation sensor listener, registered in onResume, and as the listener for
 * keyword POI search results from mPoiSearch.
 */
public class ChoosePositionActivity extends AppCompatActivity implements SensorEventListener, OnGetPoiSearchResultListener {
    private TextView mSelectLocationTv;
    private LinearLayout linearLayoutback;//退出页面
    private Button finishChooseBt;//完成按钮
    MapView mMapView;
    BaiduMap mBaiduMap;
    public MyLocationListenner myListener;

    /**
     * Latest device fix written by MyLocationListenner; onSensorChanged reuses it to redraw the
     * dot with a new heading, so it reads 0.0 until the first fix arrives.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    /**
     * Radius of the latest fix as given by BDLocation.getRadius, passed through as the dot's
     * accuracy.
     */
    private float mCurrentAccracy;

    //检索模糊查找商家
    private EditText keyWorldsView;
    private PoiSearch mPoiSearch;
    /**
     * City of the first POI in the latest reverse-geocode result that had POIs; it scopes the
     * keyword search and stays null until such a result arrives.
     */
    private String cityStr;
    private LinearLayout addressdetailLl;
    private ImageView addressdetailIv;
    private TextView addressdetailTv;


    private SensorManager mSensorManager;
    /**
     * Previous raw orientation reading, compared with each new one to filter out small changes.
     */
    private Double lastX = 0.0;
    private int mCurrentDirection = 0;

    /**
     * Set only together with a non-empty address from a reverse-geocode result, as the string form
     * of that result's coordinates.
     */
    private String mLatitude;
    private String mLongitude;
    /**
     * address is the full address followed by the first POI name, or the full address alone when
     * there are no POIs; addressSimple is that POI name or the full address.
     */
    private String address, addressSimple, cityAddressSimple;
    /**
     * Read from the launching intent in initView; initEventListener attaches a finish-button
     * handler only for "1" or "2".
     */
    private String typeStr;//圆中心定位点 类型：#1:个人一键开团 2：群主后台设置
    private String groupno;//如果是type=2 需要一个群号
    private ListView searchListview;

    private PoiAdapter poiAdapter;


    //定位图层显示方式
    private MyLocationConfiguration.LocationMode mCurrentMode;
    BitmapDescriptor mCurrentMarker;
    /**
     * ARGB colours for the custom location icon's accuracy circle, both with alpha 0xAA (170 of
     * 255).
     */
    private static final int accuracyCircleFillColor = 0xAAFFFF88;
    private static final int accuracyCircleStrokeColor = 0xAA00FF00;
    /**
     * Single marker moved to the map centre after each map move and each fix, and to a tapped
     * search result in setPersonMarker.
     */
    private Marker myMarker;

    private MyLocationData locData;
    RadioGroup.OnCheckedChangeListener radioButtonListener;

    /**
     * Shown in initView until the first fix's reverse geocode returns, and again for the duration
     * of the group-address request.
     */
    private LoadingDialog loadingDialog;

    /**
     * loadingDialog must exist before initView, which shows it; initView must run before
     * initEventListener, which reads the views and typeStr that initView sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure to inflate the layout is only printed; setup carries on.
        try {
            setContentView(R.layout.act_chooseposition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        StatusBarUtilOld.setStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(ChoosePositionActivity.this);
        initView();
        initEventListener();
    }

    /**
     * Binds the views, configures the map, starts the location client, places the centre marker
     * and hooks up the map-move and search-box listeners, ending by reading the intent extras.
     */
    protected void initView() {
        mSelectLocationTv = (TextView) findViewById(R.id.tv_address);
        linearLayoutback = (LinearLayout) findViewById(R.id.ll_back_chooseaddress);
        finishChooseBt = (Button) findViewById(R.id.btn_mapsrue);

        keyWorldsView = (EditText) findViewById(R.id.et_searchcity);
        searchListview = (ListView) findViewById(R.id.lv_searchlistview);
        addressdetailLl = (LinearLayout) findViewById(R.id.ll_addressdetail);


        addressdetailIv = (ImageView) findViewById(R.id.iv_addressdetail);
        addressdetailTv = (TextView) findViewById(R.id.tv_addressdetail);

        // Kept for registering and unregistering the orientation listener in onResume and onStop.
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        //定位图层显示方式
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

        // Search results for every searchInCity call come back to onGetPoiResult on this activity.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        loadingDialog.show();


        // The default choice clears the custom icon; the custom choice draws the dingwei32
        // drawable with the accuracy-circle colours above.
        radioButtonListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //获取布局中单选按钮的id
                if (checkedId == R.id.defaulticon) {
                    //设置响应事件处理过程
                    mCurrentMarker = null;
                    mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
                }
                if (checkedId == R.id.customicon) {
                    mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.dingwei32);
                    mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker, accuracyCircleFillColor, accuracyCircleStrokeColor));
                }
            }
        };
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        //为按钮注册响应监听器
        radioGroup.setOnCheckedChangeListener(radioButtonListener);


        // 地图相关
        mMapView = (MapView) findViewById(R.id.bmapView);

        // Built-in scale and zoom controls are hidden, so zoom changes only by gesture or by code.
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // Until a fix arrives, the map opens on the BaiduConst point at zoom 18.
        LatLng llA = new LatLng(BaiduConst.LATITUDE, BaiduConst.LONGITUDE);
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(llA).zoom(18.0f).build());

        mBaiduMap.setMapStatus(msu);
        try {
            // The privacy flag must be set before the LocationClient is built; a constructor
            // failure is only printed.
            LocationClient.setAgreePrivacy(true);
            // 定位初始化
            mLocClient = new LocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        myListener = new MyLocationListenner();
        mLocClient.registerLocationListener(myListener);
        // bd09ll coordinates match the Baidu map's own system, and a 1000 ms scan span asks for a
        // fix about every second, each one reaching onReceiveLocation and starting a reverse
        // geocode.
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setLocationNotify(true); // 设置是否当GPS有效时按照1S/1次频率输出GPS结果，默认false
        option.setIsNeedLocationDescribe(true); // 设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
        // 设置是否需要poi结果，可以在BDLocation.getPoi里得到
        option.setIsNeedLocationPoiList(true);
        option.setIgnoreKillProcess(false);
        // 设置是否收集CRASH信息，默认收集，设置false后SDK将不会获取CRASH信息
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false); // 设置是否需要过滤GPS仿真结果，默认需要（若为AltLonAcc体系，请设置为false）
        mLocClient.setLocOption(option);
        mLocClient.start();

        // Still the BaiduConst point here, because no fix has arrived yet.
        LatLng target = mBaiduMap.getMapStatus().target;
        //定义Maker坐标点
        MarkerOptions options = new MarkerOptions()
                .position(target) // 设置 Marker覆盖物的位置坐标
                .icon(BitmapDescriptorFactory.fromAssetWithDpi("dingwei128.png"))//设置Marker覆盖物的图标相当于图标 默认大小
                .scaleX(0.3f)//X轴缩放比例
                .scaleY(0.3f)//Y轴缩放比例
                .zIndex(9) // 设置Marker覆盖物的Z轴顺序
                .draggable(true);//拖拽标记开关
        //在地图上添加Marker并显示
        myMarker = (Marker) mBaiduMap.addOverlay(options);

        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(target, 18);
        mBaiduMap.animateMapStatus(update);

        //实时显示地理位置
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // Keeping the marker on the centre means the marker always shows the point being
                // reverse geocoded.
                myMarker.setPosition(mapStatus.target);
                //1、  创建地理编码检索实例
                GeoCoder geoCoder;
                // A fresh geocoder is made for each map move and destroyed in its own result
                // callback.
                geoCoder = GeoCoder.newInstance();
                //2、  创建地理编码检索监听器：
                OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                        //地理编码检索结果回调函数
                        CommLogger.d("onGetGeoCodeResult：" + geoCodeResult.getAddress());
                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                        geoCoder.destroy();

                        // Example: with address "5 Main Rd" and first POI "City Mall", address
                        // becomes "5 Main RdCity Mall" and addressSimple "City Mall"; with no POIs
                        // both become "5 Main Rd".
                        if (result.getPoiList() == null || result.getPoiList().size() == 0) {
                            address = result.getAddress();
                            addressSimple = result.getAddress();
                        } else {
                            address = result.getAddress() + result.getPoiList().get(0).getName();
                            addressSimple = result.getPoiList().get(0).getName();
                        }
                        CommLogger.d("简单地址：" + addressSimple);

                        // Coordinates and city change only when the address is non-empty, and the
                        // city only when POIs exist, so a result without POIs keeps the previous
                        // city.
                        if (!TextUtils.isEmpty(address)) {
                            mSelectLocationTv.setText(address);
                            mLatitude = String.valueOf(result.getLocation().latitude);
                            mLongitude = String.valueOf(result.getLocation().longitude);
                            if (result.getPoiList() != null && result.getPoiList().size() != 0) {
                                cityStr = result.getPoiList().get(0).city;
                            }
                        }
                    }
                };
                geoCoder.setOnGetGeoCodeResultListener(listener);
                //3、  发起反地理编码请求(经纬度->地址信息)：
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(mapStatus.target));
            }
        /*onMapStatusChangeStart(MapStatus status, int reason)
        地图状态变化开始时的回调函数
        参数
        status - 地图状态改变开始时的地图状态
        reason - 地图状态改变的原因
        onMapStatusChange(MapStatus status)
        地图状态变化中的回调函数
        参数
        status - 当前地图状态
        onMapStatusChangeFinish(MapStatus status)
        地图状态改变结束后的回调函数
        参数
        status - 地图状态改变结束后的地图状态*/

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

        });

        keyWorldsView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty box hides the list; any other text starts a new city search on every
                // change, with results arriving later in onGetPoiResult.
                if (charSequence.length() == 0 || "".equals(charSequence.toString())){
                    searchListview.setVisibility(View.GONE);
                }else{
                    searchListview.setVisibility(View.VISIBLE);
                    CommLogger.d("cityString==========" + cityStr);
                    mPoiSearch.searchInCity((new PoiCitySearchOption()).city(cityStr).keyword(charSequence.toString()));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        CommUtils.hideSoftKeyBoard(ChoosePositionActivity.this);
        // Extras are read at the end of initView because initEventListener, which runs next,
        // branches on typeStr.
        Intent intent = getIntent();
        typeStr = intent.getStringExtra("type");
        groupno = intent.getStringExtra("groupno");
    }

    /**
     * values[DATA_X] is the orientation azimuth in degrees. The dot is redrawn only when the
     * reading moves more than 1 from the previous reading: from lastX 10.0, a reading of 10.8 is
     * ignored, while 11.5 sets the direction to 11. Because lastX is updated on every event, a
     * drift of 0.5 per event never passes the threshold.
     */
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        double x = sensorEvent.values[SensorManager.DATA_X];
        if (Math.abs(x - lastX) > 1.0) {
            mCurrentDirection = (int) x;
            locData = new MyLocationData.Builder()
                    .accuracy(mCurrentAccracy)
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection).latitude(mCurrentLat)
                    .longitude(mCurrentLon).build();
            // Reuses the last fix's position and accuracy, changing only the heading.
            mBaiduMap.setMyLocationData(locData);
        }
        lastX = x;
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A not-found result or one without a list keeps the previous list and shows a toast; any other result replaces
        // the adapter.
        if (poiResult != null && poiResult.error != SearchResult.ERRORNO.RESULT_NOT_FOUND && poiResult.getAllPoi() != null) {
            // A fresh adapter is built for each result rather than refilling the old one, so the
            // list always shows only the latest search.
            poiAdapter = new PoiAdapter(ChoosePositionActivity.this, poiResult.getAllPoi());
            searchListview.setAdapter(poiAdapter);
            poiAdapter.notifyDataSetChanged();
        } else {
            CommUtils.showToast("未找到结果");
        }
    }

    /**
     * Only city keyword searches are started in this class, so the detail and indoor callbacks
     * have nothing to handle.
     */
    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /**
     * Backs the search result list with the POI list of a single search result, held by reference.
     */
    class PoiAdapter extends BaseAdapter {
        private List<PoiInfo> pois;
        private Context context;
        private LinearLayout linearLayout;

        PoiAdapter(Context context, List<PoiInfo> poiInfos) {
            this.context = context;
            this.pois = poiInfos;
        }

        @Override
        public int getCount() {
            // Assumes a non-null list; onGetPoiResult builds an adapter only when getAllPoi is
            // non-null.
            return pois.size();
        }

        @Override
        public Object getItem(int position) {
            return pois.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through a ViewHolder kept in the view tag, so findViewById runs only
         * when a row is first inflated.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.baidu_testitem, null);
                linearLayout = (LinearLayout) convertView.findViewById(R.id.locationpois_linearlayout);
                //通过ViewHolder封装数据，提高ListView效率
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            PoiInfo poiInfo = pois.get(position);
            viewHolder.locationpoi_name.setText(poiInfo.name);
            CommLogger.d("address  phone============" + poiInfo.phoneNum);
            viewHolder.locationpoi_address.setText(poiInfo.address);
            // The listener is replaced on each bind so that a recycled row captures its current
            // position and not the one it was first built for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pois != null && pois.get(position) != null) {
                        LatLng geoPt = pois.get(position).location;
                        if (geoPt != null) {
                            // Animating the map ends in onMapStatusChangeFinish, which reverse
                            // geocodes the POI location and sets the coordinates and city.
                            MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(geoPt, 18);
                            mBaiduMap.animateMapStatus(update);//animateMapStatus移动
                            // Setting the text fires the watcher, which shows the list and starts
                            // another search, so the list is hidden only afterwards, at the end of
                            // this handler; the later result refills the hidden list without
                            // showing it.
                            keyWorldsView.setText(pois.get(position).name);
                            // This value holds only until the map move's reverse geocode returns a
                            // non-empty address and overwrites it.
                            address = pois.get(position).address + pois.get(position).name;
                            setPersonMarker(pois.get(position).location);//设置位置标记
                            CommUtils.hideSoftKeyBoard(ChoosePositionActivity.this);
                            searchListview.setVisibility(View.GONE);
                        }
                    }
                }
            });
            return convertView;
        }


        /**
         * Caches a row's child views so that binding skips view lookups.
         */
        class ViewHolder {
            TextView locationpoi_name;
            TextView locationpoi_address;
            ImageView iv_gps;

            ViewHolder(View view) {
                locationpoi_name = (TextView) view.findViewById(R.id.locationpois_name);
                locationpoi_address = (TextView) view.findViewById(R.id.locationpois_address);
                iv_gps = (ImageView) view.findViewById(R.id.iv_gps);
            }
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        /**
         * Runs for each fix, about once a second; the mMapView check stops work after onDestroy
         * has nulled it.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }

            // Stored so that onSensorChanged can redraw the dot between fixes.
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccracy = location.getRadius();

            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(mCurrentDirection).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            // The map centre is geocoded, not the fix itself, so a point the user dragged to stays
            // selected while fixes keep arriving.
            LatLng target = mBaiduMap.getMapStatus().target;

            myMarker.setPosition(target);

            //1、  创建地理编码检索实例
            GeoCoder geoCoder;
            geoCoder = GeoCoder.newInstance();
            //2、  创建地理编码检索监听器：
            OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                    //地理编码检索结果回调函数
                    CommLogger.d("onGetGeoCodeResult：" + geoCodeResult.getAddress());
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    //反地理编码检索结果回调函数
                    geoCoder.destroy();
                    if (result.getPoiList() == null || result.getPoiList().size() == 0) {
                        address = result.getAddress();
                        addressSimple = result.getAddress();
                    } else {
                        address = result.getAddress() + result.getPoiList().get(0).getName();
                        addressSimple = result.getPoiList().get(0).getName();
                    }
                    CommLogger.d("简单地址：" + addressSimple);

                    if (!TextUtils.isEmpty(address)) {
                        mSelectLocationTv.setText(address);
                        mLatitude = String.valueOf(result.getLocation().latitude);
                        mLongitude = String.valueOf(result.getLocation().longitude);
                        if (result.getPoiList() != null && result.getPoiList().size() != 0) {
                            cityStr = result.getPoiList().get(0).city;
                        }
                    }
                    // This is the only place the initial loading dialog is dismissed, so it stays
                    // up until the first fix's reverse geocode returns.
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            };
            geoCoder.setOnGetGeoCodeResultListener(listener);
            //3、  发起反地理编码请求(经纬度->地址信息)：
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(target));

            // Only the first fix recentres the map on the device; its animation also ends in
            // onMapStatusChangeFinish, which geocodes the new centre. Later fixes leave the map
            // where the user put it.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(18.0f);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Cleared by the first fix so the map recentres on the device only once.
     */
    boolean isFirstLoc = true;// 是否首次定位
    LocationClient mLocClient;


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Pairs with the registration in onResume, so orientation updates stop whenever the screen is
     * not visible.
     */
    @Override
    public void onStop() {
        // 取消注册传感器监听
        mSensorManager.unregisterListener(this);
        super.onStop();
    }

    /**
     * Stops fixes and releases the search before the map is destroyed; nulling mMapView makes any
     * late location callback return early.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 退出时销毁定位
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
        mPoiSearch.destroy();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;

    }


    @Override
    public void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // MapView的生命周期与Activity同步，当activity恢复时需调用MapView.onResume()
        mMapView.onResume();
        // The deprecated orientation sensor at UI rate feeds onSensorChanged; it is registered on
        // each resume and removed in onStop.
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
        super.onResume();
    }

    /**
     * The back area closes the screen without a result; the finish button's behaviour depends on
     * typeStr.
     */
    private void initEventListener() {

        linearLayoutback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Type "1" returns the selection to the caller under the keys address, mLatitude,
        // mLongitude, addressdetail, city and addresssimple; addressdetail comes from the detail
        // text view's current text.
        if (typeStr.equals("1")) {
            finishChooseBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String addressDetail = addressdetailTv.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("address", address);
                    intent.putExtra("mLatitude", mLatitude);
                    intent.putExtra("mLongitude", mLongitude);
                    intent.putExtra("addressdetail", addressDetail);
                    intent.putExtra("city", cityStr);
                    intent.putExtra("addresssimple", addressSimple);
                    // The result must be set before finish() so the caller receives RESULT_OK with
                    // these extras.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    CommLogger.d("address=" + address + "\nmLatitude=" + mLatitude + "\nmLongitude" + mLongitude);
                }
            });
        } else if (typeStr.equals("2")) {
            // Type "2" saves the current centre's address and coordinates to the server for the
            // group given by the groupno extra.
            finishChooseBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doChangeGroupAddress(groupno, mLongitude, mLatitude, address);
                }
            });
        }
    }

    /**
     * Builds the form fields group_no, group_longitude, group_latitude and group_address and sends
     * them with the token saved in preferences.
     */
    public void doChangeGroupAddress(String groupNo, String longitude, String latitude, String groupAddress) {

        Map map = new HashMap();

        map.put("group_no", groupNo);
        map.put("group_longitude", longitude);
        map.put("group_latitude", latitude);
        map.put("group_address", groupAddress);

        String token = CommUtils.getPreference("token");

        postChangegroupaddress(map, token);
    }

    /**
     * Code "0000" shows the message and closes the screen; "1414" or "1313" shows the message and
     * logs the user out; any other code only shows the message. The dialog is dismissed after
     * every outcome, including a network failure.
     */
    private void postChangegroupaddress(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/changeGroupInfo"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求修改 群资料 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());

                if (resultBean.getResultCode().equals("0000")) {
                    //成功
                    CommUtils.showToast(resultBean.getResultMsg());
                    finish();
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(ChoosePositionActivity.this);
                } else {
                    //失败
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * A null point is ignored. Otherwise the location dot, the map centre and the marker move to
     * the point; the next fix in onReceiveLocation puts the dot back on the device position.
     */
    private void setPersonMarker(LatLng geopoint) {
        if (geopoint != null) {
            // 开启定位图层
            mBaiduMap.setMyLocationEnabled(true);
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(geopoint.latitude).longitude(geopoint.longitude).build();

            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);
            LatLng ll = new LatLng(geopoint.latitude,
                    geopoint.longitude);
            MapStatusUpdate update1 = MapStatusUpdateFactory.newLatLng(ll);
            mBaiduMap.animateMapStatus(update1);

            mBaiduMap.setMyLocationData(locData);

            myMarker.setPosition(ll);

        }
    }
}
