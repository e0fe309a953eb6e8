/*
 * Runs the user's account page. On creation it fetches profile data with the stored "token"
 * preference and fills in the nickname, ID, balance and avatar, then attaches a click handler to
 * each menu row. Most rows check the token first and open the login screen when it is null or
 * empty. The scan icon starts a ZXing capture; onActivityResult passes the scanned text to
 * doGetScaninfo, which asks the server to classify it and then opens a web, text, login, group or
 * channel screen based on the returned type. Group and channel flows chain requests (detail
 * lookup, then a queryInGroup membership check, then chat or channel, or join or subscribe), and
 * most callbacks parse a ResultBean, act on "0000", log out on "1414" or "1313", toast otherwise,
 * and dismiss the shared loadingDialog.
 */
package com.ixrenia.official.kehuibao.account;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.ixrenia.official.kehuibao.Bean.AccountZiliaoBean;
import com.ixrenia.official.kehuibao.Bean.AccountZiliaoBean2;
import com.ixrenia.official.kehuibao.Bean.ChannelDetailBean;
import com.ixrenia.official.kehuibao.Bean.GroupDetailBean;
import com.ixrenia.official.kehuibao.Bean.JiesuanInfoBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.ScanResultBean;
import com.ixrenia.official.kehuibao.Bean.YijiaruGroupBean;
import com.ixrenia.official.kehuibao.GoWebActivity;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.ZXing.CustomCaptureActivity;
import com.ixrenia.official.kehuibao.account.ui.AddBankcardActivity;
import com.ixrenia.official.kehuibao.account.ui.BalanceActivity;
import com.ixrenia.official.kehuibao.account.ui.DiscoveryActivity;
import com.ixrenia.official.kehuibao.account.ui.FansListActivity;
import com.ixrenia.official.kehuibao.account.ui.InviteActivityV2;
import com.ixrenia.official.kehuibao.account.ui.JiesuanInfoActivity;
import com.ixrenia.official.kehuibao.account.ui.MyfuwushangActivity;
import com.ixrenia.official.kehuibao.account.ui.MyordernewActivity;
import com.ixrenia.official.kehuibao.account.ui.NewCollectActivity;
import com.ixrenia.official.kehuibao.account.ui.ScanLoginActivity;
import com.ixrenia.official.kehuibao.account.ui.ScanResultActivity;
import com.ixrenia.official.kehuibao.account.ui.SettingActivity;
import com.ixrenia.official.kehuibao.account.ui.ShouyiActivity;
import com.ixrenia.official.kehuibao.account.ui.VersionActivity;
import com.ixrenia.official.kehuibao.account.ui.WelfareActivity;
import com.ixrenia.official.kehuibao.group.ui.FujindequnActivity;
import com.ixrenia.official.kehuibao.group.ui.JoinGroupActivity;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareaquanOrderActivity;
import com.ixrenia.official.kehuibao.pindao.ChannelActivity;
import com.ixrenia.official.kehuibao.pindao.JoinChannelActivity;
import com.ixrenia.official.kehuibao.robot.RobotActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Fields are assigned in initView and read by the listeners and network callbacks below.
 * loadingDialog is one instance for the whole activity, so chained or overlapping requests all
 * show and dismiss the same dialog.
 */
public class AccountActivity extends AppCompatActivity {
    private ImageView headIcon,scanIv,copyIv,settingIv;
    private LinearLayout loginLl,infoLl,balanceLl;
    private LinearLayout areaGroupLl,AIrobotLl,fansLl,inviteLl,discoveryLl,welfareLl;
    private LinearLayout mycollectionLl,contactusLl,versionLl,shouyiLl,fuwushangLl;
    private LinearLayout wentiLl,dingdanchaxunLl,daijinquanLl;
    /**
     * Obtained through LoadingDialog.getInstance in onCreate. Callbacks check it for null and
     * isShowing before dismissing, so a dismiss with nothing shown does nothing.
     */
    private LoadingDialog loadingDialog;
    private LinearLayout bankCardLl,myorderLl,backLl;
    private TextView  nickNameTv,phoneTv,balanceTv;
    /**
     * Only used by the copy-ID listener, which is set after the profile loads; it must be assigned
     * before initView starts that request.
     */
    private ClipboardManager myClipboard;
    private LinearLayout robotLl,onlineCouponLl,findCouponLl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because every findViewById there resolves
        // against it.
        setContentView(R.layout.act_account);
        StatusBarUtilOld.setStatusBarColor(getWindow(),getResources().getColor(R.color.account_pink));
        // The dialog is created before initView runs, because initView sends the account request
        // whose callbacks reference loadingDialog.
        loadingDialog = LoadingDialog.getInstance(AccountActivity.this);
        myClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);//获取系统的剪贴板
        // initView has to run before initEventListener: the listeners are attached to the view
        // fields it assigns, and reversing the calls would throw NullPointerException on the first
        // setOnClickListener.
        initView();
        initEventListener();
    }

    /**
     * Binds every view field by id, then immediately starts the profile request and logs any
     * launch extras.
     */
    private void initView() {
        backLl = findViewById(R.id.ll_back_account);
        scanIv = findViewById(R.id.iv_account_scan);
        balanceLl = findViewById(R.id.ll_accountfrag_balance);
        areaGroupLl = findViewById(R.id.ll_account_areagroup);
        AIrobotLl = findViewById(R.id.ll_account_airobot);
        fansLl = findViewById(R.id.ll_account_fensi);
        inviteLl = findViewById(R.id.ll_account_invite);
        welfareLl = findViewById(R.id.ll_account_welfare);
        discoveryLl = findViewById(R.id.ll_account_discovery);
        mycollectionLl = findViewById(R.id.ll_account_mycollection);
        contactusLl = findViewById(R.id.ll_account_contactus);
        versionLl = findViewById(R.id.ll_checkversion);
        shouyiLl = findViewById(R.id.ll_account_shouyi);
        fuwushangLl = findViewById(R.id.ll_account_fuwushang);
        wentiLl = findViewById(R.id.ll_account_changjianwenti);
        dingdanchaxunLl = findViewById(R.id.ll_account_dingdanchaxun);
        copyIv = findViewById(R.id.iv_account_copyuserid);
        daijinquanLl = findViewById(R.id.ll_account_daijinquan);
        settingIv = findViewById(R.id.iv_account_setting);
        headIcon = findViewById(R.id.iv_account_headicon);
        nickNameTv = findViewById(R.id.tv_account_nickname);
        phoneTv = findViewById(R.id.tv_account_phone);
        balanceTv = findViewById(R.id.tv_account_balance);
        myorderLl = findViewById(R.id.ll_account_myorder);
        bankCardLl = findViewById(R.id.ll_account_bankcard);
        robotLl = findViewById(R.id.ll_account_robot);
        onlineCouponLl = findViewById(R.id.ll_account_onlinecoupon);
        findCouponLl = findViewById(R.id.ll_account_findcoupon);

        // Unlike most click handlers, there is no login check here. The stored token is passed as
        // is, and the server response decides what happens, including a logout on "1414" or
        // "1313".
        doGetAccountInfo(CommUtils.getPreference("token"));
        Intent intent = getIntent();
        // getStringExtra returns null for an absent key, so a launch without these extras logs the
        // word null for each value. The extras are only logged and are not used elsewhere in this
        // class.
        if (intent != null){
            CommLogger.d("name："+intent.getStringExtra("name")+""+"     price:"+intent.getStringExtra("price")
            +"    detail:"+intent.getStringExtra("detail"));
        }
    }

    /**
     * Each row opens one destination. Balance, discovery, version, setting and the robotLl row
     * open directly. The others first check the token, except contact-us, which checks a
     * permission instead, and scan, which starts a capture.
     */
    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // No login check here, although the balance screen is account data; whatever login
        // handling it needs happens inside BalanceActivity.
        balanceLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountActivity.this, BalanceActivity.class);
                startActivity(intent);
            }
        });
        areaGroupLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPreference is called twice. A null value short-circuits before equals, so a
                // missing token and an empty token both lead to the login screen. Unlike the other
                // guarded rows, this one shows no "请先登录" toast.
                if (CommUtils.getPreference("token") == null ||CommUtils.getPreference("token").equals("")){
                    Intent intent = new Intent(AccountActivity.this, LoginActivity.class);
                    startActivity(intent);
                }else {
                    // Opening the nearby-groups screen needs fine location. If it is granted, the
                    // screen opens at once. Otherwise the request goes out with code 878, and
                    // onRequestPermissionsResult opens the same screen once the user grants it.
                    if (ActivityCompat.checkSelfPermission(AccountActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            == PackageManager.PERMISSION_GRANTED) {
                        // We have permission do whatever you want to do
                        Intent intent = new Intent(AccountActivity.this, FujindequnActivity.class);
                        startActivity(intent);
                    } else {
                        // We do not have permission so prompting the user
                        ActivityCompat.requestPermissions(AccountActivity.this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},878);
                    }
                }

            }
        });
        // Same login guard as the other rows, with a toast. The robotLl row further down opens the
        // same RobotActivity without any login check.
        AIrobotLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") == null ||CommUtils.getPreference("token").equals("")){
                    Intent intent = new Intent(AccountActivity.this, LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }else {
                    Intent intent = new Intent(AccountActivity.this, RobotActivity.class);
                    startActivity(intent);
                }

            }
        });
        fansLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") == null ||CommUtils.getPreference("token").equals("")){
                    Intent intent = new Intent(AccountActivity.this, LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }else {
                    Intent intent = new Intent(AccountActivity.this, FansListActivity.class);
                    startActivity(intent);
                }

            }
        });
        welfareLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") == null ||CommUtils.getPreference("token").equals("")){
                    Intent intent = new Intent(AccountActivity.this, LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }else {
                    Intent intent = new Intent(AccountActivity.this, WelfareActivity.class);
                    startActivity(intent);
                }

            }
        });
        // Discovery opens without a token check.
        discoveryLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountActivity.this, DiscoveryActivity.class);
                startActivity(intent);
            }
        });
        mycollectionLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") == null ||CommUtils.getPreference("token").equals("")){
                    Intent intent = new Intent(AccountActivity.this, LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }else {
                    Intent intent = new Intent(AccountActivity.this, NewCollectActivity.class);
                    startActivity(intent);
                }

            }
        });
        contactusLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With CALL_PHONE granted, the dialer opens pre-filled through ACTION_DIAL; the
                // user still has to press call. Without it, the request goes out with code 11 and
                // the dial is retried in onRequestPermissionsResult.
                if (ActivityCompat.checkSelfPermission(AccountActivity.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    // We have permission do whatever you want to do
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-0000000"));//指定动作和传递数据
                    startActivity(intent);
                    CommLogger.d("有电话权限");
                } else {
                    // We do not have permission so prompting the user
                    ActivityCompat.requestPermissions(AccountActivity.this,new String[]{android.Manifest.permission.CALL_PHONE},11);
                    CommLogger.d("无电话权限");
                }

            }
        });
        versionLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountActivity.this, VersionActivity.class);
                startActivity(intent);
            }
        });
        inviteLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") == null ||CommUtils.getPreference("token").equals("")){
                    Intent intent = new Intent(AccountActivity.this, LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }else {
                    Intent intent = new Intent(AccountActivity.this, InviteActivityV2.class);
                    startActivity(intent);
                }

            }
        });
        // Settings opens without a token check, so a logged-out user can reach it.
        settingIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });
        // The bank card row does not open a fixed screen. It asks the server for the settlement
        // info and picks between the existing-card screen and the add-card screen from the reply;
        // see getJiesuaninfo.
        bankCardLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") == null ||CommUtils.getPreference("token").equals("")){
                    Intent intent = new Intent(AccountActivity.this, LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }else {
                    doGetJiesuanInfo(CommUtils.getPreference("token"));
                }

            }
        });
        myorderLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") == null ||CommUtils.getPreference("token").equals("")){
                    Intent intent = new Intent(AccountActivity.this, LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }else {
                    Intent intent = new Intent(AccountActivity.this, MyordernewActivity.class);
                    startActivity(intent);
                }

            }
        });
        shouyiLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") == null ||CommUtils.getPreference("token").equals("")){
                    Intent intent = new Intent(AccountActivity.this, LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }else {
                    Intent intent = new Intent(AccountActivity.this, ShouyiActivity.class);
                    startActivity(intent);
                }

            }
        });
        // No token check before scanning. The token is read later, in doGetScaninfo, and the
        // server's logout codes handle an invalid one.
        scanIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOrientationLocked(false) lets the capture screen rotate. The custom capture
                // activity replaces the library's default, and its result comes back through
                // onActivityResult, where parseActivityResult picks it out.
                IntentIntegrator intentIntegrator = new IntentIntegrator(AccountActivity.this).setOrientationLocked(false).setPrompt("请将二维码置于取景框内扫描").setCaptureActivity(CustomCaptureActivity.class);
                intentIntegrator.initiateScan();
            }
        });
        daijinquanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") == null ||CommUtils.getPreference("token").equals("")){
                    Intent intent = new Intent(AccountActivity.this, LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }else {
                    Intent intent = new Intent(AccountActivity.this, NewareaquanOrderActivity.class);
                    startActivity(intent);
                }

            }
        });
        fuwushangLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") == null ||CommUtils.getPreference("token").equals("")){
                    Intent intent = new Intent(AccountActivity.this, LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }else {
                    Intent intent = new Intent(AccountActivity.this, MyfuwushangActivity.class);
                    startActivity(intent);
                }

            }
        });
        // Unlike AIrobotLl, this row opens RobotActivity without checking the token.
        robotLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountActivity.this, RobotActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant here repeats the dial that the contact-us handler would have done.
        if (requestCode == 11) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-0000000"));//指定动作和传递数据
                startActivity(intent);
            } else {
                android.widget.Toast.makeText(this, "需要开启拨打电话权限", android.widget.Toast.LENGTH_SHORT).show();
            }
        }else if (requestCode == 878) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(AccountActivity.this, FujindequnActivity.class);
                startActivity(intent);
            } else {
                CommUtils.showToast("需要开启定位权限");
            }
        }
    }


    /**
     * Sends no form fields. The caller's token goes through postFormRequestwithHead, so the server
     * identifies the user from the token alone.
     */
    public void doGetJiesuanInfo(final String token) {
        Map<String, String> params = new HashMap<>();

        getJiesuaninfo(params,token);
    }

    private void getJiesuaninfo(Map<String, String> params, String token) {
        // Shown before the request; both requestSuccess and requestFailure dismiss it on every
        // branch.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/get_account_info"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // resultInfo is a JSON string inside the outer JSON, so it is parsed a second time
                // into the specific bean.
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求账户银行卡返回值" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    JiesuanInfoBean jiesuanInfoBean = JSON.parseObject(resultBean.getResultInfo(), JiesuanInfoBean.class);
                    // The choice depends only on sett_card_bank. For example, a reply with
                    // resultCode "0000" and sett_card_bank null opens AddBankcardActivity, while
                    // any non-null value, even an empty string, opens JiesuanInfoActivity.
                    if (jiesuanInfoBean.getSett_card_bank() != null){
                        CommLogger.d("!=null");
                        Intent intent = new Intent(AccountActivity.this, JiesuanInfoActivity.class);
                        startActivity(intent);
                    }else {
                        CommLogger.d("!=null else");
                        Intent intent = new Intent(AccountActivity.this, AddBankcardActivity.class);
                        startActivity(intent);
                    }
                } else if (resultBean.getResultCode().equals("1414")
                        || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(AccountActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * The five-character random value gives each request a different body; the server gets no
     * other field for this call.
     */
    public void doGetAccountInfo(final String token) {
        Map<String, String> params = new HashMap<>();
        params.put("random", GetRandomKey.getRandomString(5));
        getAccountinfo(params, token);
    }

    /**
     * Does not show the loading dialog. The dismiss calls below only act if another request left
     * it showing.
     */
    private void getAccountinfo(Map<String, String> params, String token) {
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v2/user_home"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求账户数据返回值" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    final AccountZiliaoBean2 accountInfoBean = JSON.parseObject(resultBean.getResultInfo(), AccountZiliaoBean2.class);
                    // ConNum is shown behind the "汇ID: " prefix, is copied by the copy icon, and
                    // is saved under the "connumber" preference below.
                    phoneTv.setText("汇ID: "+accountInfoBean.getConNum());
                    // TextUtils.isEmpty treats null and "" the same, so both show the placeholder
                    // "昵称".
                    if (TextUtils.isEmpty(accountInfoBean.getNick_name())){
                        nickNameTv.setText("昵称");
                    }else {
                        nickNameTv.setText(accountInfoBean.getNick_name());
                    }
                    AmountUtil.changeF2Y(AccountActivity.this,AmountUtil.changeY2F(accountInfoBean.getBalance().getAvabal()));
                    // The balance is shown as whatever getAvabal returns, turned into text by
                    // concatenation with an empty string, with no formatting.
                    balanceTv.setText(""+accountInfoBean.getBalance().getAvabal());
                    // The error and placeholder images are the same mipmap, so a failed load looks
                    // the same as one still in progress.
                    RequestOptions options = new RequestOptions();
                    options.skipMemoryCache(false);
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                    options.priority(Priority.HIGH);
                    options.error(R.mipmap.loadingpic);
                    options.placeholder(R.mipmap.loadingpic);
                    // Glide keys its caches by the full URL. The "?a=" suffix with five random
                    // characters makes each load a new key, so the avatar is fetched again instead
                    // of being served from an earlier load's cache.
                    Glide.with(AccountActivity.this).load(accountInfoBean.getUser_logo()+"?a="+GetRandomKey.getRandomString(5)).apply(options).into(headIcon);
                    // The copy listener is attached only after a successful response, so before
                    // that the copy icon does nothing. It captures the final bean, so it copies
                    // the ConNum from the latest load.
                    copyIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //将文本内容放到系统剪贴板里。
                            ClipData myClip = ClipData.newPlainText("text", accountInfoBean.getConNum());
                            myClipboard.setPrimaryClip(myClip);
                            CommUtils.showToast("已复制汇ID到剪切板");
                        }
                    });
                    // Saved so other screens can read the ID from preferences without calling this
                    // endpoint again.
                    CommUtils.savePreference("connumber",accountInfoBean.getConNum());
                } else if (resultBean.getResultCode().equals("1414")
                        || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(AccountActivity.this);
                }
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Fetches the user details and updates only the avatar. It sends no form fields, and the token
     * identifies the user.
     */
    public void doGetheadImg(final String token) {
        Map<String, String> params = new HashMap<>();
        getHeadimg(params, token);
    }

    private void getHeadimg(Map<String, String> params, String token) {
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/search_user_details"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求账户数据返回值" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    // The avatar URL comes from the nested userDetails object of this endpoint,
                    // not from user_logo as in getAccountinfo.
                    final AccountZiliaoBean accountInfoBean = JSON.parseObject(resultBean.getResultInfo(), AccountZiliaoBean.class);
                    CommLogger.d("获取的用户头像=====url：："+accountInfoBean.getUserDetails().getUserHeadImg());
                    RequestOptions options = new RequestOptions();
                    options.skipMemoryCache(false);
                    options.diskCacheStrategy(DiskCacheStrategy.ALL);
                    options.priority(Priority.HIGH);
                    options.error(R.mipmap.loadingpic);
                    options.placeholder(R.mipmap.loadingpic);
                    // Same random "?a=" suffix as in getAccountinfo, so every call reloads the
                    // image instead of reusing a cached copy.
                    Glide.with(AccountActivity.this).load(accountInfoBean.getUserDetails().getUserHeadImg()+"?a="+GetRandomKey.getRandomString(5)).apply(options).into(headIcon);
                } else if (resultBean.getResultCode().equals("1414")
                        || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(AccountActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * parseActivityResult returns null for results that are not scan results. Scanned text arrives
     * in one of two ways: as normal scan contents, or as null contents with result code 300 and a
     * "result" extra. Both reach doGetScaninfo.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Decides whether this result belongs to the scan that scanIv started; a null return means
        // it does not.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if(scanResult != null) {
            CommLogger.d("Accountactivity requestcode"+resultCode);

            if (scanResult.getContents() == null){
                // Code 300 with a "result" extra is the second way text arrives, from the custom
                // capture activity. A null intent is skipped because getStringExtra would throw on
                // it.
                if (resultCode == 300 && intent != null){
                    String data = intent.getStringExtra("result");
                    CommLogger.d("=========="+"resultcode"+data);
                    doGetScaninfo(data);

                }
            }else {
                // handle scan result
                //扫描结果
                String result = scanResult.getContents();
                //显示
                CommLogger.d("扫描到的字符串---"+result);
                // The raw decoded string is passed on unchanged. Classifying it is up to the
                // server.
                doGetScaninfo(result);
            }
        } else {
            //继续向下调用
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * The scanned string is sent in the "url" field even when it is plain text; the server returns
     * a type that tells how to handle it.
     */
    public void doGetScaninfo(final String url) {
        Map<String, String> params = new HashMap<>();
        params.put("url",url);
        getScaninfo(params,CommUtils.getPreference("token"));
    }

    private void getScaninfo(Map<String, String> params, String token) {
        // Shown before the request. A group_in result starts another request from inside this
        // callback, and that request shows the same dialog again.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/qrcode/check/v1"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求扫描结果 "+"返回值" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")){
                    // Handled types are url_in, text, url_out, login, group_in and channel_in. Any
                    // other type matches no case and opens nothing, and the dialog is still
                    // dismissed. A null type would make the String switch throw
                    // NullPointerException.
                    ScanResultBean scanResultBean = JSON.parseObject(resultBean.getResultInfo(), ScanResultBean.class);
                    //根据不同url跳转到不同内容
                    switch (scanResultBean.getType()){
                        case "url_in": {
                            // data is itself a JSON string, parsed here with org.json. getString
                            // throws JSONException when the key is missing, so a url_in payload
                            // without "url" opens nothing.
                            JSONObject jsonObject = new JSONObject(scanResultBean.getData());
                            String url = jsonObject.getString("url");
                            // url_in stays inside the app: for example data {"url":"x"} opens
                            // GoWebActivity with the extra weburl set to "x".
                            Intent intent = new Intent(AccountActivity.this, GoWebActivity.class);
                            intent.putExtra("weburl",url);
                            startActivity(intent);
                            break;
                        }
                        case "text": {
                            JSONObject jsonObject = new JSONObject(scanResultBean.getData());
                            String text = jsonObject.getString("text");
                            // The decoded text is shown as is on ScanResultActivity under the
                            // extra key "content".
                            Intent intent = new Intent(AccountActivity.this, ScanResultActivity.class);
                            intent.putExtra("content",text);
                            startActivity(intent);
                            break;
                        }
                        case "url_out": {
                            JSONObject jsonObject = new JSONObject(scanResultBean.getData());
                            String url = jsonObject.getString("url");
                            Uri uri = Uri.parse( url);
                            // url_out is handed to the system with ACTION_VIEW, so whichever app
                            // handles the URI opens it, instead of the in-app GoWebActivity used
                            // for url_in.
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri );
                            startActivity(intent);
                            break;
                        }
                        case "login": {
                            JSONObject jsonObject = new JSONObject(scanResultBean.getData());
                            // The uid from the payload is passed to ScanLoginActivity, which
                            // handles the actual scan login.
                            String uid = jsonObject.getString("uid");
                            Intent intent = new Intent(AccountActivity.this, ScanLoginActivity.class);
                            intent.putExtra("uid",uid);
                            startActivity(intent);
                            break;
                        }
                        case "group_in": {
                            JSONObject jsonObject = new JSONObject(scanResultBean.getData());
                            // Both "no" and "sp" must be present, because getString throws on a
                            // missing key. A present but empty "no" shows "无效二维码" instead.
                            String grounNo = jsonObject.getString("no");
                            String sp = jsonObject.getString("sp");
                            if (!TextUtils.isEmpty(grounNo)){
                                //加群 群资料/群详情接口 需要群id 要先获取群id
                                doGetGroupdetail(CommUtils.getPreference("token"),grounNo,sp);
                            }else {
                                CommUtils.showToast("无效二维码");
                            }
                            break;
                        }
                        // A channel code skips the detail and membership requests and opens
                        // JoinChannelActivity directly. The channel number goes in the extra "pd",
                        // and "sp" is passed along.
                        case "channel_in": {
                            JSONObject jsonObject = new JSONObject(scanResultBean.getData());
                            String groundNo = jsonObject.getString("no");
                            String sp = jsonObject.getString("sp");
                            if (!TextUtils.isEmpty(groundNo)){
                                Intent intent = new Intent(AccountActivity.this, JoinChannelActivity.class);
                                intent.putExtra("pd",groundNo);
                                intent.putExtra("sp",sp);
                                startActivity(intent);
                            }else {
                                CommUtils.showToast("无效二维码");
                            }
                            break;
                        }
                    }

                    if(loadingDialog!=null&&loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }else if (resultBean.getResultCode().equals("1414")
                        || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(AccountActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Entry point for the channel chain: queryChannelInfo, then the three-argument isJoinorNot,
     * then either ChannelActivity or a subscription dialog. channelNo goes in the "channel_no"
     * field.
     */
    public void doGetChanneldetail(String channelNo,String sp){
        Map<String,String> params = new HashMap<>();
        params.put("channel_no",channelNo);
        getChanneldetail(params,CommUtils.getPreference("token"),sp);
    }

    private void getChanneldetail(Map<String, String> params, String token, final String sp) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/channel/v1/queryChannelInfo"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 频道详情 "+"status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // On success the dialog stays up, because isJoinorNot starts the next request,
                // which shows it again and dismisses it in its own callback. Only the general
                // error branch dismisses it here.
                if (resultBean.getResultCode().equals("0000")){
                    final ChannelDetailBean channelDetailBean = JSON.parseObject(resultBean.getResultInfo(), ChannelDetailBean.class);
                    isJoinorNot(channelDetailBean.getChannel_no(),channelDetailBean.getChannel_id(),sp);

                }else if (resultBean.getResultCode().equals("1414")
                        || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(AccountActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                    if(loadingDialog!=null&&loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }

            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * The channel overload, chosen by its three arguments. The channel number goes in the
     * "group_no" field and in the URL path, so channels and groups share one membership endpoint.
     */
    public void isJoinorNot(String channel_no,String channel_id,String sp){
        Map<String,String> params = new HashMap<>();
        params.put("group_no",channel_no);
        postgetIsjoinOrnot(params,CommUtils.getPreference("token"),channel_id,channel_no,sp);
    }

    private void postgetIsjoinOrnot(Map<String, String> params, String token, final String channel_id,final String channel_no,final String sp) {
        loadingDialog.show();
        // channel_no is appended to the URL path as well as sent in the form.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryInGroup/"+channel_no), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求是否加群  ===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")){
                    JSONObject jsonObject = new JSONObject(resultBean.getResultInfo());
                    // "in" is read as a string and compared with "0". Here "0" opens
                    // ChannelActivity directly; any other value, for example "1", asks the user to
                    // subscribe. getString throws if "in" is missing.
                    String isin = jsonObject.getString("in");
                    if (isin.equals("0")){
                        //跳转到频道详情页
                        Intent intent = new Intent(AccountActivity.this, ChannelActivity.class);
                        intent.putExtra("channelid",channel_id);
                        intent.putExtra("channelno",channel_no);
                        startActivity(intent);
                    }else {
                        // Passes sp through so the subscribe request can include it.
                        sureFollowDialog(channel_no,channel_id,sp);
                    }
                }else if (resultBean.getResultCode().equals("1414")
                        || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(AccountActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * The negative button has a null listener, so cancel only closes the dialog. Confirming starts
     * the subscribe request with the same number, id and sp.
     */
    protected void sureFollowDialog(final String channel_no, final String channel_id, final String sp) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("确定订阅频道？");
        dialogBuilder.setNegativeButton("取消", null);
        dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dingyuePindao(channel_no, channel_id, sp);
            }
        });
        dialogBuilder.create().show();
    }

    /**
     * Sends the channel number and sp as form fields. The id is kept only for the ChannelActivity
     * extras after a successful subscribe.
     */
    public void dingyuePindao(String no, String id,String sp) {
        Map<String, String> params = new HashMap<>();
        params.put("channel_no", no);
        params.put("sp",sp);
        postgetDingyue(params, CommUtils.getPreference("token"), no,id);
    }

    private void postgetDingyue(Map<String, String> params, String token, final String no,final String id) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/channel/v1/subscribe"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求订阅频道  ===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // After a successful subscribe, the code opens the same screen as the already-in
                // branch of the membership check, with the same "channelid" and "channelno"
                // extras.
                if (resultBean.getResultCode().equals("0000")) {
                    //跳转到频道
                    Intent intent = new Intent(AccountActivity.this, ChannelActivity.class);
                    intent.putExtra("channelid",id);
                    intent.putExtra("channelno",no);
                    startActivity(intent);
                } else if (resultBean.getResultCode().equals("1414")
                        || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(AccountActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Entry point for the group chain, called for group_in scan results. groupNo goes in the
     * "group_no" field; sp is held until the join screen needs it.
     */
    public void doGetGroupdetail(String token, String groupNo,final String sp) {
        Map<String, String> params = new HashMap<>();
        params.put("group_no", groupNo);
        getGroupdetail(params, token,sp);
    }

    private void getGroupdetail(Map<String, String> params, String token, final String sp) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryGroupInfo"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 群资料 "+"status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")){
                    final GroupDetailBean groupDetailBean = JSON.parseObject(resultBean.getResultInfo(), GroupDetailBean.class);
                    // The four-argument call picks the group overload of isJoinorNot, which also
                    // passes the group title. return skips the dismiss below, so the dialog stays
                    // up for the next request, which shows and dismisses it itself.
                    isJoinorNot(groupDetailBean.getGroup_no(),groupDetailBean.getGroup_id(),groupDetailBean.getGroup_title(),sp);
                    return;

                }else if (resultBean.getResultCode().equals("1414")
                        || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(AccountActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * The group overload, chosen by its four arguments. It posts to the same queryInGroup endpoint
     * as the channel version, with group_no in the form and in the path.
     */
    public void isJoinorNot(String group_no,String group_id,String group_name,String sp){
        Map<String,String> params = new HashMap<>();
        params.put("group_no",group_no);
        postgetIsjoinOrnot(params,CommUtils.getPreference("token"),group_id,group_name,group_no,sp);
    }

    /**
     * Differs from the channel version in its outcomes: "0" opens the group chat and any other
     * value opens the join screen, with no confirmation dialog.
     */
    private void postgetIsjoinOrnot(Map<String, String> params, String token, final String group_id,final String group_name,final String group_no,final String sp) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryInGroup/"+group_no), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求是否加群  ===" + "status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")){
                    JSONObject jsonObject = new JSONObject(resultBean.getResultInfo());
                    String isin = jsonObject.getString("in");
                    // "0" opens MiGroupMessageAct with the group id, name and number. Any other
                    // value opens JoinGroupActivity with the id and sp. getString throws if "in"
                    // is missing.
                    if (isin.equals("0")){
                        Intent intent = new Intent(AccountActivity.this, MiGroupMessageAct.class);
                        intent.putExtra("groupid",group_id);
                        intent.putExtra("groupname",group_name);
                        intent.putExtra("groupno",group_no);
                        startActivity(intent);
                    }else {
                        CommLogger.d("未加入群");
                            Intent intent = new Intent(AccountActivity.this, JoinGroupActivity.class);
                            intent.putExtra("groupid",group_id);
                            intent.putExtra("sp",sp);
                            startActivity(intent);
                    }
                }else if (resultBean.getResultCode().equals("1414")
                        || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(AccountActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if(loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns "1" when any element's topicId equals groupId, otherwise "0". For example, topic ids
     * [a, b] with groupId b give "1", and an empty list gives "0". The loop keeps going after a
     * match, which does not change the result. A null list or a null topicId throws
     * NullPointerException.
     */
    private String getiscontain(List<YijiaruGroupBean> yijiaruGroupBeanList,String groupId){
        String iscontain = "0";
        for (int i = 0;i < yijiaruGroupBeanList.size();i++){
            if (yijiaruGroupBeanList.get(i).getTopicId().equals(groupId)){
                iscontain = "1";
            }
        }
        return iscontain;
    }
}
