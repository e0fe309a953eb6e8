/*
 * Shows one channel's details and lets the user either open the channel or subscribe to it. Each
 * time the screen resumes, it posts the channel number from the launching intent to the
 * channel-info endpoint. It then fills in the logo, title and notice, and asks a second endpoint
 * whether the user is in that group so it can set up the single button. Subscribing is driven by
 * location: confirming the dialog starts the Baidu client, and the listener turns the fix into
 * latitude and longitude strings and posts the subscribe request. Every request sends the stored
 * token, and result codes 1414 or 1313 log the user out.
 */
package com.ixrenia.official.kehuibao.pindao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Baidu.BDLocationUtils;
import com.ixrenia.official.kehuibao.Baidu.BaiduConst;
import com.ixrenia.official.kehuibao.Bean.ChannelDetailBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.group.ui.FujindequnActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * The intent extras are kept in fields because the location listener reads pdStr and spStr when a
 * fix arrives, long after the calls that first used them have returned.
 */
public class JoinChannelActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private TextView channelTitleTv;
    private ImageView iconIv;
    private TextView introduceTv;
    private Button surejoinBtn;
    /**
     * Channel number from the intent extra pd. It is sent as channel_no to both the info endpoint
     * and the subscribe endpoint.
     */
    private String pdStr;
    /**
     * Value of the intent extra sp. The listener sends it as the sp form field of the subscribe
     * request.
     */
    private String spStr;
    /**
     * Its mLocationClient is started from the confirm dialog and stopped after each delivered
     * result and in onStop.
     */
    private BDLocationUtils bdLocationUtils;
    private BDAbstractLocationListener bdAbstractLocationListener;
    private LoadingDialog loadingDialog;
    /**
     * Forwarded unchanged as the scrollmsgid extra when the view button opens ChannelActivity. It
     * is null if the launcher did not set that extra.
     */
    private String scrollmsgIdStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_joinchannel);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // One dialog is shared by all three requests. Each request shows it before posting, and
        // the callbacks dismiss it.
        loadingDialog = LoadingDialog.getInstance(this);
        bdAbstractLocationListener = new MyFragLocationListener();
        // The listener must exist before the utility is built, since it is passed to the
        // constructor. It is an inner class so it can reach pdStr, spStr and bdLocationUtils.
        bdLocationUtils = new BDLocationUtils(this, bdAbstractLocationListener);
        // doLocation only sets the options. Location starts when the user confirms the
        // subscription, and the listener then sends the subscribe request.
        bdLocationUtils.doLocation();
        // initView must run before initEventListener, because the click listener is attached to
        // backLl, which initView looks up.
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_joinchannel);
        channelTitleTv = (TextView) findViewById(R.id.tv_joinchanne_title);
        introduceTv = (TextView) findViewById(R.id.tv_joinchanne_introduce);
        surejoinBtn = (Button) findViewById(R.id.btn_joinchannel);
        iconIv = (ImageView) findViewById(R.id.iv_joinchanne);
        // Extras are read once here. getStringExtra yields null for any extra that is absent, and
        // that null is later put into the form maps as it is.
        Intent intent = getIntent();
        pdStr = intent.getStringExtra("pd");
        spStr = intent.getStringExtra("sp");
        scrollmsgIdStr = intent.getStringExtra("scrollmsgid");
    }


    /**
     * This runs on first show and again on every return, for example back from ChannelActivity.
     * Because of that, the button text and click action are recomputed from the server each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //请求获取频道详情
        doGetChanneldetail(pdStr, spStr);

    }

    private void initEventListener() {
        backLl.setOnClickListener(v -> finish());
    }

    /**
     * The token is read from preferences at call time rather than cached in a field.
     */
    public void doGetChanneldetail(String pd, String sp) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("channel_no", pd);
        getChanneldetail(paramsMap, CommUtils.getPreference("token"), sp);
    }

    /**
     * The sp argument plays no part in this request. It is only handed on to the membership check
     * that follows a successful lookup.
     */
    private void getChanneldetail(Map<String, String> params, String token, String sp) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/channel/v1/queryChannelInfo"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 频道详情" + " status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // On 0000 the dialog is not dismissed here. The membership request that follows
                // shows it again and dismisses it when that request completes.
                if (resultBean.getResultCode().equals("0000")) {
                    ChannelDetailBean channelDetailBean = JSON.parseObject(resultBean.getResultInfo(), ChannelDetailBean.class);
                    RequestOptions requestOptions = new RequestOptions();
                    // Memory and disk caching stay enabled and priority is raised. The same
                    // loading image is used both while the logo loads and when it fails.
                    requestOptions.skipMemoryCache(false);
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
                    requestOptions.priority(Priority.HIGH);
                    //设置占位图
                    requestOptions.error(R.mipmap.loadingpic);
                    requestOptions.placeholder(R.mipmap.loadingpic);
                    Glide.with(JoinChannelActivity.this)
                            .load(channelDetailBean.getChannel_logo())
                            .apply(requestOptions).into(iconIv);
                    channelTitleTv.setText(channelDetailBean.getChannel_title());
                    // A null or empty notice falls back to a fixed placeholder text.
                    if (TextUtils.isEmpty(channelDetailBean.getChannel_notice())) {
                        introduceTv.setText("暂无简介");
                    } else {
                        introduceTv.setText(channelDetailBean.getChannel_notice());
                    }
                    //请求是否在频道中
                    isJoinorNot(channelDetailBean.getChannel_no(),channelDetailBean.getChannel_id(), sp);
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    // Codes 1414 and 1313 show the server message and then log out through
                    // LogoutUtils.
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(JoinChannelActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
            // A transport failure only shows a toast and clears the dialog. The views keep
            // whatever they showed before, and the next onResume tries again.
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
     * The channel number travels twice: as the group_no field and as the last segment of the URL
     * path. The random field comes from GetRandomKey with argument 5.
     */
    public void isJoinorNot(String channleno,String channelId,String sp) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("group_no", channleno);
        paramsMap.put("random", GetRandomKey.getRandomString(5));
        postgetIsjoinOrnot(paramsMap, CommUtils.getPreference("token"),channelId,channleno,sp);
    }

    /**
     * groupid is the channel id and groupno is the channel number from the info response. The
     * click handlers created below capture them, so the button always acts on the latest response.
     */
    private void postgetIsjoinOrnot(Map<String, String> params, String token, String groupid, String groupno, String sp) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryInGroup/" + groupno), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求是否加群 " + " ===status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    // resultInfo is parsed as a JSON object. getString throws JSONException when
                    // the in key is absent, and requestSuccess declares Exception, so that
                    // exception propagates to NetRequest.
                    JSONObject jsonObject = new JSONObject(resultBean.getResultInfo());
                    String inStr=jsonObject.getString("in");
                    // Only the exact string 0 gives the view button; any other value, for example
                    // 1, gives the subscribe button. setOnClickListener replaces the previous
                    // handler, so repeated resumes never stack handlers.
                    if (inStr.equals("0")){
                        surejoinBtn.setText("查看");
                        surejoinBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(JoinChannelActivity.this, ChannelActivity.class);
                                // Only this path sends the channel id and the scroll message id.
                                // The path taken after subscribing sends just the channel number.
                                intent.putExtra("channelid", groupid);//channle_id
                                intent.putExtra("channelno", groupno);
                                intent.putExtra("scrollmsgid",scrollmsgIdStr);
                                startActivity(intent);
                            }
                        });
                    }else {
                        surejoinBtn.setText("订阅");
                        surejoinBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This only opens a confirmation dialog. Nothing is sent to the
                                // server until location succeeds.
                                sureFollowDialog(groupno,groupid,sp);
                            }
                        });
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(JoinChannelActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // This runs for every result code, so the dialog left open by the channel-info
                // request is closed here too.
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
         * GPS, network and offline results each format the coordinates, post the subscribe request
         * and stop the client. Any other location type only shows a toast and stops the client, so
         * nothing is subscribed.
         */
        class MyFragLocationListener extends BDAbstractLocationListener {
            @Override
            public void onReceiveLocation(BDLocation location) {
                //此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果
                StringBuffer sb = new StringBuffer(256);
                sb.append("time : ");
                //获取定位时间
                sb.append(location.getTime());
                sb.append("\nerror code : ");
                //获取错误码
                sb.append(location.getLocType());
                sb.append("\nlatitude : ");
                //获取纬度信息
                sb.append(location.getLatitude());
                sb.append("\nlontitude : ");
                //获取经度信息
                sb.append(location.getLongitude());
                sb.append("\nradius : ");
                //获取定位精准度
                sb.append(location.getRadius());

                if (location.getLocType() == BDLocation.TypeGpsLocation) {
                    // GPS定位结果
                    sb.append("\nspeed : ");
                    // 单位：公里每小时
                    sb.append(location.getSpeed());
                    sb.append("\nsatellite : ");
                    //获取卫星数
                    sb.append(location.getSatelliteNumber());
                    sb.append("\nheight : ");
                    //获取海拔高度信息，单位米
                    sb.append(location.getAltitude());
                    sb.append("\ndirection : ");
                    //获取方向信息，单位度
                    sb.append(location.getDirection());
                    sb.append("\naddr : ");
                    //获取地址信息
                    sb.append(location.getAddrStr());
                    sb.append("\ndescribe : ");
                    sb.append("gps定位成功");
                    // The raw string is immediately replaced by the formatDouble result, so only
                    // the formatted strings reach the request.
                    String lantitudeStr = location.getLatitude() + "";
                    String formatLantidude = "" + FujindequnActivity.formatDouble(location.getLatitude());
                    lantitudeStr = formatLantidude + "";
                    String lonStr = location.getLongitude() + "";
                    String formatLon = "" + FujindequnActivity.formatDouble(location.getLongitude());
                    lonStr = formatLon + "";

                    // This reads the fields pdStr and spStr. It does not use the server-returned
                    // channel number captured by sureFollowDialog, and the post-subscribe
                    // navigation therefore carries the intent's number.
                    dingyuePindao(pdStr,spStr,lantitudeStr,lonStr);
                    // Once the client is stopped after this fix, any later result it might have
                    // delivered no longer triggers another subscribe.
                    bdLocationUtils.mLocationClient.stop();
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                    // 网络定位结果
                    sb.append("\naddr : ");
                    //获取地址信息
                    sb.append(location.getAddrStr());
                    //运营商信息
                    sb.append("\noperationers : ");
                    sb.append(location.getOperators());
                    sb.append("\ndescribe : ");
                    sb.append("网络定位成功");
                    String lantitudeStr = location.getLatitude() + "";
                    String formatLantidude = "" + FujindequnActivity.formatDouble(location.getLatitude());
                    lantitudeStr = formatLantidude + "";
                    String lonStr = location.getLongitude() + "";
                    String formatLon = "" + FujindequnActivity.formatDouble(location.getLongitude());
                    lonStr = formatLon + "";

                    dingyuePindao(pdStr,spStr,lantitudeStr,lonStr);
                    bdLocationUtils.mLocationClient.stop();
                } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
                    // 离线定位结果
                    sb.append("\ndescribe : ");
                    sb.append("离线定位成功，离线定位结果也是有效的");
                    // An offline fix is formatted and subscribes the same way.
                    String lantitudeStr = location.getLatitude() + "";
                    String formatLantidude = "" + FujindequnActivity.formatDouble(location.getLatitude());
                    lantitudeStr = formatLantidude + "";
                    String lonStr = location.getLongitude() + "";
                    String formatLon = "" + FujindequnActivity.formatDouble(location.getLongitude());
                    lonStr = formatLon + "";

                    dingyuePindao(pdStr,spStr,lantitudeStr,lonStr);
                    bdLocationUtils.mLocationClient.stop();
                } else {
                    // A failed fix subscribes nothing. The user has to tap subscribe and confirm
                    // again, which starts the client anew.
                    CommUtils.showToast("定位失败，请重新再试");
                    bdLocationUtils.mLocationClient.stop();
                }
                sb.append("\nlocationdescribe : ");
                //位置语义化信息
                sb.append(location.getLocationDescribe());

                // These shared values are overwritten only by a successful fix, not by a failed one.
                if (BaiduConst.isFix(location)) {
                    // These are shared static fields, so other code reading BaiduConst sees the
                    // location obtained on this screen.
                    BaiduConst.LONGITUDE = location.getLongitude();
                    BaiduConst.LATITUDE = location.getLatitude();
                    BaiduConst.ADDRESS = location.getAddrStr();
                    BaiduConst.CITYNAME = location.getCity();
                }
            }

            @Override
            public void onConnectHotSpotMessage(String message, int state) {
            }
        }
    /**
     * Confirming only restarts location. The subscription is sent later, from the listener, once a
     * location fix arrives.
     */
    protected void sureFollowDialog(String channelno,String channelId,String sp) {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(this);
        myAlertDialog.setTitle("确定订阅频道？");
        // Cancel has no listener, so it only closes the dialog and location is never started.
        myAlertDialog.setNegativeButton("取消", null);
        myAlertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                bdLocationUtils.mLocationClient.start();//拿到经纬度，请求订阅
            }
        });
        myAlertDialog.create().show();
    }

    /**
     * Every value goes into the form as a string. pd is also passed on, so the success path can
     * open the channel by its number.
     */
    public void dingyuePindao(String pd, String sp, String lantitude, String lontitude) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("channel_no", pd);
        paramsMap.put("sp", sp);
        paramsMap.put("latitude", lantitude);
        paramsMap.put("longitude", lontitude);
        postgetDingyue(paramsMap, CommUtils.getPreference("token"),pd);
    }

    private void postgetDingyue(Map<String, String> params, String token,String channel_no) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/channel/v1/subscribe"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求订阅频道 " + " ===status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // On 0000, ChannelActivity is opened with only channelno. This screen stays
                // beneath it, so returning resumes it and rebuilds the button from the server.
                if (resultBean.getResultCode().equals("0000")) {
                    Intent intent = new Intent(JoinChannelActivity.this, ChannelActivity.class);
                    intent.putExtra("channelno",channel_no);
                    startActivity(intent);


                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(JoinChannelActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // This runs for every result code, so the dialog is cleared whether the
                // subscription succeeded, was refused or led to a logout.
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
    @Override
    public void onStop() {
        super.onStop();
        // Location is stopped while the screen is hidden, which means a hidden screen posts no
        // subscribe. onStart and onResume do not restart it; only a new confirmation does.
        bdLocationUtils.mLocationClient.stop();
    }
}
