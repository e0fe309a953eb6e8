/*
 * Shows the account tab: it switches between a login row and an account panel depending on whether
 * a non-empty token is stored, and it refills the panel from the user_home request on each resume.
 * Entry rows open their screens, and most of them first check the token and send users without one
 * to LoginActivity. A scanned QR string containing the group path starts a request chain of
 * queryGroupInfo, then queryInGroup, then the group chat or the join screen, while a channel
 * string opens JoinChannelActivity directly. A separate channel chain runs queryChannelInfo, the
 * membership check, a confirm dialog and subscribe, and ends in ChannelActivity. Every request
 * uses NetRequest with the token, shares one LoadingDialog, treats 0000 as success, and treats
 * 1414 or 1313 as a reason to show the server message and log out.
 */
package com.ixrenia.official.kehuibao.account;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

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
import com.ixrenia.official.kehuibao.Bean.YijiaruGroupBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LoginActivity;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.ixrenia.official.kehuibao.XiaomiIM.MiGroupMessageAct;
import com.ixrenia.official.kehuibao.XiaomiIM.UserManager;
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
import com.xiaomi.mimc.MIMCUser;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * 账户信息页
 */
public class AccountFragment extends Fragment {
    //未登录模块
    private LinearLayout loginLl;
    //已登录模块
    private LinearLayout infoLl;
    //汇赚收益模块
    private LinearLayout shouyiLl;
    //粉丝模块
    private LinearLayout fansLl;
    //入驻服务商模块
    private LinearLayout fuwushangLl;
    //常见问题模块
    private LinearLayout wentiLl;
    //订单查询模块
    private LinearLayout dingdanchaxunLl;
    //汇赚代金券模块
    private LinearLayout daijinquanLl;
    //我的余额模块
    private LinearLayout balanceLl;
    //福利酷模块
    private LinearLayout welfareLl;
    //我的订单模块
    private LinearLayout myorderLl;
    //我的收藏
    private LinearLayout mycollectionLl;
    //邀请好友
    private LinearLayout inviteLl;
    //银行卡tab
    private LinearLayout bankCardLl;
    //联系我们
    private LinearLayout contactusLl;
    //版本检查
    private LinearLayout versionLl;
    /**
     * Opens RobotActivity with no token check, while AIrobotLl below opens the same activity only
     * after the login check.
     */
    private LinearLayout robotLl;
    //区域群入口
    private LinearLayout areaGroupLl;
    //汇赚大爆款
    private LinearLayout discoveryLl;
    //线上券
    private LinearLayout onlineCouponLl;
    //扫一扫
    private ImageView scanIv;
    //设置
    private ImageView settingIv;
    //复制
    private ImageView copyIv;
    //头像
    private ImageView headIcon;
    //昵称
    private TextView nickNameTv;
    //手机号
    private TextView phoneTv;
    //余额
    private TextView balanceTv;
    /**
     * Obtained once in onCreateView and used only by the copy listener that each successful
     * account load installs on copyIv.
     */
    private ClipboardManager myClipboard;
    //进度条
    private LoadingDialog loadingDialog;
    private LinearLayout findCouponLl;

    /**
     * A second way into RobotActivity, gated on a non-empty stored token. Without a token it opens
     * LoginActivity and shows a toast instead.
     */
    private LinearLayout AIrobotLl;

    //获取页面视图
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // The layout is inflated without attaching it to the container, because the fragment
        // manager adds the returned view itself. Every findViewById below needs its id to exist in
        // frag_newaccount, or the later setOnClickListener calls hit a null field.
        View v = inflater.inflate(R.layout.frag_newaccount, container, false);
        //初始化进度条
        loadingDialog = LoadingDialog.getInstance(getActivity());
        // These fields are written here and read later by onResume and by the network callbacks,
        // so they must be bound before initEventListener runs and before any request can answer.
        scanIv = v.findViewById(R.id.iv_account_scan);
        shouyiLl = v.findViewById(R.id.ll_account_shouyi);
        fansLl = v.findViewById(R.id.ll_account_fensi);
        fuwushangLl = v.findViewById(R.id.ll_account_fuwushang);
        wentiLl = v.findViewById(R.id.ll_account_changjianwenti);
        dingdanchaxunLl = v.findViewById(R.id.ll_account_dingdanchaxun);
        copyIv = v.findViewById(R.id.iv_account_copyuserid);
        daijinquanLl = v.findViewById(R.id.ll_account_daijinquan);
        loginLl = v.findViewById(R.id.ll_account_login);
        infoLl = v.findViewById(R.id.ll_account_info);
        settingIv = v.findViewById(R.id.iv_account_setting);
        headIcon = v.findViewById(R.id.iv_account_headicon);
        nickNameTv = v.findViewById(R.id.tv_account_nickname);
        phoneTv = v.findViewById(R.id.tv_account_phone);
        balanceTv = v.findViewById(R.id.tv_account_balance);
        balanceLl = v.findViewById(R.id.ll_accountfrag_balance);
        myorderLl = v.findViewById(R.id.ll_account_myorder);
        mycollectionLl = v.findViewById(R.id.ll_account_mycollection);
        inviteLl = v.findViewById(R.id.ll_account_invite);
        bankCardLl = v.findViewById(R.id.ll_account_bankcard);
        contactusLl = v.findViewById(R.id.ll_account_contactus);
        versionLl = v.findViewById(R.id.ll_checkversion);
        robotLl = v.findViewById(R.id.ll_account_robot);
        welfareLl = v.findViewById(R.id.ll_account_welfare);
        discoveryLl = v.findViewById(R.id.ll_account_discovery);
        onlineCouponLl = v.findViewById(R.id.ll_account_onlinecoupon);
        areaGroupLl = v.findViewById(R.id.ll_account_areagroup);
        findCouponLl = v.findViewById(R.id.ll_account_findcoupon);
        AIrobotLl = v.findViewById(R.id.ll_account_airobot);
        // Builds a MIMC user through UserManager for a fixed account string and logs it in. If
        // newMIMCUser hands back null, the click does nothing.
        View xiaomiTestBt = v.findViewById(R.id.btn_xiaomiim_test);
        xiaomiTestBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MIMCUser mimcUser = UserManager.getInstance().newMIMCUser("1111111111");
                if (mimcUser != null) {
                    mimcUser.login();
                }
            }
        });

        // The fragment is attached while onCreateView runs, so getContext() can be used here to
        // fetch the clipboard service.
        myClipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

        // Listeners are wired only after every row field above is bound, since initEventListener
        // dereferences all of them.
        initEventListener();

        return v;
    }

    //根据登录状态切换显示并刷新账户数据
    @Override
    public void onResume() {
        // Runs on first display and again on each return to this tab, so coming back from
        // LoginActivity or SettingActivity re-checks the token and refreshes the panel.
        super.onResume();
        // This is the login test used throughout the class. A token counts only if the preference
        // is non-null and not "", so a value cleared to "" shows the login row just as a missing
        // key does.
        if (CommUtils.getPreference("token") != null && !CommUtils.getPreference
                ("token").equals("")) {
            loginLl.setVisibility(View.GONE);
            infoLl.setVisibility(View.VISIBLE);
            // The account request fills the ID, nickname, balance and avatar asynchronously. Until
            // it answers, the panel keeps whatever text it held before.
            doGetAccountInfo(CommUtils.getPreference("token"));
        } else {
            // No request is sent without a token, so the hidden panel keeps its old text until a
            // later successful load replaces it.
            loginLl.setVisibility(View.VISIBLE);
            infoLl.setVisibility(View.GONE);
        }
    }


    //点击事件初始化
    private void initEventListener() {
        //登录
        //跳转到登录页
        loginLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row is not gated: a tap always opens LoginActivity.
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
            }
        });
        //我的余额
        balanceLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BalanceActivity.class);
                startActivity(intent);
            }
        });
        //福利酷
        welfareLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查token
                if (CommUtils.getPreference("token") != null && !CommUtils.getPreference
                        ("token").equals("")) {
                    // Gated rows all follow this pattern. With a token they open their own screen;
                    // otherwise they open LoginActivity and show the 请先登录 toast, and the user must
                    // come back and tap again.
                    Intent intent = new Intent(getContext(), WelfareActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }
            }
        });


        //设置
        settingIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SettingActivity.class);
                startActivity(intent);
            }
        });
        //银行卡
        bankCardLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查token
                if (CommUtils.getPreference("token") != null && !CommUtils.getPreference
                        ("token").equals("")) {

                    // The bank card row does not open a screen directly. It asks the server for
                    // settlement info, and the response picks JiesuanInfoActivity or
                    // AddBankcardActivity.
                    doGetJiesuanInfo(CommUtils.getPreference("token"));

                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }

            }
        });
        //我的订单tab
        myorderLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查token
                if (CommUtils.getPreference("token") != null && !CommUtils.getPreference
                        ("token").equals("")) {
                    Intent intent = new Intent(getContext(), MyordernewActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }
            }
        });
        //我的收藏tab
        mycollectionLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查token
                if (CommUtils.getPreference("token") != null && !CommUtils.getPreference
                        ("token").equals("")) {
                    Intent intent = new Intent(getContext(), NewCollectActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }
            }
        });
        //联系我们tab
        contactusLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CALL_PHONE is checked before dialing. When it is missing, the request below uses
                // code 11, and onRequestPermissionsResult builds the same dial intent once the
                // permission is granted.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission
                        .CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    // ACTION_DIAL opens the dialer with the number filled in rather than placing
                    // the call. The same intent is built again in onRequestPermissionsResult, so
                    // both places must change together.
                    Intent phoneIntent = new Intent(
                            Intent.ACTION_DIAL, Uri.parse("tel:" + "400-0000000"));
                    //getContext()上下文,启动Acitity
                    startActivity(phoneIntent);
                    CommLogger.d("有电话权限");
                } else {
                    // The permission is requested through this fragment, so the result comes back
                    // to its onRequestPermissionsResult.
                    requestPermissions(new String[]{Manifest
                            .permission.CALL_PHONE}, 11);
                    CommLogger.d("无电话权限");
                }


            }
        });
        //邀请好友tab
        inviteLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查token
                if (CommUtils.getPreference("token") != null && !CommUtils.getPreference
                        ("token").equals("")) {
                    Intent intent = new Intent(getContext(), InviteActivityV2.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }
            }
        });
        //版本检查
        versionLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), VersionActivity.class);
                startActivity(intent);
            }
        });

        //汇赚收益
        shouyiLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检查token
                if (CommUtils.getPreference("token") != null && !CommUtils.getPreference
                        ("token").equals("")) {
                    Intent intent = new Intent(getContext(), ShouyiActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }
            }
        });

        // Scanning needs no login at this point. The token is read later, when a group code
        // reaches doGetGroupdetail.
        scanIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The integrator is built on this fragment, so the scan result comes back to its
                // onActivityResult.
                IntentIntegrator integrator = IntentIntegrator.forSupportFragment(AccountFragment.this).
                        setOrientationLocked(false).setPrompt("请将二维码置于取景框内扫描").setCaptureActivity
                        (CustomCaptureActivity.class);
                // initiateScan launches CustomCaptureActivity. Its result comes back to
                // onActivityResult, which handles both contents parsed by the library and a result
                // extra returned with result code 300.
                integrator.initiateScan();
            }
        });

        //粉丝
        fansLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") != null && !CommUtils.getPreference
                        ("token").equals("")) {

                    Intent intent = new Intent(getContext(), FansListActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }
            }
        });

        //汇赚代金券
        daijinquanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") != null && !CommUtils.getPreference
                        ("token").equals("")) {

                    Intent intent = new Intent(getContext(), NewareaquanOrderActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }
            }
        });

        //入驻服务商
        fuwushangLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") != null && !CommUtils.getPreference
                        ("token").equals("")) {

                    Intent intent = new Intent(getContext(), MyfuwushangActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }
            }
        });

        //新型AI机器人入口
        robotLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), RobotActivity.class);
                startActivity(intent);
            }
        });


        //汇赚大爆款
        discoveryLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转页面
                Intent intent = new Intent(getContext(), DiscoveryActivity.class);
                startActivity(intent);
            }
        });

        //区域群入口
        areaGroupLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //跳转页面
                if (CommUtils.getPreference("token") != null && !CommUtils.getPreference
                        ("token").equals("")) {
                    // Only signed-in users get here. FujindequnActivity opens directly when fine
                    // location is granted; otherwise the permission is requested with code 878,
                    // and onRequestPermissionsResult opens the screen after a grant.
                    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission
                            .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(getContext(), FujindequnActivity.class);
                        startActivity(intent);
                    } else {
                        //申请定位权限
                        requestPermissions(new String[]{Manifest
                                .permission.ACCESS_FINE_LOCATION}, 878);
                    }

                } else {
                    // Unlike the other gated rows, this branch opens LoginActivity without showing
                    // a toast.
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                }


            }
        });

        // Same gating as the other rows, but the target is the RobotActivity that robotLl also
        // opens ungated.
        AIrobotLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommUtils.getPreference("token") != null && !CommUtils.getPreference
                        ("token").equals("")) {

                    Intent intent = new Intent(getContext(), RobotActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    CommUtils.showToast("请先登录");
                }
            }
        });


    }

    //处理电话和定位权限申请结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[]
            grantResults) {
        // Two request codes are handled: 11 from the contact row and 878 from the area-group row.
        // Any other code falls through with no action.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 11) {
            // The length check matters because the framework can deliver an empty grantResults
            // array when a request is interrupted. Only the first entry is read, since each
            // request asks for exactly one permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent phoneIntent = new Intent(
                        Intent.ACTION_DIAL, Uri.parse("tel:" + "400-0000000"));
                //getContext()上下文,启动Acitity
                startActivity(phoneIntent);
            } else {
                Toast.makeText(getContext(), "需要开启拨打电话权限", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 878) {
            // A grant opens the same FujindequnActivity the row would have opened. A denial only
            // shows a toast, and the next tap asks again.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(getContext(), FujindequnActivity.class);
                startActivity(intent);
            } else {
                CommUtils.showToast("需要开启定位权限");
            }
        }
    }

    //查询结算银行卡信息
    public void doGetJiesuanInfo(String token) {
        // The settlement query sends an empty form body, so the token header alone identifies the
        // user.
        Map params = new HashMap();
        getJiesuaninfo(params, token);
    }
    //银行卡start
    private void getJiesuaninfo(Map params, final String token) {
        // The dialog stays up until one of the two callbacks below dismisses it.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/get_account_info"),
                token, params,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // Every response here is first parsed into ResultBean with fastjson and
                        // logged. Its resultInfo is itself a JSON string, which the success branch
                        // parses a second time into a screen-specific bean.
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求账户银行卡返回值status: " + resultBean.getResultCode() + "message: "
                                + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                        // On 0000, a null sett_card_bank in the settlement info sends the user to
                        // AddBankcardActivity. Any non-null value opens JiesuanInfoActivity.
                        if (resultBean.getResultCode().equals("0000")) {

                            JiesuanInfoBean bean = JSON.parseObject(resultBean
                                    .getResultInfo(), JiesuanInfoBean.class);

                            if (bean.getSett_card_bank() != null) {
                                CommLogger.d("!=null");
                                Intent intent = new Intent(getContext(),
                                        JiesuanInfoActivity.class);
                                startActivity(intent);
                            } else {
                                CommLogger.d("!=null else");
                                Intent intent = new Intent(getContext(),
                                        AddBankcardActivity.class);
                                startActivity(intent);
                            }

                        } else if (resultBean.getResultCode().equals("1414") || resultBean
                                .getResultCode().equals("1313")) {
                            // Here and in every other request, 1414 and 1313 show the server
                            // message and then call LogoutUtils.Logout with this fragment's
                            // context.
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(getContext());
                        } else {
                            CommUtils.showToast(resultBean.getResultMsg());
                        }
                        // The null and isShowing checks make dismissal a no-op when the shared
                        // dialog is already closed, so callbacks from different requests can all
                        // run this step without conflict.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        // A transport IOException arrives here rather than in requestSuccess, so
                        // the dialog must be closed on this path too.
                        CommUtils.showToast("网络连接失败");
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }
    //银行卡end
    //获取账户start
    //参数设置
    public void doGetAccountInfo(String token) {
        // The only form parameter for user_home is a five-character random string, so the request
        // body differs on each call even with the same token.
        Map map = new HashMap();
        map.put("random", GetRandomKey.getRandomString(5));
        getAccountinfo(map, token);
    }

    //获取账户返回值处理
    private void getAccountinfo(Map params, final String token) {
        // This request never shows the loading dialog itself. Its callbacks still dismiss it if
        // another request left it visible.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v2/user_home"),
                token, params,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求账户数据返回值status: " + resultBean.getResultCode() + "message: "
                                + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                        if (resultBean.getResultCode().equals("0000")) {
                            // Declared final so the copy listener below can capture it. A click
                            // copies the ConNum from this response, until a later successful load
                            // installs a new listener with its own value.
                            final AccountZiliaoBean2 accountInfoBean = JSON.parseObject(resultBean.getResultInfo(),
                                    AccountZiliaoBean2.class);
                            // The field named phoneTv shows the ConNum after a fixed prefix; for
                            // example, a ConNum of 12345 is shown as "汇ID: 12345".
                            phoneTv.setText("汇ID: " + accountInfoBean.getConNum());
                            // TextUtils.isEmpty covers both null and "", so either one falls back
                            // to the placeholder 昵称.
                            if (TextUtils.isEmpty(accountInfoBean.getNick_name())) {
                                nickNameTv.setText("昵称");
                            } else {
                                nickNameTv.setText(accountInfoBean.getNick_name());
                            }
                            //余额单位转换(分-元)
                            AmountUtil.changeF2Y(getContext(), AmountUtil.changeY2F
                                    (accountInfoBean.getBalance().getAvabal()));
                            // Appending "" turns whatever getAvabal returns into text. No further
                            // formatting happens at this line.
                            balanceTv.setText(accountInfoBean.getBalance().getAvabal() + "");
                            RequestOptions options = new RequestOptions()
                                    //使用内存缓存
                                    .skipMemoryCache(false)
                                    //使用缓存
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    //优先级
                                    .priority(Priority.HIGH)
                                    //错误图片
                                    .error(R.mipmap.loadingpic)
                                    //加载中图片
                                    .placeholder(R.mipmap.loadingpic);
                            // A random string is appended as the query parameter a, so the URL,
                            // and with it Glide's cache key, differs on every load. This forces a
                            // fresh fetch of the avatar even though memory and disk caching are
                            // enabled.
                            Glide.with(getContext()).load(accountInfoBean.getUser_logo() + "?a=" + GetRandomKey.getRandomString(5)).apply
                                    (options).into(headIcon);
                            //点击复制汇ID
                            copyIv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ClipData myClip = ClipData.newPlainText("text", accountInfoBean.getConNum());
                                    myClipboard.setPrimaryClip(myClip);
                                    CommUtils.showToast("已复制汇ID到剪切板");
                                }
                            });
                            // The ConNum is also saved under the connumber preference, replacing
                            // any earlier value on each successful load.
                            CommUtils.savePreference("connumber", accountInfoBean.getConNum());

                        } else if (resultBean.getResultCode().equals("1414") || resultBean
                                .getResultCode().equals("1313")) {
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(getContext());
                        }
                        // Reached after every requestSuccess outcome. A code other than 0000, 1414
                        // or 1313 is otherwise ignored here, with no toast.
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

    //获取账户end
    //获取头像
    public void doGetheadImg(String token) {
        // Like the settlement query, this sends an empty form and relies on the token.
        Map map = new HashMap();
        getHeadimg(map, token);
    }

    private void getHeadimg(Map params, final String token) {
        // Only the head image URL from the nested user details is used. It is loaded into the same
        // headIcon that the user_home response also writes.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/user/v1/search_user_details"),
                token, params,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求账户数据返回值status: " + resultBean.getResultCode() + "message: "
                                + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                        if (resultBean.getResultCode().equals("0000")) {
                            final AccountZiliaoBean accountZiliaoBean = JSON.parseObject(resultBean.getResultInfo(),
                                    AccountZiliaoBean.class);
                            CommLogger.d("获取的用户头像=====url：：" + accountZiliaoBean.getUserDetails().getUserHeadImg());

                            RequestOptions options = new RequestOptions()
                                    //使用内存缓存
                                    .skipMemoryCache(false)
                                    //使用缓存
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    //优先级
                                    .priority(Priority.HIGH)
                                    //错误图片
                                    .error(R.mipmap.loadingpic)
                                    //加载中图片
                                    .placeholder(R.mipmap.loadingpic);
                            // This uses the same random suffix as getAccountinfo, so if both
                            // requests run, whichever response arrives last decides the avatar
                            // shown.
                            Glide.with(getContext()).load(accountZiliaoBean.getUserDetails().getUserHeadImg() + "?a=" + GetRandomKey.getRandomString(5)).apply
                                    (options).into(headIcon);

                        } else if (resultBean.getResultCode().equals("1414") || resultBean
                                .getResultCode().equals("1313")) {
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(getContext());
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null when the request code is not the integrator's own, so
        // results from other screens skip the QR handling and reach the else branch.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // 处理解析结果
            if (result.getContents() == null) {
                // When the library delivers no contents, the code looks only for a string extra
                // named result. That happens only when the result code is 300 and data is present;
                // any other return is ignored silently.
                if (resultCode == 300 && data != null) {
                    //解析扫码页返回的数据
                    String resultcode = data.getStringExtra("result");
                    CommLogger.d("==========resultcode" + resultcode);

                    // Null and "" are both rejected as an invalid code.
                    if (resultcode != null && !resultcode.equals("")) {

                        // Routing is by substring, tested in order. A string containing
                        // /goods/mimc/jq is handled as a group code, and since it is checked
                        // first, a string containing both paths also counts as a group. A string
                        // containing /goods/mimc/dypd is a channel code; anything else is
                        // rejected.
                        if (resultcode.contains("/goods/mimc/jq")) {
                            // Only the part after the first '?' is parsed into the map. Without a
                            // query part the map is empty and the code is rejected as invalid.
                            Map map = CommUtils.getQueryMap(resultcode);
                            // gn and sp start as "" so a missing key leaves them empty. For
                            // example, a query of gn=123&sp=9 gives gn "123" and sp "9", while a
                            // query holding only sp=9 leaves gn empty and the code is rejected.
                            String gn = "";
                            String sp = "";
                            if (map.get("gn") != null) {
                                gn = map.get("gn").toString();
                            }
                            if (map.get("sp") != null) {
                                sp = map.get("sp").toString();
                            }
                            // Only gn is required. sp may still be "" and is forwarded unchanged.
                            if (!TextUtils.isEmpty(gn)) {
                                //跳转群资料页
                                doGetGroupdetail(CommUtils.getPreference("token"), gn, sp);
                            } else {
                                CommUtils.showToast("无效二维码");
                            }
                            CommLogger.d("gn===:" + gn + "   sp===" + sp);

                        } else if (resultcode.contains("/goods/mimc/dypd")) {
                            // Same parsing as the group branch, with pd in place of gn.
                            Map map = CommUtils.getQueryMap(resultcode);
                            String pd = "";
                            String sp = "";
                            if (map.get("pd") != null) {
                                pd = map.get("pd").toString();
                            }
                            if (map.get("sp") != null) {
                                sp = map.get("sp").toString();
                            }
                            // A channel code opens JoinChannelActivity directly with pd and sp as
                            // extras. No channel lookup request is made on this path.
                            if (!TextUtils.isEmpty(pd)) {
                                //跳转加入频道页

                                Intent intent1 = new Intent(getContext(), JoinChannelActivity.class);
                                intent1.putExtra("pd", pd);
                                intent1.putExtra("sp", sp);
                                startActivity(intent1);
                            } else {
                                CommUtils.showToast("无效二维码");
                            }

                        } else {
                            CommUtils.showToast("无效二维码");
                        }

                    } else {
                        CommUtils.showToast("无效的二维码");
                    }
                }
            } else {
                // This branch repeats the routing above for a string the library decoded itself,
                // so both branches must be kept in step when a new code type is added.
                String resultcode = result.getContents();
                CommLogger.d("扫描到的字符串---" + resultcode);
                if (resultcode.contains("/goods/mimc/jq")) {
                    Map map = CommUtils.getQueryMap(resultcode);
                    String gn = "";
                    String sp = "";
                    if (map.get("gn") != null) {
                        gn = map.get("gn").toString();
                    }
                    if (map.get("sp") != null) {
                        sp = map.get("sp").toString();
                    }
                    if (!TextUtils.isEmpty(gn)) {
                        //跳转群资料页
                        doGetGroupdetail(CommUtils.getPreference("token"), gn, sp);
                    } else {
                        CommUtils.showToast("无效二维码");
                    }
                    CommLogger.d("gn===:" + gn + "   sp===" + sp);

                } else if (resultcode.contains("/goods/mimc/dypd")) {
                    Map map = CommUtils.getQueryMap(resultcode);
                    String pd = "";
                    String sp = "";
                    if (map.get("pd") != null) {
                        pd = map.get("pd").toString();
                    }
                    if (map.get("sp") != null) {
                        sp = map.get("sp").toString();
                    }
                    if (!TextUtils.isEmpty(pd)) {
                        //跳转加入频道页

                        Intent intent1 = new Intent(getContext(), JoinChannelActivity.class);
                        intent1.putExtra("pd", pd);
                        intent1.putExtra("sp", sp);
                        startActivity(intent1);
                    } else {
                        CommUtils.showToast("无效二维码");
                    }

                } else {
                    CommUtils.showToast("无效二维码");
                }
            }
        } else {
            // Results that are not scan results are passed to the superclass.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    //获取频道信息  跳转频道
    public void doGetChanneldetail(String channelno, String sp) {
        // Starts the channel chain: queryChannelInfo, then the membership check, then either
        // ChannelActivity or the subscribe dialog. The number goes out as channel_no, and the
        // token is read from preferences.
        Map params = new HashMap();
        params.put("channel_no", channelno);
        getChanneldetail(params, CommUtils.getPreference("token"), sp);
    }

    //获取频道详情逻辑
    private void getChanneldetail(Map params, final String token, final String sp) {
        // On success this dialog is not dismissed here. The membership request shows it again and
        // closes it in its own callbacks.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/channel/v1/queryChannelInfo"),
                token, params,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求获取 频道详情 status: " + resultBean.getResultCode() + "message: "
                                + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                        // Only the 0000 branch continues the chain, and it takes the channel
                        // number and id from the response rather than from the caller's input.
                        if (resultBean.getResultCode().equals("0000")) {
                            final ChannelDetailBean bean = JSON.parseObject(resultBean
                                    .getResultInfo(), ChannelDetailBean.class);

                            isJoinorNot(bean.getChannel_no(), bean.getChannel_id(), sp);


                        } else if (resultBean.getResultCode().equals("1414") || resultBean
                                .getResultCode().equals("1313")) {
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(getContext());
                        } else {
                            // Dismissal sits only in this else branch. On 0000 the dialog is left
                            // for the membership request to close, while on 1414 or 1313 the
                            // logout runs with the dialog still up.
                            CommUtils.showToast(resultBean.getResultMsg());
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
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

    //    判断是否已订阅频道
    public void isJoinorNot(String channelno, String channelid, String sp) {
        // The channel number is sent under the key group_no, the same key the group check uses,
        // since both requests go to queryInGroup.
        Map params = new HashMap();
        params.put("group_no", channelno);
        // This is the channel overload. It passes channelid before channelno because
        // postgetIsjoinOrnot takes (channelid, channelno), the reverse of this method's own
        // parameter order.
        postgetIsjoinOrnot(params, CommUtils.getPreference("token"), channelid, channelno, sp);
    }


    //判断是否已订阅频道逻辑
    private void postgetIsjoinOrnot(Map params, final String token, final String
            channelid, final String channelno, final String sp) {
        loadingDialog.show();
        // The number is both appended to the request path and sent in the form body.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryInGroup/"
                        + channelno), token, params,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求是否加群  ===status: " + resultBean.getResultCode() + "message: "
                                + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                        if (resultBean.getResultCode().equals("0000")) {


                            // The result info is read with org.json rather than fastjson, and the
                            // in field is taken as a string.
                            JSONObject object = new JSONObject(resultBean.getResultInfo());
                            String flag = object.getString("in");
                            // An in value of "0" opens the channel straight away. Any other value
                            // leads to the subscribe confirmation dialog first.
                            if (flag.equals("0")) {


                                //跳转频道
                                Intent intent = new Intent(getContext(), ChannelActivity.class);
                                intent.putExtra("channelid", channelid);
                                intent.putExtra("channelno", channelno);
                                startActivity(intent);
                            } else {

                                //弹窗提示
                                sureFollowDialog(channelno, channelid, sp);

                            }


                        } else if (resultBean.getResultCode().equals("1414") || resultBean
                                .getResultCode().equals("1313")) {
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(getContext());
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


    //确定订阅频道弹窗
    protected void sureFollowDialog(final String channelno, final String channelid,
                                    final String sp) {
        // The cancel button has no listener and only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("确定订阅频道？");
        builder.setNegativeButton("取消", null);
        // Only the positive button continues the chain. It calls dingyuePindao with the same
        // number, id and sp, which subscribes and then opens the channel.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //订阅频道
                dingyuePindao(channelno, channelid, sp);
            }
        });
        // The dialog is built on getContext() and shown at once, and no reference to it is kept.
        builder.create().show();
    }

    //订阅频道
    public void dingyuePindao(String channelno, String channelid, String sp) {
        Map params = new HashMap();
        params.put("channel_no", channelno);
        // The subscribe body carries channel_no and the sp taken from the scan, which may be "".
        params.put("sp", sp);
        postgetDingyue(params, CommUtils.getPreference("token"), channelno, channelid);
    }


    //订阅逻辑
    private void postgetDingyue(Map params, final String token, final String channelno,
                                final String channelid) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/channel/v1/subscribe"),
                token, params,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求订阅频道  ===status: " + resultBean.getResultCode() + "message: "
                                + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                        // A successful subscribe opens ChannelActivity with the same two extras as
                        // the already-subscribed path. ChannelActivity therefore receives
                        // channelid and channelno from either route.
                        if (resultBean.getResultCode().equals("0000")) {

                            //跳转频道


                            Intent intent = new Intent(getContext(), ChannelActivity.class);
                            intent.putExtra("channelid", channelid);
                            intent.putExtra("channelno", channelno);
                            startActivity(intent);

                        } else if (resultBean.getResultCode().equals("1414") || resultBean
                                .getResultCode().equals("1313")) {
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(getContext());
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

    //获取群资料
    public void doGetGroupdetail(String token, String groupno, String sp) {
        // Starts the group chain: queryGroupInfo, then queryInGroup, then the group chat or the
        // join screen. sp travels unchanged all the way to the join screen.
        Map params = new HashMap();
        params.put("group_no", groupno);
        getGroupdetail(params, token, sp);
    }

    //获取群资料逻辑
    private void getGroupdetail(Map params, final String token, final String sp) {
        // On success this dialog is closed by the membership request rather than here.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryGroupInfo"),
                token, params,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求获取 群资料 status: " + resultBean.getResultCode() + "message: "
                                + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                        // The response supplies group_no, group_id and group_title, and these, not
                        // the scanned gn, drive the next request.
                        if (resultBean.getResultCode().equals("0000")) {
                            final GroupDetailBean bean = JSON.parseObject(resultBean
                                    .getResultInfo(), GroupDetailBean.class);
                            //判断是否已经加入群
                            isJoinorNot(bean.getGroup_no(), bean.getGroup_id(), bean.getGroup_title(), sp);
                            // The return skips the dismissal below. The membership request just
                            // started shows the same dialog and closes it in its own callbacks, so
                            // dismissing here would hide the loading state while that request
                            // still runs.
                            return;


                        } else if (resultBean.getResultCode().equals("1414") || resultBean
                                .getResultCode().equals("1313")) {
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(getContext());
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
     * This is the group overload, told apart from the channel one by its four parameters. It adds
     * groupname, which is later passed as an extra to the chat screen.
     */
    public void isJoinorNot(String groupno, String groupid, String groupname, String sp) {
        Map params = new HashMap();
        params.put("group_no", groupno);
        // The argument order matches the six-parameter postgetIsjoinOrnot: id, name, number, then
        // sp.
        postgetIsjoinOrnot(params, CommUtils.getPreference("token"), groupid, groupname, groupno, sp);
    }


    //判断是否加入群聊逻辑
    private void postgetIsjoinOrnot(Map params, final String token, final String
            groupid, final String groupname, final String groupno, final String sp) {
        // Both callbacks below close this dialog, ending the loading state that getGroupdetail
        // started.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/v1/queryInGroup/"
                        + groupno), token, params,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求是否加群  ===status: " + resultBean.getResultCode() + "message: "
                                + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                        if (resultBean.getResultCode().equals("0000")) {


                            // Parsed with org.json, and the in field is read as a string, as in
                            // the channel check.
                            JSONObject object = new JSONObject(resultBean.getResultInfo());
                            String flag = object.getString("in");
                            // An in value of "0" opens MiGroupMessageAct with the id, name and
                            // number. Any other value opens JoinGroupActivity with only the id and
                            // sp.
                            if (flag.equals("0")) {


                                //跳转群聊
                                Intent intent = new Intent(getContext(), MiGroupMessageAct.class);
                                intent.putExtra("groupid", groupid);
                                intent.putExtra("groupname", groupname);
                                intent.putExtra("groupno", groupno);
                                startActivity(intent);
                            } else {
                                CommLogger.d("未加入群");
                                //跳转加入群
                                Intent intent = new Intent(getContext(), JoinGroupActivity.class);
                                intent.putExtra("groupid", groupid);
                                intent.putExtra("sp", sp);
                                startActivity(intent);

                            }


                        } else if (resultBean.getResultCode().equals("1414") || resultBean
                                .getResultCode().equals("1313")) {
                            CommUtils.showToast(resultBean.getResultMsg());
                            LogoutUtils.Logout(getContext());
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
     * Returns "1" if any item's topic id equals topicid and "0" otherwise, and an empty list gives
     * "0". For example, items with topic ids A and B searched for B give "1". equals is called on
     * each item's topic id, so a null topic id throws.
     */
    private String getiscontain(List<YijiaruGroupBean> beanList, String topicid) {
        String flag = "0";
        // The loop keeps running after a match. Since it only ever sets flag to "1", the result is
        // the same either way.
        for (int i = 0; i < beanList.size(); i++) {
            if (beanList.get(i).getTopicId().equals(topicid)) {
                flag = "1";
            }
        }
        return flag;
    }


}
