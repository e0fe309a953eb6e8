/*
 * Shows one place on a Baidu map view and offers to navigate there in an installed map app.
 * onCreate reads the intent extras "lat", "lon" and "address", centres the map on that point at
 * zoom 18 and pins a marker on it. Tapping the navigation icon opens a bottom dialog listing
 * Baidu, Gaode and Tencent maps. Each choice checks through MapUtil that the app is installed,
 * then starts that app's route planning with only a destination, or shows a toast if it is
 * missing. The lifecycle callbacks pass resume, pause and destroy on to the MapView.
 */
package com.ixrenia.official.kehuibao.activity.map;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

public class ShowLocationActivity extends AppCompatActivity {
	/**
	 * MapView 是地图主控件
	 */
	private MapView mMapView = null;
	private LinearLayout backLl;
	private ImageView navigationIv;
	private TextView addressTv;
	/**
	 * Raw intent extras; latStr and lonStr are parsed again on every map choice in the dialog.
	 */
	private String addressStr,latStr,lonStr;
	/**
	 * Holds the most recently created chooser; the option listeners and onDestroy dismiss through
	 * this field.
	 */
	private Dialog chooseMapTypeDialog;

	BaiduMap mBaiduMap;
	/**
	 * 地图当前模式
	 */
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private final static int accuracyCircleFillColor = 0xAAFFFF88;
	private final static int accuracyCircleStrokeColor = 0xAA00FF00;
	private Marker myMarker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_showlocation);

		StatusBarUtilOld.getStatusBarLightMode(getWindow());

		initView();

		initEventListener();
	}
	/**
	 * Must run before initEventListener, because that method uses backLl and navigationIv, which
	 * are found here.
	 */
	private void initView(){
		backLl=findViewById(R.id.ll_back_showlocationact);
		mMapView=findViewById(R.id.bmapView_showlocation);
		addressTv=findViewById(R.id.tv_showlocationact_address);
		navigationIv=findViewById(R.id.iv_showlocationact_navigation);

		// "lat" and "lon" must be present and parse as doubles. A missing or malformed extra makes
		// Double.valueOf throw, and the activity then fails in onCreate.
		latStr=getIntent().getStringExtra("lat");
		lonStr=getIntent().getStringExtra("lon");
		addressStr=getIntent().getStringExtra("address");
		addressTv.setText(addressStr);

		//去掉地图比例尺
		mMapView.showScaleControl(false);
		// 去掉缩放控件
		mMapView.showZoomControls(false);
		// getMap returns the controller that all later status and overlay calls go through.
		mBaiduMap=mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// 目标地点坐标
		LatLng ll = new LatLng(Double.valueOf(latStr), Double.valueOf(lonStr));
		//定义地图状态
		MapStatus mMapStatus = new MapStatus.Builder()
				.target(ll)
				.zoom(18)
				.build();
		//定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		//改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		//构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.dingwei128);
		//构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions()
				.position(ll)
				.icon(bitmap)
				.scaleX(0.3f)
				.scaleY(0.3f)
				.zIndex(9)
				.draggable(true);
		//在地图上添加Marker，并显示
		myMarker = (Marker) mBaiduMap.addOverlay(option);
		// The 0.3 scale shrinks the dingwei128 icon to about 38 px on each axis before density
		// scaling. The zIndex of 9 draws it above lower overlays.
		myMarker.setPosition(ll);


	}
	private void initEventListener(){
		backLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		navigationIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showchooseDialog();
			}
		});
	}
	/**
	 * Builds a new Dialog on every tap instead of reusing the old one, so the field always refers
	 * to the latest chooser.
	 */
	private void showchooseDialog() {
		//底部弹出选择地图类型
		chooseMapTypeDialog = new Dialog(this);
		chooseMapTypeDialog.setContentView(R.layout.dialog_choosemap);
		Window widow = chooseMapTypeDialog.getWindow();
		TextView baiduMapTv=widow.findViewById(R.id.tv_choosemaptypedialog_baidu);
		TextView gaodeMapTv=widow.findViewById(R.id.tv_choosemaptypedialog_gaode);
		TextView tengxunMapTv=widow.findViewById(R.id.tv_choosemaptypedialog_tengxun);
		TextView cancelTv=widow.findViewById(R.id.tv_choosemaptypedialog_cancel);
		Display display = this.getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = widow.getAttributes();
		// Full display width plus bottom gravity makes the dialog a bottom sheet. A null
		// background removes the default dialog frame, so only the layout shows.
		lp.width=display.getWidth()*1;
		lp.gravity= Gravity.BOTTOM;
		chooseMapTypeDialog.getWindow().setBackgroundDrawable(null);
		widow.setAttributes(lp);
		baiduMapTv.setOnClickListener(new View.OnClickListener() {//百度地图
			@Override
			public void onClick(View view) {
				// Dismissing before launching keeps the chooser from still being open when the
				// user returns from the map app.
				if(chooseMapTypeDialog != null && chooseMapTypeDialog.isShowing()){
					chooseMapTypeDialog.dismiss();
				}
				openBaiDuMap(Double.valueOf(latStr),Double.valueOf(lonStr),addressStr);
			}
		});
		gaodeMapTv.setOnClickListener(new View.OnClickListener() {//高德地图
			@Override
			public void onClick(View view) {
				if(chooseMapTypeDialog != null && chooseMapTypeDialog.isShowing()){
					chooseMapTypeDialog.dismiss();
				}
				openGaoDeMap(Double.valueOf(latStr),Double.valueOf(lonStr),addressStr);
			}
		});
		tengxunMapTv.setOnClickListener(new View.OnClickListener() {//腾讯地图
			@Override
			public void onClick(View view) {
				if(chooseMapTypeDialog != null && chooseMapTypeDialog.isShowing()){
					chooseMapTypeDialog.dismiss();
				}
				openTencentMap(Double.valueOf(latStr),Double.valueOf(lonStr),addressStr);
			}
		});
		cancelTv.setOnClickListener(new View.OnClickListener() {//取消
			@Override
			public void onClick(View view) {
				if(chooseMapTypeDialog != null && chooseMapTypeDialog.isShowing()){
					chooseMapTypeDialog.dismiss();
				}
			}
		});
		// The slide-up animation is started only after show(), once the dialog window holds the
		// panel.
		chooseMapTypeDialog.show();
		View dialogLl = chooseMapTypeDialog.getWindow().findViewById(R.id.ll_choosemaptypedialog);
		CommUtils.slideToUp(dialogLl);
	}
	/**
	 * Passing 0 as the start latitude makes MapUtil leave out every origin parameter, so the null
	 * start name is never encoded. The map app then receives only the destination.
	 */
	private void openGaoDeMap(double dlatitude, double dlongitude, String daddress) {
		if (MapUtil.isGdMapInstalled()) {
			MapUtil.openGaoDeNavi(this, 0, 0, null, dlatitude,dlongitude,daddress);
		} else {
			CommUtils.showToast("尚未安装高德地图");
		}
	}

	private void openBaiDuMap(double dlatitude, double dlongitude, String daddress) {
		if (MapUtil.isBaiduMapInstalled()) {
			MapUtil.openBaiDuNavi(this, 0, 0, null, dlatitude,dlongitude,daddress);
		} else {
			CommUtils.showToast("尚未安装百度地图");
		}
	}

	private void openTencentMap(double dlatitude, double dlongitude, String daddress) {
		if (MapUtil.isTencentMapInstalled()) {
			MapUtil.openTencentMap(this, 0, 0, null, dlatitude,dlongitude,daddress);
		} else {
			CommUtils.showToast("尚未安装腾讯图");
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		//在activity执行onResume时必须调用mMapView. onResume ()
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		//在activity执行onPause时必须调用mMapView. onPause ()
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// Dismissing an open dialog before the activity goes away keeps Android from reporting a
		// leaked window.
		if (chooseMapTypeDialog != null && chooseMapTypeDialog.isShowing()) {
			chooseMapTypeDialog.dismiss();
		}
		super.onDestroy();
		//在activity执行onDestroy时必须调用mMapView.onDestroy()
		mMapView.onDestroy();
	}
}
