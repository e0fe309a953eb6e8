/*
 * Shows a pageable list of chat groups near the device's Baidu location and sends a tapped group
 * to either a group chat screen or a join screen. On creation it checks coarse location
 * permission, switching between a permission button and the list, and starts the location client.
 * Each fix that the listener receives stores the coordinates and posts a request for nearby
 * groups. Pull-to-refresh, load-more and the response handler share the page, pagesize and islast
 * fields to merge pages into the adapter's list. Tapping a row first asks the server whether the
 * user is in that group, then picks the screen to open.
 */
package com.ixrenia.official.kehuibao.group.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.Poi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Baidu.BDLocationUtils;
import com.ixrenia.official.kehuibao.Baidu.BaiduConst;
import com.ixrenia.official.kehuibao.Bean.FujinGroupBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.YijiaruGroupBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.View.listview.MyBaseAdapter;
import com.ixrenia.official.kehuibao.View.listview.PullPushListView;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 附近的群列表
 * 点击群  已加入则进入群聊，否则进入加群页面
 */
public class FujindequnActivity extends AppCompatActivity {
    //返回
    private LinearLayout backLl;
    //群列表
    private PullPushListView groupListview;
    public LocationClient mLocationClient;
    private FujinGroupAdapter fujinGroupAdapter;
    private BDAbstractLocationListener bdAbstractLocationListener;
    /**
     * One-based page number sent as pageNo; reset to 1 on refresh, incremented before a load-more
     * and decremented again when that load-more fails or gets an error code.
     */
    private int page;//页码
    /**
     * Rows requested per page; set to 10 in initView and never changed.
     */
    private int pagesize;
    /**
     * Becomes true once a response marks the last page with is_last "0"; after that, a further
     * non-empty last-page response only shows a toast instead of appending. Refresh resets it to
     * false.
     */
    private boolean islast = false;
    private LoadingDialog loadingDialog;
    /**
     * Shown only while location permission is missing, always in the opposite visibility state to
     * the list; tapping it asks for the permission again.
     */
    private Button openLoactionBtn;
    private BDLocationUtils bdLocationUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_fujindequn);
        StatusBarUtilOld.setStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    /**
     * Decimal strings of the raw latitude and longitude from the latest location callback; null
     * until the first callback, which lets refresh tell whether any location is known yet.
     */
    private String mLatitudeStr;
    private String mLongtitudeStr;

    private void initView() {
        backLl = findViewById(R.id.ll_back_fujindequn);
        //打开定位
        openLoactionBtn = findViewById(R.id.btn_openlocation);
        groupListview = findViewById(R.id.lv_grouplist);

        page = 1;
        pagesize = 10;
        //百度定位  获取百度定位位置
        bdAbstractLocationListener = new MyFragLocationListener();
        // The helper is given the listener so every fix reaches MyFragLocationListener, which
        // issues the group request; doLocation runs before the client is started below.
        bdLocationUtils = new BDLocationUtils(FujindequnActivity.this, bdAbstractLocationListener);
        bdLocationUtils.doLocation();
        fujinGroupAdapter = new FujinGroupAdapter(this);
        groupListview.setAdapter(fujinGroupAdapter);
        // 设置ListView可以上拉加载
        groupListview.setPullLoadEnable(true);
        // 设置ListView的分割线为空
        groupListview.setDivider(null);
        //动态申请定位权限
        if (ActivityCompat.checkSelfPermission(FujindequnActivity.this,
                Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
            //打开定位权限
            bdLocationUtils.mLocationClient.start();
            // With permission granted the list is shown and the button hidden; the else branch
            // does the reverse while the system dialog is up.
            openLoactionBtn.setVisibility(View.GONE);
            groupListview.setVisibility(View.VISIBLE);
        } else {
            //没有打开定位权限 申请
            ActivityCompat.requestPermissions(FujindequnActivity.this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 123);
            openLoactionBtn.setVisibility(View.VISIBLE);
            groupListview.setVisibility(View.GONE);
        }

        page = 1;
        // Only a non-empty stored token, meaning a logged-in user, takes the fetch or
        // location-start path below.
        if (CommUtils.getPreference("token") != null
                && !CommUtils.getPreference("token").equals("")) {
            if (ActivityCompat.checkSelfPermission(FujindequnActivity.this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) {
                openLoactionBtn.setVisibility(View.GONE);
                groupListview.setVisibility(View.VISIBLE);
                CommLogger.d("附近的群组onresume=======");
                // If coordinates are already known, the list is cleared and page 1 is fetched
                // directly; otherwise starting the client lets the location listener send the
                // first request.
                if (mLatitudeStr != null) {
                    if (fujinGroupAdapter.list != null) {
                        fujinGroupAdapter.list.removeAll(fujinGroupAdapter.list);
                    }
                    islast = false;
                    getFujinGrouplist(CommUtils.getPreference("token"), "" + mLongtitudeStr,
                            "" + mLatitudeStr, "", page, pagesize, 1);
                } else {
                    islast = false;
                    bdLocationUtils.mLocationClient.start();//打开定位
                }
            } else {
                //没有打开定位权限 申请
                ActivityCompat.requestPermissions(FujindequnActivity.this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 123);
                openLoactionBtn.setVisibility(View.VISIBLE);
                groupListview.setVisibility(View.GONE);
            }
        }
        initEventListener();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void initEventListener() {
        openLoactionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //没有打开定位权限 申请
                ActivityCompat.requestPermissions(FujindequnActivity.this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 123);
            }
        });

        groupListview.setXListViewListener(new PullPushListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                //下拉刷新
                if (mLatitudeStr == null) {
                    // With no location there is nothing to query, so the refresh spinner is simply
                    // stopped.
                    groupListview.stopRefresh();
                    return;
                }
                page = 1;
                islast = false;
                // Emptying the list and notifying before the request makes page 1 replace the old
                // rows, because the response handler appends to a non-null list.
                if (fujinGroupAdapter.list != null) {
                    fujinGroupAdapter.list.removeAll(fujinGroupAdapter.list);
                    fujinGroupAdapter.notifyDataSetChanged();
                }
                getFujinGrouplist(CommUtils.getPreference("token"), "" + mLongtitudeStr,
                        "" + mLatitudeStr, "", page, pagesize, 1);
            }

            @Override
            public void onLoadMore() {
                //上拉加载
                page++;
                // Page is advanced before sending; type 2 marks this as a load-more so the
                // callbacks know to roll page back on failure.
                getFujinGrouplist(CommUtils.getPreference("token"), "" + mLongtitudeStr, "" + mLatitudeStr, "",
                        page, pagesize, 2);
            }

        });

        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 动态 获取到权限之后的处理
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 请求结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CommLogger.d("获取定位权限 requestcode" + requestCode);
        //返回码和我们的申请码一致
        if (requestCode == 123) {
            // An empty grantResults array counts as a denial, just like an explicit refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //打开定位
                bdLocationUtils.mLocationClient.start();
                openLoactionBtn.setVisibility(View.GONE);
                CommLogger.d("获取定位权限 requestcode" + requestCode + " 允许了");
                groupListview.setVisibility(View.VISIBLE);
            } else {
                openLoactionBtn.setVisibility(View.VISIBLE);
                CommLogger.d("获取定位权限 requestcode" + requestCode + " 拒绝了");
                groupListview.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops location updates while the screen is not visible.
        bdLocationUtils.mLocationClient.stop();
    }


    /**
     * Rounds to 8 decimal places half-up through BigDecimal; for example 39.123456789 becomes
     * 39.12345679. The listener uses it for the coordinates it logs and sends.
     */
    public static Double formatDouble(double d) {
        BigDecimal bg = new BigDecimal(d);
        double doubleValue = bg.setScale(8, BigDecimal.ROUND_HALF_UP).doubleValue();
        return new Double(doubleValue);
    }

    /**
     * 请求附近的群
     *
     * @param longtitude
     * @param latitude
     */
    public void getFujinGrouplist(String token, String longtitude, String latitude,
                                  String distance, int pageno, int pagesize, int type) {
        // Builds the form fields for the nearby-groups request; every caller here passes an empty
        // distance. Type 1 means first page or refresh and 2 means load-more, and only the
        // callback reads it.
        Map<String, String> params = new HashMap<String, String>();
        params.put("group_longitude", longtitude);
        params.put("group_latitude", latitude);
        params.put("distance", distance);
        params.put("pageNo", pageno + "");
        params.put("pageSize", pagesize + "");
        postgetFujinGrouplist(params, token, type);
    }

    private void postgetFujinGrouplist(Map<String, String> params, String token, int type) {
        // The dialog shown here is dismissed in both the success and the failure callback.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/nearbyGroups"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求附近的群  ===status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // "0000" is the success code; resultInfo is itself a JSON string that is parsed
                // again into FujinGroupBean.
                if (resultBean.getResultCode().equals("0000")) {
                    FujinGroupBean typeActBean = JSON.parseObject(resultBean.getResultInfo(), FujinGroupBean.class);
                    CommLogger.d("附近的群0000     size==  " + (typeActBean.getList() == null ? 0 : typeActBean.getList().size()));
                    if (typeActBean.getList() != null) {
                        if (typeActBean.getList().size() > 0) {
                            // A null list means the first load, so the response list is adopted
                            // as-is, and islast is set if that page is already the last.
                            if (null == fujinGroupAdapter.list) {
                                CommLogger.d("null == typeActAdapter.list");
                                fujinGroupAdapter.list = typeActBean.getList();
                                if (typeActBean.getIs_last().equals("0")) {
                                    islast = true;
                                }
                            } else {
                                CommLogger.d("null == typeActAdapter.list   else");
                                // Example: pages 1 and 2 with is_last "1" are appended; page 3
                                // with is_last "0" is appended and sets islast; a further
                                // load-more that returns rows with is_last "0" shows the toast and
                                // appends nothing.
                                if (typeActBean.getIs_last().equals("0")) {
                                    if (islast) {
                                        CommUtils.showToast("没有更多数据");
                                    } else {
                                        fujinGroupAdapter.list.addAll(typeActBean.getList());
                                    }
                                    islast = true;
                                } else {
                                    fujinGroupAdapter.list.addAll(typeActBean.getList());
                                }
                            }
                            fujinGroupAdapter.notifyDataSetChanged();
                            groupListview.stopRefresh();
                            groupListview.stopLoadMore();
                            if (typeActBean.getList().size() <= 0) {
                                groupListview.setStateForNoData();
                            }
                        } else {
                            // A missing or empty list stops both spinners and shows the no-data
                            // state, keeping rows already loaded.
                            groupListview.stopRefresh();
                            groupListview.stopLoadMore();
                            groupListview.setStateForNoData();
                        }
                    } else {
                        groupListview.stopRefresh();
                        groupListview.stopLoadMore();
                        groupListview.setStateForNoData();
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(FujindequnActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                    // Undoes the page++ from onLoadMore so the next load-more asks for the same
                    // page again.
                    if (type == 2) {
                        page--;
                    }
                    groupListview.stopRefresh();
                    groupListview.stopLoadMore();
                    groupListview.setStateForNoData();
                }
                // Runs after every branch, including logout, so the dialog from
                // postgetFujinGrouplist is closed.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (type == 2) {
                    // Same rollback as the error-code path, so a network failure during load-more
                    // does not skip a page.
                    page--;
                }
                groupListview.stopRefresh();
                groupListview.stopLoadMore();
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Uses the stored token; the group number goes both into the URL path and into the form field
     * group_no.
     */
    public void isJoinorNot(String groupno, String groupId, String groupname) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("group_no", groupno);
        postgetIsjoinOrnot(params, CommUtils.getPreference("token"), groupId, groupname, groupno);
    }

    private void postgetIsjoinOrnot(Map<String, String> params, String token, String groupId, String groupname, String groupno) {
        loadingDialog.show();
        // Each call shows the loading dialog, and both callbacks dismiss it.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryInGroup/" + groupno), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求是否加群  ===status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    JSONObject jsonObject = new JSONObject(resultBean.getResultInfo());
                    String ison = jsonObject.getString("in");
                    // An "in" value of "0" opens MiGroupMessageAct with the group id, name and
                    // number; any other value opens JoinGroupActivity with only the group id.
                    if (ison.equals("0")) {
                        Intent intent = new Intent(FujindequnActivity.this, MiGroupMessageAct.class);
                        intent.putExtra("groupid", groupId);//群ID跳转
                        intent.putExtra("groupname", groupname);
                        intent.putExtra("groupno", groupno);
                        startActivity(intent);
                    } else {
                        CommLogger.d("未加入群");
                        Intent intent = new Intent(FujindequnActivity.this, JoinGroupActivity.class);
                        intent.putExtra("groupid", groupId);//群ID跳转
                        startActivity(intent);
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(FujindequnActivity.this);
                } else {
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
     * Rows come from list, which stays null until the first successful response (getCount then
     * returns 0); the response handler replaces or extends it and then calls notifyDataSetChanged.
     */
    class FujinGroupAdapter extends MyBaseAdapter {
        public List<FujinGroupBean.List> list;
        private View itemView;
        private ViewCache viewCache;
        private Context context;

        public FujinGroupAdapter(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list == null ? null : list.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and their ViewCache sits in the view tag so findViewById
            // runs once per inflated row.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_myhuihua, null);
            }
            viewCache = getViewCache(convertView);
            FujinGroupBean.List dto = list.get(position);

            viewCache.nameTv.setText(dto.getGroup_title());
            // Divides the raw distance by 1000 with two decimals kept, since the result is
            // labelled km: 1234 gives 123.4, rounds to 123, then 1.23, shown as "1.23km".
            float distance = Math.round(dto.getDistance() / 10.0) / 100f;
            DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
            String filesize = df.format(distance);//返回的是String类型的
            filesize += "km";
            viewCache.timeTv.setText(filesize);
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);
            // The same drawable is used as placeholder and error image; loaded logos are cached on
            // disk and in memory.
            Glide.with(FujindequnActivity.this).load(dto.getGroup_logo()).apply(options).into(viewCache.imageView);
            viewCache.messageTv.setVisibility(View.VISIBLE);
            viewCache.messageTv.setText(dto.getGroup_notice());
            // The listener is set again on every bind so a recycled row opens the group it now
            // shows, not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isJoinorNot(dto.getGroup_no(), dto.getGroup_id(), dto.getGroup_title());
                }
            });

            return convertView;
        }

        /**
         * Creates and attaches a ViewCache the first time a view is seen, and returns the attached
         * one afterwards.
         */
        private ViewCache getViewCache(View view) {
            ViewCache viewCache = (ViewCache) view.getTag();
            if (viewCache == null) {
                viewCache = new ViewCache(view);
                view.setTag(viewCache);
            }
            return viewCache;
        }

        private final class ViewCache {
            public TextView nameTv;
            public TextView timeTv;
            public TextView messageTv;
            public ImageView imageView;
            public LinearLayout containerLl;

            public ViewCache(View view) {
                nameTv = (TextView) view.findViewById(R.id.tv_itemmyhuihua_name);
                timeTv = (TextView) view.findViewById(R.id.tv_itemmyhuihua_time);
                messageTv = (TextView) view.findViewById(R.id.tv_itemmyhuihua_message);
                imageView = (ImageView) view.findViewById(R.id.iv_itemmyhuihua);
                containerLl = (LinearLayout) view.findViewById(R.id.ll_cantainer);
            }
        }
    }

    private String getiscontain(List<YijiaruGroupBean> list1, String topicId) {
        String ison = "0";
        for (int i = 0; i < list1.size(); i++) {
            if (list1.get(i).getTopicId().equals(topicId)) {
                ison = "1";
            }
        }
        return ison;
    }

    /**
     * 定位结果监听，拿到位置后请求附近的群
     */
    class MyFragLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Builds a diagnostic string that is only written to the log; it varies by fix type
            // and has no effect on the request.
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
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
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
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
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
            sb.append(location.getLocationDescribe());
            List<Poi> list = location.getPoiList();
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                }
            }
            Log.i("BaiduLocationApiDem", sb.toString());

            // Overwrites shared static location values on every successful fix, so other screens see
            // the latest good fix from here.
            if (BaiduConst.isFix(location)) {
                BaiduConst.LONGITUDE = location.getLongitude();
                BaiduConst.LATITUDE = location.getLatitude();
                BaiduConst.ADDRESS = location.getAddrStr();
                BaiduConst.CITYNAME = location.getCity();
            }
            CommLogger.d(getCallingActivity() + "location===============================listener" + location.getCity());
            // The raw fix is stored for refresh and load-more whatever its type, while the request
            // below sends the 8-decimal rounded values.
            mLatitudeStr = "" + location.getLatitude();
            mLongtitudeStr = "" + location.getLongitude();
            CommLogger.d("获取定位信息=====" + FujindequnActivity.formatDouble(location.getLatitude()) + "::"
                    + FujindequnActivity.formatDouble(location.getLongitude()) + "::" + location.getCity());

            // Every location callback sends a type-1 request for the current page, and the
            // response handler merges the result into the existing list.
            getFujinGrouplist(CommUtils.getPreference("token"), "" + FujindequnActivity.formatDouble(location.getLongitude()), ""
                    + FujindequnActivity.formatDouble(location.getLatitude()), "", page, pagesize, 1);

        }

        /**
         * Hotspot connection messages are ignored.
         */
        @Override
        public void onConnectHotSpotMessage(String address, int locType) {
        }
    }
}
