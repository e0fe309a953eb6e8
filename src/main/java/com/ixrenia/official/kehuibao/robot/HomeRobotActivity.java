/*
 * Shows a searchable list of robots fetched from the server, adding the user's balance when a
 * token is stored, and runs the follow and share actions for each row. Following a robot is a
 * chain of callbacks: query the user's bound channel groups, then either show a picker dialog or
 * get a location fix, create a group at that location, bind the robot to the new group, and open
 * the group chat. The robot's name, logo and relation code wait in three fields between the first
 * request and the later location callback, so these steps share state and must run in that order.
 * Scanned QR results are sent to the server and, depending on the returned type, open login,
 * channel, group, text or web screens. Every request goes through NetRequest: status "0000" takes
 * the success path, while "1414" or "1313" show the server message and log the user out.
 */
package com.ixrenia.official.kehuibao.robot;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.ixrenia.official.kehuibao.Baidu.BDLocationUtils;
import com.ixrenia.official.kehuibao.Baidu.BaiduConst;
import com.ixrenia.official.kehuibao.Bean.BindedGcBean;
import com.ixrenia.official.kehuibao.Bean.GroupDetailBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.RobotListBean;
import com.ixrenia.official.kehuibao.Bean.RobotShareInfoBean;
import com.ixrenia.official.kehuibao.Bean.ScanResultBean;
import com.ixrenia.official.kehuibao.GoWebActivity;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.XiaomiIdUtils;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.account.ui.BalanceActivity;
import com.ixrenia.official.kehuibao.account.ui.ScanLoginActivity;
import com.ixrenia.official.kehuibao.account.ui.ScanResultActivity;
import com.ixrenia.official.kehuibao.discover.view.CustomLinearLayoutManager;
import com.ixrenia.official.kehuibao.group.ui.JoinGroupActivity;
import com.ixrenia.official.kehuibao.pindao.JoinChannelActivity;
import com.ixrenia.official.kehuibao.robot.frag.ChooseBindedGCFragment;
import com.ixrenia.official.kehuibao.robot.view.ExpandTextView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Implements the picker fragment's callback, so a choice made in the bound-group dialog comes back
 * through chooseChannel and continues the group-creation chain.
 */
public class HomeRobotActivity extends AppCompatActivity implements ChooseBindedGCFragment.CallbackListener{

    private RecyclerView robotRecyclerView;
    /**
     * Shared loading dialog. Every dismiss site checks isShowing first, so a path that never
     * showed it can still reach the dismiss step.
     */
    private LoadingDialog loadingDialog5;
    /**
     * Holds both the displayed rows and the search backup. List responses overwrite its fields
     * directly instead of building a new adapter.
     */
    private RobotAdapter robotAdapter;
    private Button loginBtn;
    private LinearLayout backLl;
    /**
     * Location helper built with MyFragLocationListener. Its mLocationClient is started directly
     * by the follow flow and the permission callback, and the listener stops it after each fix or
     * failure.
     */
    private BDLocationUtils bdLocationUtils;
    private BDAbstractLocationListener bdAbstractLocationListener;
    private EditText searchEt;
    /**
     * Used only by the share dialog's copy action.
     */
    private ClipboardManager myClipboard;
    /**
     * Replaced by a new picker each time showBindDialog runs.
     */
    private ChooseBindedGCFragment chooseBindedGCFragment;
    /**
     * Rebuilt on every onShareDialog call; the click handlers read this field when clicked, so
     * they dismiss whichever dialog it holds at that moment.
     */
    public Dialog shareDialog;//底部分享dialog
    /**
     * Robot title saved by postgetMygroupchannel and read later, by the location listener or the
     * no-permission path, as the base of the new group's title.
     */
    private String namePublic;
    /**
     * Saved together with namePublic and sent as group_logo when the group is created.
     */
    private String logoPublic;//创建群时的临时头像
    /**
     * Relation code of the robot being followed. postgetMygroupchannel stores it and postAddgroup
     * passes it to doBindRobot once the new group exists; it is null until a follow has reached
     * that step.
     */
    private String appidPublic;


    /**
     * Builds the views, starts a location request, wires login and search, and loads the list
     * along one of two paths depending on whether a token is stored.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_homerobot);
        StatusBarUtilOld.getStatusBarLightMode(this.getWindow());//白色系统通知栏时 字体、图标设置为黑色

        // Must be assigned before any request starts, because the network callbacks call isShowing
        // and dismiss on it.
        loadingDialog5 = LoadingDialog.getInstance(HomeRobotActivity.this);
        backLl = findViewById(R.id.ll_back_homerobotact);
        robotRecyclerView = findViewById(R.id.recyclerview_homerobotfrag);
        loginBtn = findViewById(R.id.btn_homerobotfrag_login);
        searchEt = findViewById(R.id.et_homerobotfrag_search);
        myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        // Starts with an empty list, so getItemCount returns 0 until the first list response
        // replaces mDataList.
        robotAdapter = new RobotAdapter(new ArrayList<RobotListBean>());
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(HomeRobotActivity.this,LinearLayoutManager.VERTICAL);//垂直LinearLayout
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setScrollEnabled(true);
        robotRecyclerView.setLayoutManager(linearLayoutManager);
        robotRecyclerView.setAdapter(robotAdapter);

        //开始定位
        bdAbstractLocationListener = new HomeRobotActivity.MyFragLocationListener();
        // The same helper and listener serve the later follow flow, which restarts this client
        // through mLocationClient.start().
        bdLocationUtils = new BDLocationUtils(HomeRobotActivity.this,bdAbstractLocationListener);
        bdLocationUtils.doLocation();

        // Opens the login screen; this activity has no resume hook, so the list is reloaded only
        // when refresh is called.
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeRobotActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });

        // Filters the list on every keystroke instead of waiting for a submit action.
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @SuppressLint("LongLogTag")
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every space is removed before filtering, so typing "wea ther" searches for
                // "weather" and the filter never gets a query containing a space.
                String str = charSequence.toString().replaceAll(" ", "");
                if(robotAdapter!=null){
                    robotAdapter.getFilter().filter(str);//调用Adapter根据字符串进行搜索过滤
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        // Logged in means the stored token is non-null and non-empty. In that case the balance
        // request runs first and the list request is chained from its success; without a token the
        // list loads with no token and no balance. refresh repeats this same test.
        if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {//已登陆
            doGetGuaziBalance();//获取瓜子余额并获取机器人列表
        }else {//未登陆
            doGetRobotListUnLogin();//获取机器人列表
        }

        // Only the back button is wired there; the other listeners are set above.
        initEventListener();//初始化事件监听器
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Scan text reaches doGetScaninfo from two sources: the ZXing result contents, or, when ZXing
     * reports no contents and the result code is 300, a "result" string extra in the returned
     * intent. parseActivityResult returns null for request codes that are not ZXing's scan code,
     * which sends those results to the else branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //扫描二维码返回结果处理
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            CommLogger.d("Accountactivity requestcode" + resultCode);
            if (scanResult.getContents() == null) {
                // A result code of 300 with a null intent is ignored, as is any other code when
                // the scan has no contents.
                if (resultCode == 300) {
                    if (data != null){
                        String result = data.getStringExtra("result");
                        CommLogger.d("==========resultcode"+result);
                        doGetScaninfo(result);
                    }
                }
            } else {
                String result = scanResult.getContents();
                CommLogger.d("扫描到的字符串---"+result);
                //请求扫描接口
                doGetScaninfo(result);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 扫描二维码后上传扫描网址 获取回传类型、以及打开对应的界面
     * */
    public void doGetScaninfo(String uri) {
        Map params = new HashMap();
        params.put("url", uri);
        getScaninfo(params, CommUtils.getPreference("token"));
    }

    /**
     * Shows the loading dialog, then switches on the "type" of the returned ScanResultBean; each
     * case parses its own JSON object from getData. Types not in the switch open nothing and only
     * dismiss the dialog.
     */
    private void getScaninfo(Map params, String token) {
        loadingDialog5.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/qrcode/check/v1"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求扫描结果 返回值" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                String status = resultBean.getResultCode();
                if (status.equals("0000")) {
                    // resultInfo is itself a JSON string, so it is parsed a second time into
                    // ScanResultBean.
                    ScanResultBean scanResultBean = JSON.parseObject(resultBean.getResultInfo(),ScanResultBean.class);
                    switch (scanResultBean.getType()){
                        case "login"://扫码登陆
                            // A login code passes the "uid" from the data object on to
                            // ScanLoginActivity.
                            String postScanuid = new JSONObject(scanResultBean.getData()).getString("uid");
                            Intent intent = new Intent(HomeRobotActivity.this,ScanLoginActivity.class);
                            intent.putExtra("uid",postScanuid);
                            startActivity(intent);
                            break;
                        case "channel_in":
                            // Channel and group codes both carry "no" and "sp". An empty "no"
                            // shows a toast instead of navigating, and org.json's getString throws
                            // when either key is missing, which ends requestSuccess with that
                            // exception.
                            JSONObject joinchannel = new JSONObject(scanResultBean.getData());
                            String channelNo = joinchannel.getString("no");
                            String channelSP = joinchannel.getString("sp");
                            if (!TextUtils.isEmpty(channelNo)){
                                Intent intent3 = new Intent(HomeRobotActivity.this,JoinChannelActivity.class);
                                intent3.putExtra("pd",channelNo);
                                intent3.putExtra("sp",channelSP);
                                startActivity(intent3);
                            }else {
                                CommUtils.showToast("无效二维码");
                            }
                            break;
                        case "group_in":
                            JSONObject group = new JSONObject(scanResultBean.getData());
                            String groupNo = group.getString("no");
                            String groupSP = group.getString("sp");
                            if (!TextUtils.isEmpty(groupNo)){
                                // A group code opens no screen by itself: it chains getGroupdetail
                                // and then the membership check, which picks between the group
                                // chat and the join screen.
                                doGetGroupdetail(CommUtils.getPreference("token"), groupNo,groupSP);
                            }else {
                                CommUtils.showToast("无效二维码");
                            }
                            break;
                        case "text":
                            // Plain text is shown as is in ScanResultActivity under the "content"
                            // extra.
                            String text = new JSONObject(scanResultBean.getData()).getString("text");
                            Intent intent2 = new Intent(HomeRobotActivity.this,ScanResultActivity.class);
                            intent2.putExtra("content",text);
                            startActivity(intent2);
                            break;
                        case "url_in":
                            String urlin = new JSONObject(scanResultBean.getData()).getString("url");
                            // url_in opens inside the app's web screen, while url_out below hands
                            // the link to any app that can view it through ACTION_VIEW.
                            Intent intent3 = new Intent(HomeRobotActivity.this,GoWebActivity.class);
                            intent3.putExtra("weburl",urlin);
                            startActivity(intent3);
                            break;
                        case "url_out":
                            String urlout = new JSONObject(scanResultBean.getData()).getString("url");
                            Uri uri = Uri.parse(urlout);//目的跳转页面
                            Intent intent4 = new Intent(Intent.ACTION_VIEW,uri);//跳转到外部浏览器
                            startActivity(intent4);
                            break;

                    }
                    if (loadingDialog5 != null && loadingDialog5.isShowing()) {
                        loadingDialog5.dismiss();
                    }
                } else if(status.equals("1414")||status.equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(HomeRobotActivity.this);
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog5 != null && loadingDialog5.isShowing()) {
                    loadingDialog5.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog5 != null && loadingDialog5.isShowing()) {
                    loadingDialog5.dismiss();
                }
            }
        });
    }

    /**
     * 扫码返回群信息接口  获取到的群号传进来
     * */
    public void doGetGroupdetail(String token, String groupNumber,String sp) {
        Map params = new HashMap();
        params.put("group_no", groupNumber);
        getGroupdetail(params,token,sp);
    }

    /**
     * On success passes the group number, id and title from GroupDetailBean to isJoinorNot and
     * returns early.
     */
    private void getGroupdetail(Map params,String token,String sp) {
        loadingDialog5.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryGroupInfo"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 群资料" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                String status = resultBean.getResultCode();
                if (status.equals("0000")) {
                    GroupDetailBean groupDetailBean = JSON.parseObject(resultBean.getResultInfo(),GroupDetailBean.class);
                    //判断是否已加群 ->没有加群  跳转到申请加群界面   ->已经加群 直接跳入群组
                    isJoinorNot(groupDetailBean.getGroup_no(),groupDetailBean.getGroup_id(),groupDetailBean.getGroup_title(),sp);
                    // Returning here skips the dismiss below, so the dialog stays up across the
                    // handoff to postgetIsjoinOrnot, which shows it again and dismisses it when
                    // its own reply arrives.
                    return;
                } else if (status.equals("1414") || status.equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(HomeRobotActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog5 != null && loadingDialog5.isShowing()) {
                    loadingDialog5.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog5 != null && loadingDialog5.isShowing()) {
                    loadingDialog5.dismiss();
                }
            }
        });
    }

    /**
     * 请求是否已加群  未加群进入申请加群界面  已加群直接进入群组
     *
     * */
    public void isJoinorNot(String groupno,String groupid,String groupname,String groupsp) {
        Map params = new HashMap();
        params.put("group_no", groupno);
        postgetIsjoinOrnot(params,CommUtils.getPreference("token"),groupid,groupname,groupno,groupsp);
    }

    private void postgetIsjoinOrnot(Map params, String token,String gid,String groupname,String groupno,String groupsp) {
        loadingDialog5.show();
        // The group number goes both in the form body and at the end of the URL path.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryInGroup/"+groupno), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求是否加群  ===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                String status = resultBean.getResultCode();
                // On success reads the "in" field: "0" opens MiGroupMessageAct with the id, title
                // and number; any other value opens JoinGroupActivity with the id and the scanned
                // sp code.
                if (status.equals("0000")) {
                    JSONObject iginquiryG = new JSONObject(resultBean.getResultInfo());
                    String isinGroup = iginquiryG.getString("in");
                    // Only the exact string "0" leads to the group chat; for example "1" or an
                    // empty string goes to the join screen.
                    if (isinGroup.equals("0")){//已加入  进入群组
                        Intent intent = new Intent(HomeRobotActivity.this, MiGroupMessageAct.class);
                        intent.putExtra("groupid",gid);
                        intent.putExtra("groupname",groupname);
                        intent.putExtra("groupno",groupno);
                        startActivity(intent);//跳入群列表界面
                    }else {//未加入  进入申请加群界面
                        CommLogger.d("未加入群");
                        Intent intent = new Intent(HomeRobotActivity.this, JoinGroupActivity.class);
                        intent.putExtra("groupid",gid);
                        intent.putExtra("sp",groupsp);
                        startActivity(intent);
                    }
                } else if(status.equals("1414")||status.equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(HomeRobotActivity.this);
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog5 != null && loadingDialog5.isShowing()) {
                    loadingDialog5.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog5 != null && loadingDialog5.isShowing()) {
                    loadingDialog5.dismiss();
                }
            }
        });
    }


    /**
     * 请求新的机器人列表
     * */
    public void refresh() {
        if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {//已登陆
            doGetGuaziBalance();//获取瓜子余额并获取机器人列表
        }else {//未登陆
            doGetRobotListUnLogin();//获取机器人列表
        }
    }

    /**
     * 获取机器人列表 传余额 若余额为空则不显示余额  若余额不为空则显示余额
     * */
    public void doGetRobotList(String balance) {
        Map params = new HashMap();
        params.put("app_title", "");
        params.put("use", "0");
        postGetRobotList(params, CommUtils.getPreference("token"), balance);
    }

    /**
     * 获取机器人列表 未登陆
     * */
    public void doGetRobotListUnLogin() {
        Map params = new HashMap();
        params.put("app_title", "");
        postGetRobotList(params, "", "");
    }

    /**
     * Replaces the adapter's rows and balance and sets mOriginalValues to null. It never shows the
     * loading dialog itself but dismisses one left open by an earlier step.
     */
    private void postGetRobotList(Map params, String token, String balance) {
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/queryRobotInfos/v1"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求机器人列表 列表返回值===" + "status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                String status = resultBean.getResultCode();
                if (status.equals("0000")) {
                    // parseArray on resultInfo yields the rows in the order the server sent them.
                    List<RobotListBean> robotListBeanList = JSON.parseArray(resultBean.getResultInfo(), RobotListBean.class);
                    // Both branches set the same fields. An empty balance is stored as "", so the
                    // isEmpty test in onBindViewHolder blanks the balance on every row.
                    if (TextUtils.isEmpty(balance)) {//余额为空  则不显示余额
                        robotAdapter.balance = "";
                        robotAdapter.mDataList = robotListBeanList;
                        // Clearing the backup makes the next search snapshot this new list;
                        // otherwise performFiltering would keep searching the rows from the
                        // previous load.
                        robotAdapter.mOriginalValues = null;
                        robotAdapter.notifyDataSetChanged();
                    } else {//余额不为空 显示余额
                        robotAdapter.balance = balance;
                        robotAdapter.mDataList = robotListBeanList;
                        robotAdapter.mOriginalValues = null;
                        robotAdapter.notifyDataSetChanged();
                    }
                } else if (status.equals("1414") || status.equals("1313")) {
                    LogoutUtils.Logout(HomeRobotActivity.this);
                    CommUtils.showToast(resultBean.getResultMsg());
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog5 != null) {
                    CommLogger.d("loading5!=null");
                }
                if (loadingDialog5.isShowing()) {
                    CommLogger.d("loading5 is showing");
                }
                if (loadingDialog5 != null && loadingDialog5.isShowing()) {
                    loadingDialog5.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog5 != null && loadingDialog5.isShowing()) {
                    loadingDialog5.dismiss();
                }
            }
        });
    }

    /**
     * 立即关注 创建群 请求定位
     */
    public void doCreategroup(String channel) {//已绑定频道群组的对话框中选择创建时调用
        bdLocationUtils.mLocationClient.start();
    }

    @Override
    public void chooseChannel(String channelStr) {
        doCreategroup(channelStr);
    }


    /**
     * 获取用户余额
     */
    public void doGetGuaziBalance() {
        Map params = new HashMap();
        postGuaziBalance(params, CommUtils.getPreference("token"));
    }

    /**
     * On success reads "avabal" and chains the list request with it, so the list appears only
     * after the balance arrives. Statuses other than "0000", "1414" and "1313" show nothing and
     * request no list, a failure shows only a toast, and the loading dialog is left untouched.
     */
    private void postGuaziBalance(Map params, String token) {
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/account/v1/balance"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求新的余额 回值status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                String status = resultBean.getResultCode();
                if (status.equals("0000")) {
                    String avabal = new JSONObject(resultBean.getResultInfo()).getString("avabal");
                    doGetRobotList(avabal);//刷新机器人列表
                } else if (status.equals("1414") || status.equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(HomeRobotActivity.this);
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
            }
        });
    }

    /**
     * 查询已绑定的频道群组
     */
    public void getBindedMygroupChannel(String uid,String name,String logo,String appid) {

        Map params = new HashMap();
        params.put("group_type", "");
        params.put("appid", uid);
        postgetMygroupchannel(params, CommUtils.getPreference("token"),name,logo,appid);
    }

    /**
     * Branches on the size of getMy(). A non-empty list opens the picker and waits for
     * chooseChannel; an empty list goes straight to group creation. Both branches store name, logo
     * and relation code in the shared fields that the location callback and postAddgroup read
     * later.
     */
    private void postgetMygroupchannel(Map params, String token,String name,String logo,String appid) {
        loadingDialog5.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/querySignGroup/v1"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("查询已绑定的频道群组 " + " ===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                String status = resultBean.getResultCode();
                if (status.equals("0000")) {
                    BindedGcBean bindedGcBean = JSON.parseObject(resultBean.getResultInfo(),BindedGcBean.class);
                    if (bindedGcBean.getMy().size()>0){
                        if (loadingDialog5 != null && loadingDialog5.isShowing()) {
                            loadingDialog5.dismiss();
                        }
                        showBindDialog(bindedGcBean);//有已经绑定过的频道群组 弹出选择对话框
                        namePublic = name;
                        logoPublic = logo;
                        appidPublic = appid;
                    }else {//没有已绑定的频道  创建群组
                        namePublic = name;
                        logoPublic = logo;
                        appidPublic = appid;
                        CommLogger.d("暂无绑定的频道");
                        // With coarse location granted, the group is created from the next fix.
                        // Without it, the group is created at once with longitude and latitude "0"
                        // and a fixed address string.
                        if (ActivityCompat.checkSelfPermission(HomeRobotActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){//已有定位权限
                            bdLocationUtils.mLocationClient.start();//获取位置
                        }else {//无定位权限  则提交的经纬度为0
                            doAddGroup(namePublic, logoPublic, "0", "0", "空");
                        }
                        if (loadingDialog5 != null && loadingDialog5.isShowing()) {
                            loadingDialog5.dismiss();
                        }
                    }
                }else if (status.equals("1414") || status.equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(HomeRobotActivity.this);
                    if (loadingDialog5 != null && loadingDialog5.isShowing()) {
                        loadingDialog5.dismiss();
                    }
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                    if (loadingDialog5 != null && loadingDialog5.isShowing()) {
                        loadingDialog5.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog5 != null && loadingDialog5.isShowing()) {
                    loadingDialog5.dismiss();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (523 == requestCode) {
            boolean denied = false;//采用布尔变量来判断用户是否拒绝了权限
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    denied = true;
                }
            }
            if (denied) {
                CommUtils.showToast("需要开启定位权限");
            } else {
                bdLocationUtils.mLocationClient.start();//获取位置
            }
        }
    }

    //显示创建群时  已绑定频道群组 对话框
    private void showBindDialog(BindedGcBean gcbean) {
        chooseBindedGCFragment = new ChooseBindedGCFragment(gcbean);
        chooseBindedGCFragment.show(getSupportFragmentManager()," ");
    }


    /**
     * 创建群组
     */
    public void doAddGroup(String titleStr,String logoStr,String longitudeStr,String latitudeStr,String cityNameStr) {
        Map params = new HashMap();
        params.put("group_type", "");
        params.put("group_label", "");
        params.put("group_title", titleStr+"群");
        params.put("group_logo", logoStr);
        params.put("group_longitude", longitudeStr);
        params.put("group_latitude", latitudeStr);
        params.put("group_address", cityNameStr);
        params.put("nearby_limit", "2");
        postAddgroup(params, CommUtils.getPreference("token"));
    }

    /**
     * Catches every exception itself, so a parse error still hides the dialog. On success the
     * dialog stays up while doBindRobot runs, and that request's callback dismisses it.
     */
    private void postAddgroup(Map params, String token) {
        loadingDialog5.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/createGroup"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) {
                try {
                    ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                    CommLogger.d("请求创建群组   ===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                    String status = resultBean.getResultCode();
                    if (status.equals("0000")) {
                        JSONObject addgroup = new JSONObject(resultBean.getResultInfo());
                        String groupid = addgroup.getString("group_id");
                        String groupno = addgroup.getString("group_no");
                        // appidPublic must already hold the relation code from
                        // postgetMygroupchannel at this point, since it is the robot being bound
                        // to the new group.
                        doBindRobot(appidPublic, groupno, groupid);//请求绑定 机器人
                    } else if (status.equals("1414") || status.equals("1313")) {
                        CommUtils.showToast(resultBean.getResultMsg());
                        LogoutUtils.Logout(HomeRobotActivity.this);
                        if (loadingDialog5 != null && loadingDialog5.isShowing()) {
                            loadingDialog5.dismiss();
                        }
                    } else {
                        CommUtils.showToast(resultBean.getResultMsg());
                        if (loadingDialog5 != null && loadingDialog5.isShowing()) {
                            loadingDialog5.dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (loadingDialog5 != null && loadingDialog5.isShowing()) {
                        loadingDialog5.dismiss();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog5 != null && loadingDialog5.isShowing()) {
                    loadingDialog5.dismiss();
                }
            }
        });
    }


    /*
     * 在群中绑定已有频道机器人
     * */
    public void doBindRobot(String uid, String groupNumber,String groupid) {
        Map params = new HashMap();
        params.put("relation_code", uid);
        params.put("group_no", groupNumber);
        params.put("type", "group");
        postgetBindRobot(params, CommUtils.getPreference("token"),groupid,groupNumber);
    }

    /**
     * Success opens the new group chat with its id and number but no "groupname" extra, unlike the
     * membership path, which also passes the title.
     */
    private void postgetBindRobot(Map params, String token,String groupid,String groupno) {
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/relation/v1"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求请求绑定机器人  ===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                String status = resultBean.getResultCode();
                if (status.equals("0000")) {
                    //绑定成功后直接进入群组
                    Intent intent = new Intent(HomeRobotActivity.this, MiGroupMessageAct.class);
                    intent.putExtra("groupid",groupid);
                    intent.putExtra("groupno",groupno);
                    startActivity(intent);//跳入群列表界面
                } else if (status.equals("1414") || status.equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(HomeRobotActivity.this);
                }else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog5 != null && loadingDialog5.isShowing()) {
                    loadingDialog5.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog5 != null && loadingDialog5.isShowing()) {
                    loadingDialog5.dismiss();
                }
            }
        });
    }

    /**
     * 定位接口 回调函数
     */
    class MyFragLocationListener extends BDAbstractLocationListener {

        @SuppressLint("LongLogTag")
        @Override
        public void onReceiveLocation(BDLocation location) {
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
            // Only GPS and network fixes create a group; other types end in the failure branch.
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
                //请求创建群   经纬度、地址
                doAddGroup(namePublic, logoPublic, "" + formatDouble(location.getLongitude()), "" + formatDouble(location.getLatitude()), location.getAddrStr());
                bdLocationUtils.mLocationClient.stop();
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                //运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
                sb.append("\ndescribe : ");
                sb.append("网络定位成功");
                //请求创建群   经纬度、地址
                doAddGroup(namePublic, logoPublic,"" + formatDouble(location.getLongitude()), "" + formatDouble(location.getLatitude()), location.getAddrStr());
                bdLocationUtils.mLocationClient.stop();
            } else {
                // Failures stop the client as well, so a later follow has to start it again to get
                // a new fix.
                CommUtils.showToast("定位失败，请检查网络后再试");
                bdLocationUtils.mLocationClient.stop();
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

            // These shared values are overwritten only by a successful fix, not by a failed one.
            if (BaiduConst.isFix(location)) {
                BaiduConst.LONGITUDE = location.getLongitude();
                BaiduConst.LATITUDE = location.getLatitude();
                BaiduConst.ADDRESS = location.getAddrStr();
                BaiduConst.CITYNAME = location.getCity();
            }

        }

        @Override
        public void onConnectHotSpotMessage(String s, int i) {

        }
    }

    /**
     * double 保留8位小数后转换成double
     */
    public static Double formatDouble(double d) {
        BigDecimal bg = new BigDecimal(d).setScale(8, BigDecimal.ROUND_HALF_UP);//保留8位小数
        double value = bg.doubleValue();
        return new Double(value);
    }


    /**
     *   获取机器人分享信息
     * */
    public void doGetRobotShareInfo(String appId) {
        Map params = new HashMap();
        params.put("app_id", appId);
        postRobotShareInfo(params, CommUtils.getPreference("token"));
    }
    /**
     * Shows the loading dialog, builds the share dialog on success and hides the loading dialog in
     * every outcome.
     */
    private void postRobotShareInfo(Map params, String token) {
        loadingDialog5.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/queryShare/v1"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取机器人分享信息 回值status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                String status = resultBean.getResultCode();
                if (status.equals("0000")) {
                    RobotShareInfoBean robotShareInfoBean = JSON.parseObject(resultBean.getResultInfo(),RobotShareInfoBean.class);
                    onShareDialog(robotShareInfoBean);
                } else {
                    if (status.equals("1414") || status.equals("1313")) {
                        CommUtils.showToast(resultBean.getResultMsg());
                        LogoutUtils.Logout(HomeRobotActivity.this);
                    }else {
                        CommUtils.showToast(resultBean.getResultMsg());
                    }
                }
                if (loadingDialog5 != null && loadingDialog5.isShowing()) {
                    loadingDialog5.dismiss();
                }
            }
            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog5 != null && loadingDialog5.isShowing()) {
                    loadingDialog5.dismiss();
                }
            }
        });
    }

    /**
     * dialog 分享
     */
    public void onShareDialog(RobotShareInfoBean robotShareInfoBean) {
                    shareDialog = new Dialog(HomeRobotActivity.this);//创建dialog
                    shareDialog.setContentView(R.layout.dialog_robotshare);//设置dialog的view
                    // Gravity and size are applied to the window attributes before show, so the
                    // dialog opens at the bottom edge at full screen width.
                    WindowManager.LayoutParams params = shareDialog.getWindow().getAttributes();
                    params.gravity = Gravity.BOTTOM;
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                    shareDialog.getWindow().setAttributes(params);
                    // Setting the window background to null leaves only the layout's own
                    // background visible.
                    shareDialog.getWindow().setBackgroundDrawable(null);
                    LinearLayout shareWechat = shareDialog.getWindow().findViewById(R.id.ll_sharerobot_weixin);
                    LinearLayout sharePYQ = shareDialog.getWindow().findViewById(R.id.ll_sharerobot_pengyouquan);
                    LinearLayout shareCopy = shareDialog.getWindow().findViewById(R.id.ll_sharerobot_copy);
                    shareWechat.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //分享到微信
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap bitmap = null;
                                    try {
                                        // Glide's submit().get() blocks until the 400×400 bitmap
                                        // is decoded and may not be called on the main thread, so
                                        // the load runs on a new thread. If loading fails, the
                                        // exception is printed and no share is sent.
                                        bitmap = Glide.with(HomeRobotActivity.this)
                                                .asBitmap()
                                                .load(robotShareInfoBean.getLogo())
                                                .submit(400, 400)
                                                .get();
                                        // The friend share goes out as a mini-program card whose
                                        // webUrl is the share page link; the dialog closes only
                                        // after sending.
                                        sharexiaochengxu(HomeRobotActivity.this,"YOUR_WECHAT_APP_ID",robotShareInfoBean.getWeb_uri(),robotShareInfoBean.getPath(),robotShareInfoBean.getTitle(),CommUtils.bmpToByteArray(bitmap,128),"");
                                        shareDialog.dismiss();
                                    } catch (ExecutionException e) {
                                        e.printStackTrace();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    });
                    sharePYQ.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap bitmap = null;
                                    try {
                                        // Loads the same bitmap off the main thread, then shares
                                        // it to Moments as a web page with flag 2.
                                        bitmap = Glide.with(HomeRobotActivity.this)
                                                .asBitmap()
                                                .load(robotShareInfoBean.getLogo())
                                                .submit(400, 400)
                                                .get();
                                        //分享到朋友圈
                                        shareWeb(HomeRobotActivity.this,"YOUR_WECHAT_APP_ID",robotShareInfoBean.getWeb_uri(),robotShareInfoBean.getTitle(),"",bitmap,2);
                                    } catch (ExecutionException e) {
                                        e.printStackTrace();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                            // Unlike the friend share, this dismisses as soon as the thread
                            // starts, without waiting for the share.
                            shareDialog.dismiss();
                        }
                    });
                    shareCopy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //复制链接
                            ClipData myClip;
                            // Copies only web_uri as plain text labelled "text".
                            myClip = ClipData.newPlainText("text", robotShareInfoBean.getWeb_uri());
                            myClipboard.setPrimaryClip(myClip);
                            CommUtils.showToast("已复制链接");
                            shareDialog.dismiss();
                        }
                    });
                    // The dialog is shown first so that the slide-up animation runs on a view
                    // inside a visible window.
                    shareDialog.show();
                    //分享框的上滑动画
                    slideToUp(shareDialog.getWindow().findViewById(R.id.ll_robotshare));
    }

    /**
     * 分享框从底部上滑的动画效果
     */
    private static void slideToUp(View view) {
        Animation slide = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                                                 TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                                                 TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                                                 TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        slide.setDuration(300);
        slide.setFillAfter(true);
        slide.setFillEnabled(true);
        view.startAnimation(slide);
        slide.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 分享到小程序
     *
     * @param context
     * @param appId   微信 app id
     * @param webUrl  兼容低版本的网页链接
     * @param path   小程序页面路径
     * @param title  小程序标题
     * @param bitmap  缩略图数据
     * @param description 小程序描述
     */
    public static void sharexiaochengxu(Context context, String appId, String webUrl,String path, String title,byte[] bitmap,String description) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, appId);
        if (!msgApi.isWXAppInstalled()) {
            CommUtils.showToast("您还没有安装微信");
            return;
        }
        CommLogger.d("thumbData size:"+bitmap.length);
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = webUrl; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        // The mini-program's user name comes from XiaomiIdUtils rather than from the share info
        // returned by the server.
        miniProgramObj.userName = XiaomiIdUtils.getSmallProgramUsername();     // 小程序原始id
        miniProgramObj.path = path;            //小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = description;               // 小程序消息desc
        msg.thumbData = bitmap;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "miniProgram";
        req.message = msg;
        // This method always targets a chat, unlike shareWeb, which picks the scene from its flag.
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 分享给好友
        msgApi.sendReq(req);
    }

    /**
     * 微信分享网页
     * @param url     url地址
     *
     * @param title   标题
     * @param description 描述
     * @param bmp   缩略图
     * @param flag   分享的地方 1：微信 2：朋友圈
     */
    public static void shareWeb(Context context, String appId, String url, String title, String description , Bitmap bmp, int flag) {
        // 1. 初始化微信api
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        // 判断微信是否安装
        if (!api.isWXAppInstalled()) {
            // Returns early with the same toast as the mini-program share when WeChat is missing.
            CommUtils.showToast("您还没有安装微信");
            return;
        }
        // 2. 初始化WXWebPageObject对象描述
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        // 3. 初始化WeChatMedia对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // 4. 设置分享的显示标题
        msg.title = title;
        // 5. 设置描述
        msg.description = description;
        // 6. 设置缩略图
        byte[] thumbData = CommUtils.bmpToByteArray(bmp, 128);
        // The thumbnail is compressed with the same bmpToByteArray call and argument as the
        // mini-program path.
        msg.thumbData = thumbData;
        // 7. 初始化分享请求
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        // A flag of 1 targets a chat; any other value, including the 2 passed by the Moments
        // button, targets Timeline.
        if(flag==1){
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }


    /**
     * Keeps the rows on screen in mDataList and a backup of the full list in mOriginalValues. The
     * activity swaps mDataList and clears the backup on each load; the filter rebuilds mDataList
     * from the backup.
     */
    private class RobotAdapter extends RecyclerView.Adapter<RobotAdapter.ViewHolder> implements Filterable {
        /**
         * Public so that postGetRobotList can swap it; publishResults also replaces it with the
         * filtered list.
         */
        public List<RobotListBean> mDataList;
        public String balance;
        /**
         * Null after each load until the first search copies mDataList into it.
         */
        public ArrayList<RobotListBean> mOriginalValues;
        /**
         * performFiltering runs on the Filter's worker thread, so the backup is created and copied
         * while holding this lock.
         */
        private final Object mLock = new Object();
        /**
         * Created on the first getFilter call and reused afterwards.
         */
        private ArrayFilter mFilter;

        private RobotAdapter(List<RobotListBean> dataList) {
            mDataList = dataList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homerobot, parent, false);
            RobotAdapter.ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RobotAdapter.ViewHolder holder, int position) {
            // position indexes the current list, which is the filtered one while a search is
            // active.
            RobotListBean robotDataBean = mDataList.get(position);
            holder.robotNameTv.setText(robotDataBean.getApp_title());
            //加载图片  若收到的imgurl为null 则显示默认的图像
                RequestOptions options = new RequestOptions();
                options.skipMemoryCache(false);//使用内存缓存
                options.diskCacheStrategy(DiskCacheStrategy.ALL);//硬盘缓存原图与转换后的图
                options.priority(Priority.HIGH);//加载优先级
                options.error(R.mipmap.loadingpic);//加载错误时的占位图
                options.placeholder(R.mipmap.loadingpic);//设置占位图
                // Glide ties the load to the activity's lifecycle and replaces any earlier request
                // on the same recycled ImageView.
                Glide.with(HomeRobotActivity.this)
                        .load(robotDataBean.getApp_logo())
                        .apply(options)
                        .into(holder.robotIconIv);
            // A null price hides the cost line; a price of "5" shows "5电池/次".
            if (robotDataBean.getApp_price()!=null){//没有价格时 控件不显示
                holder.costTv.setText(robotDataBean.getApp_price()+"电池/次");
                holder.costTv.setVisibility(View.VISIBLE);
            }else {
                holder.costTv.setVisibility(View.GONE);
            }
            // The balance is the same for every row and comes from the last list load.
            if (!TextUtils.isEmpty(balance)){
                holder.balanceTv.setText("余额"+balance);
            }else {//未登陆 不显示余额
                holder.balanceTv.setText("");
            }
            // Listeners are set again on every bind, so a recycled holder acts on the row it now
            // shows.
            holder.balanceTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeRobotActivity.this, BalanceActivity.class);
                    startActivity(intent);
                }
            });
            holder.expandTextView.setText(robotDataBean.getApp_describe());
            holder.introduceMoreTv.getLineCount();
            // Toggles between the short and the full introduction; the state lives only in the
            // views' visibility.
            holder.moreLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.introduceMoreTv.getVisibility()== View.GONE){
                        holder.introduceMoreTv.setVisibility(View.VISIBLE);
                        holder.introduceTv.setVisibility(View.GONE);
                    }else {
                        holder.introduceMoreTv.setVisibility(View.GONE);
                        holder.introduceTv.setVisibility(View.VISIBLE);
                    }
                }
            });

            holder.followRobotTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // With a token, starts the follow chain with the robot's id, title, logo and
                    // relation code; without one it opens login.
                    if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {//已登录
                        getBindedMygroupChannel(robotDataBean.getId(),robotDataBean.getApp_title(),robotDataBean.getApp_logo(),robotDataBean.getRelation_code());
                    } else {
                        Intent intent = new Intent(HomeRobotActivity.this, LoginActivity.class);
                        startActivity(intent);
                        CommUtils.showToast("请先登录");
                    }
                }
            });
            holder.shareIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommUtils.getPreference("token") != null && !CommUtils.getPreference("token").equals("")) {//已登录
                        // Sharing also needs a token; the app_id selects the share details.
                        doGetRobotShareInfo(robotDataBean.getApp_id());
                    } else {
                        Intent intent = new Intent(HomeRobotActivity.this, LoginActivity.class);
                        startActivity(intent);
                        CommUtils.showToast("请先登录");
                    }
                }
            });
        }
        @Override
        public int getItemCount() {
            // Counts the current, possibly filtered, list rather than the backup.
            return mDataList.size();
        }

        @Override
        public Filter getFilter() {
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }


        /**
         * Keeps a row when its lowercased title, or its description, contains the lowercased
         * query. For example, title "Weather Bot" and query "bot": "weather bot" contains "bot",
         * so the row is kept. The description is not lowercased, so "Bot helper" alone would not
         * match "bot".
         */
        private class ArrayFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();
                //若mOriginalValues为空时，就将adapter中的原数据拷贝给mOriginalValues
                //mOriginalValues是备份了一份adapter的原始数据，防止搜索完后原数据被修改，这样用户清空搜索框后，adapter就与原来一致了
                if (mOriginalValues == null) {
                    // The snapshot is taken only once per loaded list; later searches, including
                    // clearing the box, copy from it.
                    synchronized (mLock) {
                        mOriginalValues = new ArrayList<RobotListBean>(mDataList);
                    }
                }

                // An empty query returns a fresh copy of every row in the backup.
                if ((prefix == null || prefix.length() == 0)) {//当adapter未进行筛选时，将mOriginalValues中保存的所有item还原给adapter
                    ArrayList<RobotListBean> list;
                    synchronized (mLock) {
                        list = new ArrayList<RobotListBean>(mOriginalValues);
                    }
                    results.values = list;
                    results.count = list.size();
                } else {//传入参数prefix不为空，即搜索框接受到的字符串不为空，则进行过滤
                    // Only the query is lowercased here; each title is lowercased per row below.
                    String prefixString = prefix.toString().toLowerCase();

                    ArrayList<RobotListBean> values;
                    synchronized (mLock) {
                        values = new ArrayList<RobotListBean>(mOriginalValues);
                    }

                    final int count = values.size();
                    final ArrayList<RobotListBean> newValues = new ArrayList<>();
                    //标题或描述中有相符合的项，则保存
                    for (int i = 0; i < count; i++) {
                        final RobotListBean value = values.get(i);
                        // A null title throws here, while a null description is treated as "".
                        final String valueText = value.getApp_title().toString().toLowerCase();
                        final String describeString = value.getApp_describe() == null ? "" : value.getApp_describe();

                        if (valueText.startsWith(prefixString) || valueText.indexOf(prefixString.toString()) != -1 || describeString.startsWith(prefixString) || describeString.indexOf(prefixString.toString()) != -1) {
                            newValues.add(value);
                        } else {
                            // Rows that fail the containment test are tried word by word on the
                            // title, split at spaces; a word that starts with the query keeps the
                            // row.
                            final String[] words = valueText.split(" ");//用空格区分标题中的词
                            final int wordCount = words.length;

                            for (int k = 0; k < wordCount; k++) {//词的前缀匹配
                                if (words[k].startsWith(prefixString)) {
                                    newValues.add(value);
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

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                //更新adapter
                mDataList = (List<RobotListBean>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetChanged();
                }
                CommLogger.d("筛选后的数据size" + ((List<RobotListBean>) results.values).size());
            }
        }


        /**
         * Finds the row's views once per inflated item, so binding does not look them up again.
         */
        private class ViewHolder extends RecyclerView.ViewHolder {
            ImageView robotIconIv;
            TextView robotNameTv;
            TextView followRobotTv;
            TextView introduceTv;
            LinearLayout moreLl;
            TextView introduceMoreTv;
            ExpandTextView expandTextView;
            TextView costTv;
            TextView balanceTv;
            ImageView shareIv;

            public ViewHolder(View itemView) {
                super(itemView);
                robotIconIv = itemView.findViewById(R.id.iv_itemhomerobot_icon);
                robotNameTv = itemView.findViewById(R.id.tv_itemhomerobot_title);
                followRobotTv = itemView.findViewById(R.id.tv_itemhomerobot_use);
                introduceTv = itemView.findViewById(R.id.tv_itemhomerobot_introduce);
                moreLl = itemView.findViewById(R.id.ll_itemhomerobot_more);
                introduceMoreTv = itemView.findViewById(R.id.tv_itemhomerobot_introducemore);
                expandTextView = itemView.findViewById(R.id.expandtextview_itemhomerobot);
                costTv = itemView.findViewById(R.id.tv_itemhomerobot_cost);
                balanceTv = itemView.findViewById(R.id.tv_itemhomerobot_balance);
                shareIv = itemView.findViewById(R.id.iv_itemhomerobot_share);
            }
        }
    }
}
