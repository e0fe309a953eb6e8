/*
 * Shows a pageable, name-searchable list of people near the user's position and lets the user
 * contact them. A fix from the location SDK, or the last good fix kept in BaiduConst, supplies
 * coordinates. These are rounded and posted with a page number to the nearby-contact endpoint, and
 * each response is merged into OnlineContactsAdapter, whose filter narrows the shown rows by name.
 * From a row the user can open a chat, expand card details and copy or act on them, join the
 * contact's channel through two chained requests, or hold a button to record a voice clip. A clip
 * is timed on a worker thread, uploaded with a server-issued upload token, and then reported to
 * the server as a voice message.
 */
package com.ixrenia.official.kehuibao.discover.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ixrenia.official.kehuibao.Baidu.BDLocationUtils;
import com.ixrenia.official.kehuibao.Baidu.BaiduConst;
import com.ixrenia.official.kehuibao.Bean.AddpersonalitemBean;
import com.ixrenia.official.kehuibao.Bean.NearbyListBean;
import com.ixrenia.official.kehuibao.Bean.OnlineStateBean;
import com.ixrenia.official.kehuibao.Bean.RecentStateBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetLocationpermissionUtil;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.XiaomiIM.ChatActivity;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.pindao.ChannelActivity;
import com.ixrenia.official.kehuibao.pindao.JoinChannelActivity;
import com.ixrenia.official.kehuibao.pindao.view.CharAvatarViewRectangle;
import com.ixrenia.official.kehuibao.voicemessage.AudioDialogManage;
import com.ixrenia.official.kehuibao.voicemessage.AudioFragManage;
import com.ixrenia.official.kehuibao.voicemessage.TimeUtils;
import com.ixrenia.official.kehuibao.voicemessage.VoiceMessageListFragment;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding all state for the nearby screen; both adapters are inner classes, so their
 * listeners reach its fields, dialogs and request methods directly.
 */
public class NearbyActivity extends AppCompatActivity{
    private LinearLayout backLl;
    private LoadingDialog loadingDialog;
    private RecyclerView contactsRecyclerview;
    private RelativeLayout getPosiitonRl;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Page number sent to the server, starting at 1. Refresh resets it, load-more increments it,
     * and rejected or failed page requests step it back while it is above 1, so the next pull asks
     * for the same page again.
     */
    private int page;
    /**
     * Rows per page; set to 10 in initView and sent as text with every page request.
     */
    private int pageSize;
    /**
     * Location helper created in initView; its mLocationClient is started and stopped directly by
     * the permission paths, the fix listener and onStop.
     */
    private BDLocationUtils bdLocationUtils;
    private BDAbstractLocationListener bdAbstractLocationListener;
    private RelativeLayout nodataRl;
    private EditText searchEt;
    /**
     * Adapter created once in initView; the response handlers read, replace and append to its
     * public dataList.
     */
    private OnlineContactsAdapter onlineContactsAdapter;
    /**
     * Set once a response reports is_last == 0. After that, another last-page response only shows
     * the no-more-data toast instead of appending its rows again. Refresh clears it.
     */
    private boolean islast=false;
    /**
     * Contact numbers reported online, replaced as a whole on each successful online-state
     * response.
     */
    private List<String> onlineConnumbers = new ArrayList<>();
    private LinearLayout clearPositionLl;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_nearby);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        // One loading dialog is shared by every request below; each callback dismisses it only
        // when it is showing.
        loadingDialog=LoadingDialog.getInstance(this);
        myClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        initView();
        initEventListener();
    }

    /**
     * Finds the views, builds the voice upload client, the location helper, the contact list and
     * the recorder, then shows the location notice dialog whose buttons decide whether the
     * location client is started.
     */
    private void initView() {
        backLl=findViewById(R.id.ll_back_nearby);
        contactsRecyclerview=findViewById(R.id.recyclerview_nearby);
        getPosiitonRl=findViewById(R.id.rl_nearby_refresh);
        smartRefreshLayout=findViewById(R.id.smartrefresh_nearby);
        searchEt=findViewById(R.id.et_nearby_search);
        nodataRl=findViewById(R.id.rl_nodata_nearby);
        clearPositionLl=findViewById(R.id.ll_clearposition);
        // With auto load-more off, a new page is fetched only when the user pulls up at the end of
        // the list.
        smartRefreshLayout.setEnableAutoLoadMore(false);
        page=1;
        // The page size stays 10 for this screen; only page changes between requests.
        pageSize=10;
        // Upload client for voice files: 10 s to connect, 60 s for a response, plain HTTP, to the
        // upload host setting.
        Configuration config = new Configuration.Builder()
                .connectTimeout(10)           // 链接超时。默认10秒
                .useHttps(false)               // 是否使用https上传域名
                .responseTimeout(60)          // 服务器响应超时。默认60秒
                .dns(null)                    // 自定义DNS
                .zone(new FixedZone(new String[]{getString(R.string.qiniu_upload_host)}))        // 设置七牛云存储所在的区域
                .build();
        // Shared by every voice send; see postGetQiniuToken for how the upload key and token are
        // passed.
        uploadManager = new UploadManager(config);
        // One listener instance receives every fix; MyFragLocationListener turns a usable fix into
        // the first page request.
        bdAbstractLocationListener = new MyFragLocationListener();
        bdLocationUtils=new BDLocationUtils(this,bdAbstractLocationListener);
        bdLocationUtils.doLocation();
        // Vertical, scrollable outer list; the nested info lists in each row use the same manager
        // type with scrolling turned off, so only the outer list scrolls.
        CustomLinearLayoutManager linearLayoutManager=new CustomLinearLayoutManager(this,LinearLayoutManager.VERTICAL);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        contactsRecyclerview.setLayoutManager(linearLayoutManager);
        // Starts with an empty list rather than null, so the first page goes through the append
        // branch of the response handlers.
        onlineContactsAdapter=new OnlineContactsAdapter(new ArrayList<>());
        contactsRecyclerview.setAdapter(onlineContactsAdapter);
        // Dialog helper driven by changeState, mHandler and the touch handler to show recording,
        // cancel and too-short states.
        audioDialogManage = new AudioDialogManage(this);
        // Creates the recorder cache folder when absent; the same path is handed to
        // AudioFragManage just below.
        File file = new File(Environment.getExternalStorageDirectory().getPath()+"/voicechat/VoiceCache");
        if (!file.exists()) {
            file.mkdir();
        }
        mAudioManage = AudioFragManage.getInstance(Environment.getExternalStorageDirectory()
                + "/voicechat/VoiceCache");
        // The recorder reports readiness through this callback; forwarding it as
        // MSG_AUDIO_PREPARED makes mHandler show the recording dialog and start the timer thread.
        mAudioManage.audioFragStateListener = new AudioFragManage.AudioFragStateListener() {
            @Override
            public void setPrepared() {
                mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
                CommLogger.d("录音准备好了");
            }
        };
        // The notice dialog is shown on every creation of the screen, before any location request
        // from the OK button.
        showSimpleDialog();
        // The retry bar lets the user ask for coarse location again after a denial; the answer
        // arrives in onRequestPermissionsResult under request code 4123.
        getPosiitonRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCompat.requestPermissions(NearbyActivity.this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        4123);
            }
        });
    }

    /**
     * Wires back, pull-to-refresh, load-more, live search and the clear-position button. Refresh
     * and load-more take their coordinates from BaiduConst, which holds the last successful fix,
     * not a new one.
     */
    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh drops every loaded row and the last-page flag before fetching page 1,
                // so the new first page is appended to an empty list.
                page=1;
                islast=false;
                if (onlineContactsAdapter.dataList != null)
                    onlineContactsAdapter.dataList.removeAll(onlineContactsAdapter.dataList);
                onlineContactsAdapter.notifyDataSetChanged();
                getNearbyContacts(""+page,""+pageSize,
                        ""+formatDouble(BaiduConst.LONGITUDE),
                        ""+formatDouble(BaiduConst.LATITUDE),1);
            }
        });
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request; the rejection and failure branches of
                // postgetNearbyContacts step it back.
                page++;
                getNearbyContacts(""+page,""+pageSize,
                        ""+formatDouble(BaiduConst.LONGITUDE),
                        ""+formatDouble(BaiduConst.LATITUDE),1);
            }
        });

        // Only onTextChanged does work; the other two callbacks are required by TextWatcher.
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Spaces are stripped before filtering, so typing "li na" searches for "lina".
                // Filter.filter runs performFiltering on a worker thread and publishes the result
                // back into dataList.
                String keyWord = s.toString().replaceAll(" ", "");
                if (null != onlineContactsAdapter) {
                    onlineContactsAdapter.getFilter().filter(keyWord);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Clearing the position is a server call; on success the screen closes.
        clearPositionLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getClearPosition();
            }
        });
    }

    /**
     * Non-cancelable notice that location is collected and kept for a while. Cancel closes the
     * screen. OK starts the location client and hides the retry bar when GetLocationpermissionUtil
     * returns true for request code 4123, and otherwise shows the retry bar.
     */
    protected void showSimpleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setCancelable(false);
        builder.setMessage("查看附近的人功能将获取您的位置信息，您的位置信息会保留一段时间。通过清除位置信息功能可随时手动清除位置信息。");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                    if (GetLocationpermissionUtil.requestLocationPermission(NearbyActivity.this,4123)) {
                        bdLocationUtils.mLocationClient.start();
                        getPosiitonRl.setVisibility(View.GONE);
                    }else {
                        getPosiitonRl.setVisibility(View.VISIBLE);
                    }
                }
        });
        builder.create().show();
    }


    /**
     * Asks the server to drop the stored position; the form is empty and only the login token is
     * sent as a header.
     */
    public void getClearPosition(){
        Map map=new HashMap();
        postClearPosition(map,CommUtils.getPreference("token"));
    }

    /**
     * The success code 0000 closes the screen; codes 1414 and 1313 show the server message and log
     * the user out; any other code only shows the message. The loading dialog is dismissed after
     * each branch and on network failure.
     */
    private void postClearPosition(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/relation/clearLocation/v1"),
                token,
                map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // Parsed with fastjson into the common result wrapper; the code, message
                        // and info fields drive every callback in this class the same way.
                        ResultBean resultBean= JSON.parseObject(result,ResultBean.class);
                        CommLogger.d("请求清除位置信息  ==="+"status: "+resultBean.getResultCode()+"message: "+resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                        if (resultBean.getResultCode().equals("0000")){
                            finish();
                        }else if (resultBean.getResultCode().equals("1414")||
                                resultBean.getResultCode().equals("1313")){
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(NearbyActivity.this);
                        }else {
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        if (loadingDialog!=null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if (loadingDialog!=null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                    }
                });
    }

    /**
     * Handles two request codes: 4123 for location, which starts the location client or shows the
     * retry bar, and 5222 for calling, which dials publicPhonenumber saved by the info row that
     * asked.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(4123 == requestCode) {
            if(GetLocationpermissionUtil.requestLocationPermissionResult(permissions,grantResults)){
                bdLocationUtils.mLocationClient.start();
            }else {
                getPosiitonRl.setVisibility(View.VISIBLE);
            }
        }
        if(requestCode==5222){
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // ACTION_DIAL opens the dialer with the number filled in; the user still places
                // the call.
                startActivity(new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + publicPhonenumber)));
            } else {
                Toast.makeText(this, "需要开启拨打电话权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Turns a location result into the first page request. A GPS or network fix posts the current
     * page with the fix's own coordinates and stops the client; any other result type shows a
     * failure toast and also stops it. Either way one result leads to at most one request, and a
     * later request needs start() again, as the permission paths do.
     */
    class MyFragLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Collects a text description of the fix and its POIs; the request logic below does
            // not depend on it.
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
                // Coordinates come from this fix directly, rounded by formatDouble; later refresh,
                // load-more and channel requests read the copies stored in BaiduConst at the end
                // of this method.
                getNearbyContacts(""+page,""+pageSize,
                        ""+formatDouble(location.getLongitude()),
                        ""+formatDouble(location.getLatitude()),1);
                bdLocationUtils.mLocationClient.stop();
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                //运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
                // A network fix sends the same request as a GPS fix; only the text gathered for it
                // differs.
                getNearbyContacts(""+page,""+pageSize,
                        ""+formatDouble(location.getLongitude()),
                        ""+formatDouble(location.getLatitude()),1);
                bdLocationUtils.mLocationClient.stop();
            } else {
                // Any result type other than GPS or network counts as a failure here; no request
                // is sent and the list stays as it was.
                CommUtils.showToast("定位失败，请检查网络后再试");
                bdLocationUtils.mLocationClient.stop();
            }
            sb.append("\nlocationdescribe : ");
            sb.append(location.getLocationDescribe());
            // The POI list can be null, so it is checked before its size and entries are appended
            // to the description.
            List<Poi> list = location.getPoiList();
            if (list != null) {
                sb.append("\npoilist size = : ");
                sb.append(list.size());
                for (Poi p : list) {
                    sb.append("\npoi= : ");
                    sb.append(p.getId() + " " + p.getName() + " " + p.getRank());
                }
            }
            // Written for successful fixes only; a failed one keeps the last good fix. Refresh,
            // load-more and channel entry read these shared values.
            if (BaiduConst.isFix(location)) {
                BaiduConst.LONGITUDE = location.getLongitude();
                BaiduConst.LATITUDE = location.getLatitude();
                BaiduConst.ADDRESS  = location.getAddrStr();
                BaiduConst.CITYNAME = location.getCity();
            }
        }

        public void onConnectHotSpotMessage(String s, int i) {
        }
    }

    /**
     * Location is stopped whenever the screen leaves view; this class does not restart it on
     * return, so refresh and load-more use the coordinates saved in BaiduConst.
     */
    @Override
    public void onStop() {
        super.onStop();
        bdLocationUtils.mLocationClient.stop();
    }

    /**
     * Rounds to 8 decimal places, half up, through a BigDecimal built from the exact binary value
     * of d. For example 116.4042389517 becomes 116.40423895 because the ninth digit is 1, and
     * 39.915078526 becomes 39.91507853 because the ninth digit is 6. Callers turn the boxed result
     * into text by string concatenation.
     */
    public static Double formatDouble(double d) {
        BigDecimal bg = new BigDecimal(d).setScale(8, BigDecimal.ROUND_HALF_UP);
        return new Double(bg.doubleValue());
    }

    /**
     * All paging and coordinate values arrive as strings. Type 1 merges the page straight into the
     * list; any other type first fetches online and recent states and merges there. Every call in
     * this class passes 1.
     */
    public void getNearbyContacts(String pageNo,String pageSize,String card_longitude,String card_latitude,int type){
        Map map=new HashMap();
        // These four form keys are what the nearby-contact endpoint receives; the token travels
        // separately as a header.
        map.put("pageNo",pageNo);
        map.put("pageSize",pageSize);
        map.put("card_longitude",card_longitude);
        map.put("card_latitude",card_latitude);
        postgetNearbyContacts(map,CommUtils.getPreference("token"),type);
    }

    /**
     * Shows the loading dialog and posts one page. On 0000 the result info is parsed as
     * NearbyListBean and merged. Codes 1414 and 1313 log out, 1102 replaces this screen with the
     * card editor, and other codes step page back and show the message. The loading dialog is
     * dismissed after any server answer and on network failure.
     */
    private void postgetNearbyContacts(Map map, String token, int type) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/relation/nearbyContact/v1"),
                token,
                map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean= JSON.parseObject(result,ResultBean.class);
                        CommLogger.d("请求附近的人  ==="+"status: "+resultBean.getResultCode()+"message: "+resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                        if (resultBean.getResultCode().equals("0000")){
                            NearbyListBean nearbyListBean=JSON.parseObject(resultBean.getResultInfo(),NearbyListBean.class);
                            if (type==1){
                                // A non-empty page is merged. If the list were null it would
                                // become the list; otherwise a page with is_last 0 is appended
                                // only the first time that flag is seen. Example: page 1 and page
                                // 2 of 10 rows each, page 2 with is_last 0, give 20 rows and
                                // islast true; a further pull that again returns rows with is_last
                                // 0 adds nothing and shows the no-more-data toast.
                                if (nearbyListBean.getList().size()>0) {
                                    if (null == onlineContactsAdapter.dataList) {
                                        CommLogger.d("null == typeActAdapter.list");
                                        onlineContactsAdapter.dataList = nearbyListBean.getList();
                                        if (nearbyListBean.getIs_last()==0){
                                            islast=true;
                                        }
                                    } else {
                                        CommLogger.d("null == typeActAdapter.list" + "   else");
                                        if (nearbyListBean.getIs_last()==0){
                                            if (islast){
                                                CommUtils.showToast("没有更多数据");
                                            }else {
                                                onlineContactsAdapter.dataList.addAll(nearbyListBean.getList());
                                            }
                                            islast=true;
                                        }else {
                                            onlineContactsAdapter.dataList.addAll(nearbyListBean.getList());
                                        }
                                    }
                                    // Redraw and release both pull spinners before switching
                                    // visibility, so the gesture ends whether this page was
                                    // appended or skipped.
                                    onlineContactsAdapter.notifyDataSetChanged();
                                    smartRefreshLayout.finishRefresh();
                                    smartRefreshLayout.finishLoadMore();
                                    if (nearbyListBean.getList().size() <= 0) {
                                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                    // Rows exist, so the empty placeholder is hidden and the list
                                    // is shown.
                                    nodataRl.setVisibility(View.GONE);
                                    smartRefreshLayout.setVisibility(View.VISIBLE);
                                    contactsRecyclerview.setVisibility(View.VISIBLE);
                                }else {
                                    // An empty page shows the placeholder only when nothing was
                                    // loaded before; an empty later page leaves the earlier rows
                                    // visible and just ends the spinners.
                                    if (onlineContactsAdapter.dataList == null || onlineContactsAdapter.dataList.isEmpty()) {
                                        nodataRl.setVisibility(View.VISIBLE);
                                        smartRefreshLayout.setVisibility(View.GONE);
                                        contactsRecyclerview.setVisibility(View.GONE);
                                    }
                                    smartRefreshLayout.finishRefresh();
                                    smartRefreshLayout.finishLoadMore();
                                }
                            }else {
                                // For any type other than 1, the page's contact numbers are joined
                                // by commas and the online and recent states are fetched before
                                // merging; see getOnlineState.
                                List<String> connnumbers=getConnumbers(nearbyListBean.getList());
                                String connNums=listConvertToString(connnumbers);
                                doGetonlineState(connNums,nearbyListBean);
                            }
                        }else if (resultBean.getResultCode().equals("1414")||
                                resultBean.getResultCode().equals("1313")){
                            // Both spinners are released before logging out so the pull gesture
                            // does not stay open.
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(NearbyActivity.this);
                        }else if (resultBean.getResultCode().equals("1102")){
                            // Shows the server message, closes this screen and opens
                            // EditPersonalCardActivity in its place; the spinners are not finished
                            // on this branch.
                            CommUtils.showToast(resultBean.getResultMsg());
                            finish();
                            Intent it=new Intent(NearbyActivity.this,EditPersonalCardActivity.class);
                            startActivity(it);
                        }else {
                            // A rejected page is taken back so the next load-more asks for it
                            // again; the page never goes below 1.
                            if (page>1) page--;
                            smartRefreshLayout.finishRefresh();
                            smartRefreshLayout.finishLoadMore();
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        if (loadingDialog!=null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        // A network failure also takes the page back and releases the spinners,
                        // keeping page in step with what was actually loaded.
                        if (page>1) page--;
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                        if (loadingDialog!=null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Collects contact_no from each row in order; rows numbered 101 and 205 give [101, 205], which
     * listConvertToString turns into 101,205.
     */
    private List<String> getConnumbers(List<NearbyListBean.OnlineContactsBean> list) {
        List<String> strings=new ArrayList<>();
        for (int i=0;i<list.size();i++){
            strings.add(list.get(i).getContact_no());
        }
        return strings;
    }


    /**
     * Binds one row per nearby contact from dataList and filters it by name. dataList is public
     * and is also replaced or appended to by the activity's response handlers, while the filter
     * swaps it for new lists built from the mOriginalValues snapshot.
     */
    private class OnlineContactsAdapter extends RecyclerView.Adapter<OnlineContactsAdapter.ViewHolder> implements Filterable {
        /**
         * Snapshot of dataList taken the first time a filter runs. Every later filter, including
         * the empty keyword that restores the full list, works from this copy.
         */
        public ArrayList<NearbyListBean.OnlineContactsBean> mOriginalValues;//用来备份原始的values值
        /**
         * Guards the snapshot copies, since performFiltering runs on the filter's worker thread.
         */
        private final Object mLock = new Object();
       /**
        * Rows currently shown; getItemCount and onBindViewHolder read this list, so any change
        * must be followed by a notify call.
        */
       public List<NearbyListBean.OnlineContactsBean> dataList;
       public List<RecentStateBean> recentStateBeans;
        private ArrayFilter mFilter;

        private OnlineContactsAdapter(List<NearbyListBean.OnlineContactsBean> data) {
            this.dataList = data;
        }
        /**
         * Case-insensitive name filter over the snapshot. A row's name is its card name, or its
         * contact name when the card name is empty.
         */
        private class ArrayFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();//FilterResults是用来保存过滤后数据以及数量的
                if (mOriginalValues == null) {//如果原始数据为空，则将filter中的全部数据赋值给原始数据
                    synchronized (mLock) {
                        // The first filter copies whatever dataList holds at that moment, so rows
                        // loaded before the first keystroke are what later searches see.
                        mOriginalValues = new ArrayList<>(dataList);
                    }
                }

                // An empty or null keyword returns a fresh copy of every snapshot row.
                if (prefix == null || prefix.length() == 0) {//若过滤的字符为空，则直接返回原始数据
                    ArrayList<NearbyListBean.OnlineContactsBean> list;
                    synchronized (mLock) {
                        list = new ArrayList<>(mOriginalValues);
                    }
                    results.values = list;
                    results.count = list.size();
                } else {
                    // The keyword is lowercased once and compared with lowercased names, so "NA"
                    // and "na" match the same rows.
                    String prefixString = prefix.toString().toLowerCase();
                    ArrayList<NearbyListBean.OnlineContactsBean> values;
                    synchronized (mLock) {
                        values = new ArrayList<>(mOriginalValues);
                    }

                    final int count = values.size();
                    final ArrayList<NearbyListBean.OnlineContactsBean> newValues = new ArrayList<>();

                    for (int i = 0; i < count; i++) {
                        NearbyListBean.OnlineContactsBean contacts = values.get(i);
                        String value;
                                if (TextUtils.isEmpty(contacts.getCard_name())){
                                    value = contacts.getContact_name().toString().toLowerCase();
                                }else {
                                    value = contacts.getCard_name().toString().toLowerCase();
                                }
                        // A row matches when its lowercased name contains the keyword anywhere, so
                        // keyword "na" matches both "li na" and "nathan".
                        if (value.startsWith(prefixString) || value.indexOf(prefixString) != -1) {
                            newValues.add(contacts);
                        } else {
                            // A name that does not contain the keyword is also split on single
                            // spaces and each word is tested as a prefix.
                            final String[] words = value.split(" ");
                            final int wordCount = words.length;

                            for (int k = 0; k < wordCount; k++) {
                                if (words[k].startsWith(prefixString)) {
                                    newValues.add(contacts);
                                    break;
                                }
                            }
                        }
                    }
                    results.values = newValues;
                    results.count = newValues.size();
                }
                return results;
            }

            /**
             * Replaces dataList with the filtered list and redraws. Pages merged later are
             * appended to this filtered list, not to the snapshot.
             */
            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                dataList = (List<NearbyListBean.OnlineContactsBean>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetChanged();
                }
                CommLogger.d("筛选后的数据size" + ((List<NearbyListBean.OnlineContactsBean>) results.values).size());
            }
        }
        /**
         * Guards lazy creation of sHandler so concurrent callers share one worker thread.
         */
        private final Object sLock = new Object(); //防止并发操作的 单例锁
        private Handler sHandler = null;
        /**
         * Creates a foreground-priority HandlerThread and its Handler on first use and returns
         * that same Handler on every later call.
         */
        private Handler getHandler() {
            Handler tHandler;
            synchronized (sLock) {
                if (sHandler == null) {
                    HandlerThread thread = new HandlerThread("url-analysis-work-looper", Process.THREAD_PRIORITY_FOREGROUND);
                    thread.start();
                    sHandler = new Handler(thread.getLooper());
                }
                tHandler = sHandler;
            }
            return tHandler;
        }

        /**
         * Removes every pending callback and message from the worker handler; the thread itself
         * keeps running.
         */
        public void onDestroy(){
            getHandler().removeCallbacksAndMessages(null);
        }

        @Override
        public OnlineContactsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the activity as context so Glide and the row's listeners use this
            // screen.
            View view = LayoutInflater.from(NearbyActivity.this).inflate(R.layout.item_newcontacts, parent, false);
            OnlineContactsAdapter.ViewHolder viewHolder = new OnlineContactsAdapter.ViewHolder(view);
            return viewHolder;
        }
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final NearbyListBean.OnlineContactsBean onlineContactsBean = dataList.get(position);
            // The row title prefers the card name and falls back to the contact name; the filter
            // and the chat intent use the same rule.
            if (TextUtils.isEmpty(onlineContactsBean.getCard_name())){
                holder.nameTv.setText(onlineContactsBean.getContact_name());
            }else {
                holder.nameTv.setText(onlineContactsBean.getCard_name());
            }
            // The logo is cached in memory and on disk and loaded at high priority, with
            // loadingpic shown while loading and on error.
            RequestOptions options = new RequestOptions();
            options.skipMemoryCache(false);
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.priority(Priority.HIGH);
            options.error(R.mipmap.loadingpic);
            options.placeholder(R.mipmap.loadingpic);
            if (!TextUtils.isEmpty(onlineContactsBean.getCard_logo())){
                Glide.with(NearbyActivity.this)
                        .load(onlineContactsBean.getCard_logo())
                        .apply(options)
                        .into(holder.mAvatarView);
            }
            holder.companyTv.setText(onlineContactsBean.getCard_company());
            // Rows with neither card info nor company show the no-more-info text. Otherwise both
            // JSON strings are flattened into name/content items for a nested list, and a result
            // with no items falls back to the same text.
            if (TextUtils.isEmpty(onlineContactsBean.getCard_info())&&
                    TextUtils.isEmpty(onlineContactsBean.getCard_company())){
                holder.noMoreinfoTv.setVisibility(View.VISIBLE);
                holder.infoRecyclerview.setVisibility(View.GONE);
            }else {
                List<AddpersonalitemBean> addpersonalitemBeans=getJsonarryWithKeys(onlineContactsBean.getCard_info(),
                        onlineContactsBean.getCard_company());
               if (addpersonalitemBeans.size()>0){
                   holder.noMoreinfoTv.setVisibility(View.GONE);
                   holder.infoRecyclerview.setVisibility(View.VISIBLE);
                   // Each bind creates a new non-scrolling layout manager and adapter for the
                   // nested list of this contact's items.
                   CustomLinearLayoutManager linearLayoutManager=new CustomLinearLayoutManager(NearbyActivity.this,LinearLayoutManager.VERTICAL);
                   linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                   linearLayoutManager.setScrollEnabled(false);
                   holder.infoRecyclerview.setLayoutManager(linearLayoutManager);
                   AddpersonalInfoAdapter addpersonalInfoAdapter=new AddpersonalInfoAdapter(addpersonalitemBeans);
                   holder.infoRecyclerview.setAdapter(addpersonalInfoAdapter);
               }else {
                   holder.noMoreinfoTv.setVisibility(View.VISIBLE);
                   holder.infoRecyclerview.setVisibility(View.GONE);
               }
            }
            // Tapping the avatar opens a chat with the contact's mobile as account, contact_no as
            // id, and the same name choice as the row title.
            holder.mAvatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NearbyActivity.this, ChatActivity.class);
                    intent.putExtra("account",onlineContactsBean.getContact_mobile());
                    intent.putExtra("id",onlineContactsBean.getContact_no());
                    if (TextUtils.isEmpty(onlineContactsBean.getCard_name())){
                        intent.putExtra("nickname", onlineContactsBean.getContact_name());
                    }else {
                        intent.putExtra("nickname", onlineContactsBean.getCard_name());
                    }
                    startActivity(intent);
                }
            });
            // Toggles the details block between shown and hidden on each tap.
            holder.moreLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.moreinfoLl.getVisibility()==View.VISIBLE){
                        holder.moreinfoLl.setVisibility(View.GONE);
                    }else {
                        holder.moreinfoLl.setVisibility(View.VISIBLE);
                    }
                }
            });
            holder.messagelistTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows this contact's voice message list as a dialog fragment keyed by the
                    // contact's mobile.
                    VoiceMessageListFragment fragment= VoiceMessageListFragment.newInstance(onlineContactsBean.getContact_mobile());
                    fragment.show(getSupportFragmentManager(),"");
                }
            });
        holder.introduceTv.setText(onlineContactsBean.getCard_introduce());

            // The speak button appears only when all four recording and storage permissions are
            // granted; if any is missing the no-permission button replaces it, and tapping that
            // requests all four under code 12391. The check repeats on every bind, so a grant
            // shows the speak button once the row is bound again.
            final String[] permissions = new String[]{
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.MODIFY_AUDIO_SETTINGS,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
            List<String> mPermissionList = new ArrayList<>();
            mPermissionList.clear();//清空之前的数据
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(NearbyActivity.this, permissions[i])
                        != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
                holder.speakTv.setVisibility(View.GONE);
                holder.speakNopermissionTv.setVisibility(View.VISIBLE);
            } else {
                //说明权限都已经通过，可以做你想做的事情去
                holder.speakTv.setVisibility(View.VISIBLE);
                holder.speakNopermissionTv.setVisibility(View.GONE);
            }
            holder.speakNopermissionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityCompat.requestPermissions(NearbyActivity.this, permissions, 12391);
                }
            });

            // A long press starts the recorder and remembers the recipient, which the automatic
            // send at one minute needs. The dialog and timer start later, when the recorder
            // reports that it is prepared.
            holder.speakTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CommLogger.d("录音按钮的长按按钮");
                    mReady = true;
                    mAudioManage.prepareAudio();
                    publicsendaccount=onlineContactsBean.getContact_mobile();
                    return true;
                }
            });
            // Returns false so the view still processes the press and can fire the long click. On
            // DOWN isRecordering is still false, so changeState only records the state without
            // touching the dialog; a quick tap without a long press therefore ends in the
            // too-short branch on release.
            holder.speakTv.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    int x = (int) event.getX();//获取xy坐标的位置
                    int y = (int) event.getY();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                                changeState(STATE_RECORDERING);
                            CommLogger.d("录音按钮 action down");
                            CommLogger.d("down的坐标X="+x+"down的坐标Y"+y);
                            holder.speakTv.setText("正在录音");
                            // Keeps the list from taking over the gesture as a scroll while the
                            // finger is held on the button.
                            contactsRecyclerview.requestDisallowInterceptTouchEvent(true);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            if (isRecordering) {
                                // While recording, sliding outside the button area switches to the
                                // cancel state, and sliding back switches to recording again.
                                if (wantToCancel(x, y,holder.speakTv)) {
                                    changeState(STATE_WANT_TO_CALCEL);
                                    CommLogger.d("录音按钮 action move取消范围了");
                                    holder.speakTv.setText("松开取消");
                                } else {
                                    changeState(STATE_RECORDERING);
                                    CommLogger.d("录音按钮 action move 正常范围");
                                    holder.speakTv.setText("正在录音");
                                }
                            }
                            CommLogger.d("move的坐标X="+x+"move的坐标Y"+y);
                            CommLogger.d("录音按钮 action move not recording");

                            break;
                        case MotionEvent.ACTION_UP:
                            holder.speakTv.setText("按住说话");
                            CommLogger.d("录音按钮 action up");
                            // Branches on state at release. NORMAL means the one-minute limit
                            // already sent the clip or the dialog was dismissed, both of which
                            // reset state. Not yet recording, or under 900 ms, counts as too
                            // short: the clip is cancelled and the dialog is hidden 1300 ms later.
                            // RECORDING sends the clip with whole seconds, so 4300 ms gives 4.
                            // WANT_TO_CALCEL drops the clip.
                            if (mCurState == STATE_NORMAL) {
                                // 已自动发送或录音dialog已关闭，只恢复状态
                            } else if (!isRecordering || mTime < 900) {//发生错误 或者时间太短
                                audioDialogManage.tooShort();
                                mAudioManage.cancel();
                                mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DISMISS, 1300);
                            } else if (mCurState == STATE_RECORDERING) {//正常录制结束
                                audioDialogManage.dismissDialog();
                                mAudioManage.release();
                                getRecordfile(mTime/1000, mAudioManage.getCurrentFilePath(),onlineContactsBean.getContact_mobile());

                            } else if (mCurState == STATE_WANT_TO_CALCEL) {
                                audioDialogManage.dismissDialog();
                                mAudioManage.cancel();
                            }
                            // Every release returns the shared recording state to normal, which
                            // also ends the timer thread's loop on its next check.
                            reset();
                            break;
                    }
                    return false;
                }
            });

            // Joining a channel needs coarse location to be granted; the coordinates sent are the
            // last fix stored in BaiduConst. Without the permission it only requests it under code
            // 423.
            holder.enterchannelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActivityCompat.checkSelfPermission(NearbyActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED){
                        getChannel(onlineContactsBean.getContact_no(),""+formatDouble(BaiduConst.LONGITUDE),""+formatDouble(BaiduConst.LATITUDE));
                    }else {
                        ActivityCompat.requestPermissions(NearbyActivity.this,
                                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                                423);
                    }
                }
            });

            // Every row hides the state icon and leaves the in-progress text invisible but still
            // taking up space.
            holder.stateIv.setVisibility(View.GONE);
            holder.ingTv.setVisibility(View.INVISIBLE);
        }

        @Override
        public int getItemCount() {
            // Reports 0 for a null list, so filtering or merging can never make the view read past
            // a missing list.
            return dataList == null ? 0 : dataList.size();
        }
        @Override
        public Filter getFilter() {
                if (mFilter == null) {
                    mFilter = new ArrayFilter();//实现自己的Filter
                }
                return mFilter;
            }

        /**
         * Caches the row's views by id so binding does no lookups.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv,positionTv,ingTv,messagelistTv,companyTv,speakTv;TextView enterchannelTv,speakNopermissionTv;
            TextView wechatTv,emailTv,introduceTv;TextView noMoreinfoTv;
            LinearLayout moreLl,moreinfoLl;
            RecyclerView infoRecyclerview;
            CharAvatarViewRectangle mAvatarView;
            ImageView stateIv;
            @SuppressLint("WrongViewCast")
            public ViewHolder(View itemView) {
                super(itemView);
                nameTv=itemView.findViewById(R.id.tv_itemnewcontacts_name);
                positionTv=itemView.findViewById(R.id.tv_itemnewcontacts_position);
                ingTv=itemView.findViewById(R.id.tv_itemnewcontacts_ing);
                messagelistTv=itemView.findViewById(R.id.tv_itemnewcontacts_msglist);
                companyTv=itemView.findViewById(R.id.tv_itemnewcontacts_company);
                moreLl=itemView.findViewById(R.id.ll_itemnewcontacts_more);
                moreinfoLl=itemView.findViewById(R.id.ll_itemnewcontacts_moreinfo);
                mAvatarView=itemView.findViewById(R.id.avatar_newcontacts);
                stateIv=itemView.findViewById(R.id.iv_itemnewcontacts_state);
                speakTv=itemView.findViewById(R.id.tv_itemnewcontacts_speak);
                enterchannelTv=itemView.findViewById(R.id.tv_itemnewcontacts_enterchannel);
                introduceTv=itemView.findViewById(R.id.tv_itemnewcontacts_introduce);
                speakNopermissionTv=itemView.findViewById(R.id.tv_itemnewcontacts_speak_nopermission);
                infoRecyclerview=itemView.findViewById(R.id.recyclerview_contactsinfo);
                noMoreinfoTv=itemView.findViewById(R.id.tv_itemnewcontacts_nomoreinfo);
            }
        }
    }
    /**
     * Starts the channel chain: this request returns the contact's channel number, then
     * isJoinorNot checks membership and opens the matching screen.
     */
    public void getChannel(String conNum,String longitude,String latitude){
        Map map=new HashMap();
        map.put("conNum",conNum);
        map.put("longitude",longitude);
        map.put("latitude",latitude);
        postgetChannel(map,CommUtils.getPreference("token"));
    }

    /**
     * The loading dialog shown here stays open on success and is dismissed when the membership
     * request finishes; the other paths dismiss it here.
     */
    private void postgetChannel(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/relation/joinPersonChannel/v1"),
                token,
                map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean= JSON.parseObject(result,ResultBean.class);
                        CommLogger.d("请求加入个人频道  ==="+"status: "+resultBean.getResultCode()+"message: "+resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                        if (resultBean.getResultCode().equals("0000")){
                            // channel_no is read from the result info with org.json; a missing key
                            // throws JSONException, which requestSuccess declares.
                            JSONObject jsonObject=new JSONObject(resultBean.getResultInfo());
                            String channelNo=jsonObject.getString("channel_no");
                            isJoinorNot(channelNo);
                        }else if (resultBean.getResultCode().equals("1414")||
                                resultBean.getResultCode().equals("1313")){
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(NearbyActivity.this);
                            if (loadingDialog!=null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }else {
                            CommUtils.showToast(resultBean.getResultMsg());
                            if (loadingDialog!=null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if (loadingDialog!=null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Sends the channel number with a fresh 5-character random value; the same number is also
     * placed in the request path.
     */
    public void isJoinorNot(String group_no){
        Map map=new HashMap();
        map.put("group_no",group_no);
        map.put("random",GetRandomKey.getRandomString(5));
        postgetIsjoinOrnot(map,CommUtils.getPreference("token"),group_no);
    }

    /**
     * An in value of "0" opens ChannelActivity with the number; any other value opens
     * JoinChannelActivity with the number under key pd and an empty sp. The dialog left open by
     * postgetChannel is dismissed at the end of either outcome.
     */
    private void postgetIsjoinOrnot(Map map, String token,String groupno) {
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryInGroup/"+groupno),
                token,
                map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean= JSON.parseObject(result,ResultBean.class);
                        CommLogger.d("请求是否加群  ==="+"status: "+resultBean.getResultCode()+"message: "+resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                        if (resultBean.getResultCode().equals("0000")){
                            JSONObject jsonObject=new JSONObject(resultBean.getResultInfo());
                            String in=jsonObject.getString("in");
                            if (in.equals("0")){
                                Intent intent = new Intent(NearbyActivity.this, ChannelActivity.class);
                                intent.putExtra("channelno", groupno);
                                startActivity(intent);
                            }else {
                                Intent newintent= new Intent(NearbyActivity.this, JoinChannelActivity.class);
                                newintent.putExtra("pd", groupno);
                                newintent.putExtra("sp", "");
                                startActivity(newintent);
                            }

                        }else if (resultBean.getResultCode().equals("1414")||
                                resultBean.getResultCode().equals("1313")){
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(NearbyActivity.this);
                        }else {
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        if (loadingDialog!=null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if (loadingDialog!=null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Recording states held in mCurState: NORMAL when idle, RECORDERING while the finger is inside
     * the button area, WANT_TO_CALCEL while it is outside.
     */
    private static final int STATE_NORMAL = 1;//默认状态
    private static final int STATE_RECORDERING = 2;//录音状态
    private static final int STATE_WANT_TO_CALCEL = 3;//取消状态
    /**
     * Vertical slack in pixels above and below the button before a move counts as cancel.
     */
    private static final int DISTANCE_Y_CANCEL = 50;//移动的距离达到了想取消的状态
    /**
     * Message codes handled by mHandler; the values only need to differ from each other.
     */
    private static final int MSG_DIALOG_DISMISS = 274;
    private static final int MSG_AUDIO_PREPARED = 272;//录音已经准备好
    private static final int MSG_COUNT_DOWN_DONE = 275;//一分钟录音已经结束了
    private static final int MSG_CURRENT_TIME = 273;//获得当前的时间
    /**
     * Drives the touch handler's release branches and the dialog updates in changeState; reset
     * returns it to NORMAL.
     */
    private int mCurState = STATE_NORMAL;//当前的状态
    /**
     * True from recorder-prepared until reset; it keeps the timer loop running and lets
     * changeState update the dialog.
     */
    private boolean isRecordering = false;//是否正在录音
    /**
     * Set in onCreate before any view exists; the info rows copy their content through it.
     */
    private ClipboardManager myClipboard;
    /**
     * 录音dialog
     */
    private AudioDialogManage audioDialogManage;
    /**
     * AudioFragManage音频管理类
     */
    private AudioFragManage mAudioManage;
    /**
     * Mobile of the contact last long-pressed; the automatic send at one minute uses it because it
     * runs without a touch event.
     */
    private String publicsendaccount="";
    /**
     * Number from the phone item, kept until the CALL_PHONE answer arrives under request code
     * 5222.
     */
    private String publicPhonenumber;
    /**
     * Milliseconds recorded so far, counted in 100 ms steps by the timer thread and zeroed by
     * reset.
     */
    private int mTime;
    //是否触发OnLongClick事件  长按时间内容
    private boolean mReady;
    /**
     * Handler for the recording flow, created with the no-argument constructor, so it runs on the
     * looper of the thread that builds the activity.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED://录音已经准备好
                    // Shows the dialog and hooks its dismissal, so closing it by any means stops
                    // the recorder with cancelnotdelete and resets state; then recording counts as
                    // started and the timer thread begins.
                    audioDialogManage.showRecorderingDialog();
                    audioDialogManage.getmDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mAudioManage.cancelnotdelete();
                            reset();
                        }
                    });
                    isRecordering = true;
                    new Thread(mUpdateCurTimeRunnable).start();
                    CommLogger.d("显示dialog");
                    break;
                case MSG_CURRENT_TIME:
                    //显示正在录音
                    audioDialogManage.updateCurTime(TimeUtils.formatTimeToSecond(mTime));
                    break;
                case MSG_DIALOG_DISMISS: //清除dialog
                    audioDialogManage.dismissDialog();
                    break;
                case MSG_COUNT_DOWN_DONE://一分钟录音结束
                    // At 60 s the clip is finished and sent to publicsendaccount without waiting
                    // for the finger, then state resets so the later release finds STATE_NORMAL
                    // and does nothing more.
                    mAudioManage.release();
                    getRecordfile(mTime/1000, mAudioManage.getCurrentFilePath(),publicsendaccount);
                    audioDialogManage.dismissDialog();
                    reset();
                    break;
            }
        }

    };

    /**
     * 开启子线程当前录了多少秒了
     */

    private Runnable mUpdateCurTimeRunnable = new Runnable() {
        @Override
        public void run() {
            while (isRecordering) {
                try {
                    Thread.sleep(100);
                    mTime += 100;
                    mHandler.sendEmptyMessage(MSG_CURRENT_TIME);
                    if (mTime==60000){//一分钟录音结束
                        mHandler.sendEmptyMessage(MSG_COUNT_DOWN_DONE);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Acts only on a real change, so repeated MOVE events inside the same zone do not touch the
     * dialog. Switching to RECORDING updates the dialog only after recording started; NORMAL
     * changes the state alone.
     */
    private void changeState(int state) {
        if (mCurState != state) {
            mCurState = state;
            switch (state) {
                case STATE_RECORDERING://正常录音状态
                    if (isRecordering) {
                        audioDialogManage.recording();
                    }
                    break;
                case STATE_WANT_TO_CALCEL://取消状态
                    audioDialogManage.wantToCancel();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 根据手指触摸屏幕，判断是否通过手势
     *
     * @param x        x轴坐标
     * @param y        y轴坐标
     * @param speakTv Button的引用
     * @return true取消，false不取消
     */
    private boolean wantToCancel(int x, int y, View speakTv) {
        // Coordinates are relative to the button. With a 200 by 40 button, x = -5 or x = 210
        // cancels.
        if (x < 0 || x > speakTv.getWidth()) {//是否允许在宽度范围内移动
            CommLogger.d("view .width==="+speakTv.getWidth()+"view.height==="+speakTv.getHeight());
            return true;
        }

        // y from -50 to 90 inclusive stays inside for a 40-pixel-high button, so y = 95 cancels
        // and y = -50 does not.
        if (y < -DISTANCE_Y_CANCEL || y > speakTv.getHeight() + DISTANCE_Y_CANCEL) {//在高度移动
            return true;
        }
        return false;
    }

    /**
     * Returns to idle: clearing isRecordering ends the timer loop, and mTime is zeroed for the
     * next clip.
     */
    private void reset() {
        isRecordering = false;
        mReady = false;
        mTime = 0;
        changeState(STATE_NORMAL);
    }

    /**
     * Starts the send chain for one clip: fetch an upload token with type 3, upload the file, then
     * report the message with the duration in seconds as text.
     */
    private void getRecordfile(int time,String file,String account){
        CommLogger.d("语音文件为："+file+"时长："+time);
        File f=new File(file);
        String filename=f.getName();
        doGetQiniuTOken(3,f,filename,""+time,account);
    }
    private UploadManager uploadManager;
    /**
     * Builds an empty form and passes the clip details through unchanged to the token request.
     */
    public void doGetQiniuTOken(int type, final File file, String object_name, final String duration, final String account){
        Map map=new HashMap();
        postGetQiniuToken(map,type,file,object_name,duration,account);
    }

    /**
     * The token request carries an empty token header. On success the result info itself is the
     * upload token; only type 3 uploads, keyed by the voice path prefix from CommUtils plus the
     * part that getFileLastName returns for the file path. Codes 1414 and 1313 log out; other
     * codes and network failure show a message and dismiss the dialog.
     */
    private void postGetQiniuToken(Map map,final int type,final File file,final String object_name,final String duration,final String account) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/file/v1/getQiNiuToken"), "",
                map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean= JSON.parseObject(result,ResultBean.class);
                        CommLogger.d("请求获取七牛token "+"status: "+resultBean.getResultCode()+"message: "+resultBean.getResultMsg()+"   data: "+resultBean.getResultInfo());
                        if (resultBean.getResultCode().equals("0000")){
                            final String token=resultBean.getResultInfo();
                            if (type==3){
                                String filenametype=CommUtils.getFileLastName(file.getPath());
                                String fileuploadmusicname = CommUtils.getIxreniaVoicePath() + filenametype;
                                CommLogger.d("联系人对讲页面的"+" 上传的filename==" + fileuploadmusicname);
                                // The completion handler receives the upload outcome; the last
                                // argument passes no extra upload options.
                                uploadManager.put(file, fileuploadmusicname, token, new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, JSONObject res) {
                                        //res包含hash、key等信息，具体字段取决于上传策略的设置
                                        CommLogger.d("qiniuresultinfo", String.valueOf(info));
                                        // After a good upload the public URL is the file domain
                                        // string plus the same key, and the message id joins the
                                        // user name, the recipient, the current time in
                                        // milliseconds and four random digits, shaped like
                                        // user_account_<millis><4 digits>.
                                        if (info.isOK()) {
                                            String path = getString(R.string.qiniu_file_domain) + fileuploadmusicname;
                                            String username = CommUtils.getPreference("username");
                                            String msg_id = username + "_" + account + "_" + System.currentTimeMillis() + GetRandomKey.getRandomnumber(4);
                                            doGetReportMsg(account, path, duration,msg_id);
                                        } else {
                                            // A failed upload ends the chain here with a toast and
                                            // closes the loading dialog; no message is reported.
                                            CommUtils.showToast("语音发送失败");
                                            if (loadingDialog!=null && loadingDialog.isShowing()) {
                                                loadingDialog.dismiss();
                                            }
                                        }
                                    }
                                }, null);
                            }
                        }else if (resultBean.getResultCode().equals("1414")||
                                resultBean.getResultCode().equals("1313")){
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(NearbyActivity.this);
                            if (loadingDialog!=null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }else {
                            CommUtils.showToast(resultBean.getResultMsg());
                            if (loadingDialog!=null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                        }
                    }
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if (loadingDialog!=null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Reports the uploaded clip to the messaging endpoint with the recipient account, public URL,
     * duration in seconds and the client-built message id.
     */
    public void doGetReportMsg(String account,String url,String length,String msg_id){
        Map map =new HashMap();
        map.put("account",account);
        map.put("url",url);
        map.put("length",length);
        map.put("msg_id",msg_id);
        getReportMsg(map,CommUtils.getPreference("token"),account);
    }

    /**
     * On success the server message is shown and the local clip is cancelled through the recorder;
     * a register value other than "0" shows the message a second time. Codes 1414 and 1313 log
     * out. The loading dialog is dismissed after every server answer and on network failure.
     */
    private void getReportMsg(Map map, String token, final String account) {
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/voice/send/v1"),
                token,
                map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean= JSON.parseObject(result,ResultBean.class);
                        CommLogger.d("请求发送语音 消息 "+"status: "+resultBean.getResultCode()+"message: "+resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                        if (resultBean.getResultCode().equals("0000")){
                            CommUtils.showToast(resultBean.getResultMsg());
                                mAudioManage.cancel();
                                if (resultBean.getResultInfo()!=null) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(resultBean.getResultInfo());
                                        // register is read with org.json; a missing key lands in
                                        // the JSONException branch, which only closes the dialog.
                                        String register = jsonObject.getString("register");
                                        if (!register.equals("0")) {
                                            CommUtils.showToast(resultBean.getResultMsg());
                                        }
                                        if (loadingDialog!=null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                    }catch (JSONException e){
                                        if (loadingDialog!=null && loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                    }
                                }
                        }else if (resultBean.getResultCode().equals("1414")||
                                resultBean.getResultCode().equals("1313")){
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(NearbyActivity.this);
                        }else {
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        if (loadingDialog!=null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if (loadingDialog!=null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Lists the name/content items from getJsonarryWithKeys inside one contact row. Tapping the
     * content text or the whole item copies the content to the clipboard and then acts by item
     * name: the phone item opens the dialer, several names launch another installed app by package
     * name, and all other names only copy.
     */
    private class AddpersonalInfoAdapter extends RecyclerView.Adapter<AddpersonalInfoAdapter.ViewHolder>{
        private List<AddpersonalitemBean> dataList;

        private AddpersonalInfoAdapter(List<AddpersonalitemBean> data) {
            this.dataList = data;
        }
        @Override
        public AddpersonalInfoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_newcontactsinfo, parent, false);
            AddpersonalInfoAdapter.ViewHolder viewHolder = new AddpersonalInfoAdapter.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final AddpersonalitemBean addpersonalitemBean=dataList.get(position);
            holder.nameTv.setText(addpersonalitemBean.getName());
            holder.contentTv.setText(addpersonalitemBean.getContent());
            holder.contentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content=addpersonalitemBean.getContent();
                    // Copying happens before the name switch, so every item, including ones with
                    // no action, ends up on the clipboard.
                    ClipData clip = ClipData.newPlainText("text", content);
                    myClipboard.setPrimaryClip(clip);
                    String itemname=addpersonalitemBean.getName();
                    switch(itemname){
                        case "电话":
                            // Saved before the permission request so onRequestPermissionsResult
                            // can dial it under code 5222 once the permission is granted.
                            publicPhonenumber=content;
                            if (ActivityCompat.checkSelfPermission(NearbyActivity.this, Manifest.permission.CALL_PHONE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(NearbyActivity.this,
                                        new String[]{Manifest.permission.CALL_PHONE},
                                        5222);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + content));
                                startActivity(intent);
                            }
                            break;
                        case "邮箱":
                            break;
                        case "微信":
                            openOtherApp("微信","com.tencent.mm");
                            break;
                        case "抖音":
                            openOtherApp("抖音","com.ss.android.ugc.aweme");
                            break;
                        case "快手":
                            openOtherApp("快手","com.smile.gifmaker");
                            break;
                        case "知乎":
                            openOtherApp("知乎","com.zhihu.android");
                            break;
                        default:
                            break;
                    }
                }
            });
            // The whole item repeats the content tap, so a tap anywhere in the item behaves the
            // same.
            holder.containerLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String content=addpersonalitemBean.getContent();
                    ClipData clip = ClipData.newPlainText("text", content);
                    myClipboard.setPrimaryClip(clip);
                    String itemname=addpersonalitemBean.getName();
                    switch(itemname){
                        case "电话":
                            publicPhonenumber=content;
                            if (ActivityCompat.checkSelfPermission(NearbyActivity.this, Manifest.permission.CALL_PHONE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(NearbyActivity.this,
                                        new String[]{Manifest.permission.CALL_PHONE},
                                        5222);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + content));
                                startActivity(intent);
                            }
                            break;
                        case "邮箱":
                            break;
                        case "微信":
                            openOtherApp("微信","com.tencent.mm");
                            break;
                        case "抖音":
                            openOtherApp("抖音","com.ss.android.ugc.aweme");
                            break;
                        case "快手":
                            openOtherApp("快手","com.smile.gifmaker");
                            break;
                        case "知乎":
                            openOtherApp("知乎","com.zhihu.android");
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports 0 for a null list so an empty info set draws nothing.
            return dataList==null?0:dataList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder {
            TextView nameTv,contentTv;
            LinearLayout containerLl;

            @SuppressLint("WrongViewCast")
            public ViewHolder(View itemView) {
                super(itemView);
                nameTv=itemView.findViewById(R.id.tv_itemnewcontactsinfo_name);
                contentTv=itemView.findViewById(R.id.tv_itemnewcontactsinfo_content);
                containerLl=itemView.findViewById(R.id.ll_newcontactsinfo);
            }
        }
    }


    /**
     * Returns func_name of the first entry whose conNum equals the given number, or an empty
     * string when none match.
     */
    private String getRecentStateStr(String conNum,List<RecentStateBean> recentStateBeans){
        String str="";
        for (int i=0;i<recentStateBeans.size();i++){
            if (recentStateBeans.get(i).getConNum().equals(conNum)){
                return recentStateBeans.get(i).getFunc_name();
            }
        }
        return str;
    }

    /**
     * Launches the app's entry activity by package name; if no launch intent exists or starting it
     * fails, the exception is caught and a toast asks the user to check that the named app is
     * installed.
     */
    private void openOtherApp(String name,String str){
        try {
            Intent intent = getPackageManager().getLaunchIntentForPackage(str);
            startActivity(intent);
        }catch (Exception e){
            CommUtils.showToast("请检查是否安装了"+name+"APP");
        }
    }
    /**
     * Flattens two JSON object strings into name/content items, card info first and then company,
     * keeping each object's key order through OrderedField. Keys whose value text is empty are
     * skipped: {"a":"1","b":""} and {"c":"x"} give a=1 then c=x. An empty input string adds
     * nothing, and the result is never null.
     */
    private List<AddpersonalitemBean> getJsonarryWithKeys(String str1, String str2) {
        CommLogger.d("str1==："+str1+"   str2=："+str2);
        List<AddpersonalitemBean> list=new ArrayList<>();
        if (!TextUtils.isEmpty(str1)){
            com.alibaba.fastjson.JSONObject jsonObject1 = com.alibaba.fastjson.JSONObject.parseObject(str1
                    , Feature.OrderedField);
            Set<Map.Entry<String, Object>> entrySet = jsonObject1.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                if (!TextUtils.isEmpty(entry.getValue().toString())){
                    AddpersonalitemBean addpersonalitemBean=new AddpersonalitemBean();
                    addpersonalitemBean.setName(entry.getKey().toString());
                    addpersonalitemBean.setContent(entry.getValue().toString());
                    list.add(addpersonalitemBean);
                }
            }
        }
        if (!TextUtils.isEmpty(str2)){
            com.alibaba.fastjson.JSONObject jsonObject1 = com.alibaba.fastjson.JSONObject.parseObject(str2
                    , Feature.OrderedField);
            Set<Map.Entry<String, Object>> entrySet = jsonObject1.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                if (!TextUtils.isEmpty(entry.getValue().toString())){
                    AddpersonalitemBean addpersonalitemBean=new AddpersonalitemBean();
                    addpersonalitemBean.setName(entry.getKey().toString());
                    addpersonalitemBean.setContent(entry.getValue().toString());
                    list.add(addpersonalitemBean);
                }
            }
        }
        return list;
    }
    /**
     * Second step of the non-type-1 page path: asks for recent states of the same comma-joined
     * numbers, then merges the page.
     */
    public void doGetRecentState(String conNums,NearbyListBean nearbyListBean){
        Map map=new HashMap();
        map.put("conNums",conNums);
        getRecentState(map,CommUtils.getPreference("token"),nearbyListBean);
    }
    /**
     * Stores the parsed states on the adapter, then merges the page with the same islast rules as
     * the type-1 branch of postgetNearbyContacts. An empty page hides the list but does not show
     * the placeholder, as that branch does.
     */
    private void getRecentState(Map map, String token,NearbyListBean nearbyListBean) {
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/getUserRecentOne"),
                token,
                map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean= JSON.parseObject(result,ResultBean.class);
                        CommLogger.d("请求获取 最近动态 "+"status: "+resultBean.getResultCode()+"message: "+resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                        if (resultBean.getResultCode().equals("0000")){
                            List<RecentStateBean> recentStateBeans= JSON.parseArray(resultBean.getResultInfo(),RecentStateBean.class);
                            onlineContactsAdapter.recentStateBeans=recentStateBeans;
                            if (nearbyListBean.getList().size()>0){
                                if (null == onlineContactsAdapter.dataList) {//如果为null就把数据list赋值给adapter
                                    CommLogger.d("null == typeActAdapter.list");
                                    onlineContactsAdapter.dataList = nearbyListBean.getList();
                                    if (nearbyListBean.getIs_last()==0){
                                        islast=true;
                                    }
                                } else {//如果不为null,就先把dataList,addAll(list);然后notifydataSetChanged
                                    CommLogger.d("null == typeActAdapter.list" + "   else");
                                    if (nearbyListBean.getIs_last()==0){
                                        if (islast){
                                            CommUtils.showToast("没有更多数据");
                                        }else {
                                            onlineContactsAdapter.dataList.addAll(nearbyListBean.getList());
                                        }
                                        islast=true;
                                    }else {
                                        onlineContactsAdapter.dataList.addAll(nearbyListBean.getList());
                                    }
                                }
                               onlineContactsAdapter.notifyDataSetChanged();
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                                if (nearbyListBean.getList().size() <= 0) {
                                    smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                                contactsRecyclerview.setVisibility(View.VISIBLE);
                            }else {
                                contactsRecyclerview.setVisibility(View.GONE);
                                smartRefreshLayout.finishRefresh();
                                smartRefreshLayout.finishLoadMore();
                            }
                        }else if (resultBean.getResultCode().equals("1414")||
                                resultBean.getResultCode().equals("1313")){
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(NearbyActivity.this);
                        }else {
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        if (loadingDialog!=null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if (loadingDialog!=null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    public void doGetonlineState(String conNums,NearbyListBean nearbyListBean){
        Map map=new HashMap();
        map.put("conNums",conNums);
        getOnlineState(map,CommUtils.getPreference("token"),nearbyListBean,conNums);
    }
    /**
     * Keeps the numbers whose online value is "0" in onlineConnumbers and chains the recent-state
     * request with the same numbers and page. This callback dismisses the loading dialog before
     * that chained request answers.
     */
    private void getOnlineState(Map map, String token,NearbyListBean nearbyListBean,String conNums) {
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/getUserOnline"),
                token,
                map, new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean= JSON.parseObject(result,ResultBean.class);
                        CommLogger.d("请求获取 在线状态 "+"status: "+resultBean.getResultCode()+"message: "+resultBean.getResultMsg()+"data: "+resultBean.getResultInfo());
                        if (resultBean.getResultCode().equals("0000")){
                            List<OnlineStateBean> onlineStateBeans= JSON.parseArray(resultBean.getResultInfo(),OnlineStateBean.class);
                            List<String> onlineConnumbers=getonlineConnumber(onlineStateBeans);
                            NearbyActivity.this.onlineConnumbers=onlineConnumbers;
                            doGetRecentState(conNums,nearbyListBean);
                        }else if (resultBean.getResultCode().equals("1414")||
                                resultBean.getResultCode().equals("1313")){
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(NearbyActivity.this);
                        }else {
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        if (loadingDialog!=null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if (loadingDialog!=null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Picks the numbers whose online value is "0"; entries (101, "0") and (205, "1") give [101].
     */
    private List<String> getonlineConnumber(List<OnlineStateBean> onlineStateBeans) {
        List<String> strings=new ArrayList<>();
        for (int i=0;i<onlineStateBeans.size();i++){
            if (onlineStateBeans.get(i).getOnline().equals("0")){
                strings.add(onlineStateBeans.get(i).getConNum());
            }
        }
        return strings;
    }
    /**
     * Joins the entries with commas and no spaces: [101, 205, 309] becomes 101,205,309, and an
     * empty list gives an empty string.
     */
    public String listConvertToString(List<String> list) {
        String result = "";
        if (list != null || list.size() > 0) {
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            for (String str : list) {
                if (first) { //第一个前面不拼接","
                    first = false;
                } else {
                    sb.append(",");
                }
                sb.append(str);

            }
            result = sb.toString();
        }
        return result;

    }

}
