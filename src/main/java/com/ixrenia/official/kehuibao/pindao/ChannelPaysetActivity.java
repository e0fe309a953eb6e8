/*
 * Lets the user set up paid subscription for one channel, named by the "channelno" intent extra:
 * the price, the subscription length, an on/off switch and the WeChat account that receives
 * payment. On creation it loads the current settings from getPayInfo and fills the form. Binding
 * sends a WeChat SendAuth request, and onResume later trades the code stored in the
 * "wechatlogincode" preference for an openid via getOpenId. Confirming checks the form and posts
 * it to setPayInfo, and the screen closes on result code "0000". The fields openIdStr and
 * paydaysStr carry state between these calls, and every request shows the shared loading dialog
 * and dismisses it in both callbacks.
 */
package com.ixrenia.official.kehuibao.pindao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ChannelPaysetBean;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.MoneyInputFilter;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class ChannelPaysetActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private TextView bindTv;
    private RelativeLayout sureRl;
    private EditText priceEt;
    private Switch openSwitch;
    private TextView paydaysTv;
    private LinearLayout paydaysLl;
    private boolean isOpen = false;
    /**
     * Empty until an openid arrives from getPayInfo or getOpenId. checkInput refuses to save while
     * it is empty.
     */
    private String openIdStr = "";
    /**
     * Day count sent as pay_day. It is null until loaded or picked, "" when the server reports 0
     * days, and "999999" for the permanent option. checkInput treats null and "" alike through
     * TextUtils.isEmpty.
     */
    private String paydaysStr;
    private IWXAPI iwxapi;
    private LoadingDialog loadingDialog;
    /**
     * Sent as channel_no both when loading and when saving, so both requests target the same
     * channel.
     */
    private String channelNoStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_channelpayset);
        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        loadingDialog =  LoadingDialog.getInstance(this);

        // Created before the listeners are attached, because the bind click uses this handle to
        // check for the WeChat client.
        iwxapi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID");
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_channelpayset);
        bindTv = (TextView) findViewById(R.id.tv_channelpayset_bindwechat);
        sureRl = (RelativeLayout) findViewById(R.id.rl_channelpayset_sure);
        priceEt = (EditText) findViewById(R.id.et_channelpayset_price);
        openSwitch = (Switch) findViewById(R.id.switch_channelpayset);
        paydaysLl = (LinearLayout) findViewById(R.id.ll_channelpayset_paydays);
        paydaysTv = (TextView) findViewById(R.id.tv_channelpayset_paydays);


        // Limits the price field to two decimal places and a maximum value of 2E07, which is
        // 20,000,000.
        MoneyInputFilter filter = new MoneyInputFilter();
        filter.setDecimalLength(2);
        filter.setMaxValue(2E07);            //最大值
        InputFilter[] filters = new InputFilter[]{filter};
        priceEt.setFilters(filters);

        // If the extra is absent, null goes on as channel_no. The load request starts right after
        // this, so the form is filled once the response arrives, after all views are found.
        channelNoStr = getIntent().getStringExtra("channelno");
        CommLogger.d("channel no===" + channelNoStr);
        //加载数据
        doGetPaysetInfo(channelNoStr);
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sureRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });

        bindTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkWechat();
            }
        });
        paydaysLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPaysetdaysDialog();
            }
        });
    }

    protected void showPaysetdaysDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择订阅天数");

        // The item index sets pay_day: 0 gives "30", 1 gives "180", 2 gives "360" and 3 gives
        // "999999", shown as 永久 (permanent). The label and the stored string are set together so
        // they always agree.
        final String [] paydaystr = new String[]{"30天","180天","360天","永久"};

        //    设置一个下拉的列表选择项
        builder.setNegativeButton("取消",null);
        builder.setItems(paydaystr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        paydaysStr = "30";
                        paydaysTv.setText("30天");
                        break;
                    case 1:
                        paydaysStr = "180";
                        paydaysTv.setText("180天");
                        break;
                    case 2:
                        paydaysStr = "360";
                        paydaysTv.setText("360天");
                        break;
                    case 3:

                        // 999999 is the same value that getPaysetInfol checks for when it shows 永久
                        // for loaded data.
                        paydaysStr = "999999";
                        paydaysTv.setText("永久");
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * Without the WeChat client, only a toast appears. Otherwise a SendAuth request with scope
     * snsapi_userinfo is sent. The openid is not obtained here; onResume does the exchange later.
     */
    private void checkWechat() {
        if (!iwxapi.isWXAppInstalled()) {
            CommUtils.showToast("您的设备未安装微信客户端");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            iwxapi.sendReq(req);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A null or empty preference skips the exchange. For example, if the preference holds
        // "abc", this resume posts code=abc to getOpenId.
        if (CommUtils.getPreference("wechatlogincode")!=null && !CommUtils.getPreference("wechatlogincode").equals("")) {
            CommLogger.d("获取到的 微信登录code");
            doGetOpenid(CommUtils.getPreference("wechatlogincode"));

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any code left unexchanged, so a later instance of this screen does not send a
        // stale one on its first resume.
        CommUtils.savePreference("wechatlogincode","");
    }

    /**
     * Checks run in the order price, openid, days, and only the first failure is shown as a toast.
     * When all pass, the switch state becomes pay_status "1" or "0".
     */
    private void checkInput() {
        String price = priceEt.getText().toString();
        if (TextUtils.isEmpty(price)) {
            CommUtils.showToast("请设置价格");
        } else  if (TextUtils.isEmpty(openIdStr)){
            CommUtils.showToast("请先绑定微信");
        } else if (TextUtils.isEmpty(paydaysStr)){
            CommUtils.showToast("请选择订阅天数");
        } else {
            if (openSwitch.isChecked()) {
                doSetpayinfo(channelNoStr, openIdStr, price,"1");
            } else {
                doSetpayinfo(channelNoStr, openIdStr, price,"0");
            }

        }
    }

    /**
     * pay_day is read from the field paydaysStr, not from a parameter. It therefore holds the last
     * dialog pick, or the loaded value if nothing was picked.
     */
    public void doSetpayinfo(String channelno,String openid ,String price,String isopen) {
        Map<String, String> params = new HashMap<>();
        params.put("channel_no", channelno);
        params.put("open_id", openid);
        // The typed price goes through AmountUtil.changeY2F. getPaysetInfol shows the stored
        // pay_price through changeF2Y, so the two conversions work as a pair.
        params.put("pay_price", AmountUtil.changeY2F(price));
        params.put("pay_day", paydaysStr);
        params.put("pay_status", isopen);

        // The saved login token goes in the request header, not in the form parameters.
        String token  = CommUtils.getPreference("token");
        postSetpayinfo(params,token);
    }

    private void postSetpayinfo(Map<String, String> params,String token) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/goods/mimc/channel/v1/setPayInfo");
        NetRequest.postFormRequestwithHead(url, token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求设置频道付费信息 status: " + resultBean.getResultCode()+"message: "+ resultBean.getResultMsg()
                        +"data: "+ resultBean.getResultInfo());
                // On "0000" the screen finishes and then shows the server message. Codes 1414 and
                // 1313 show the message and call LogoutUtils.Logout. Any other code only shows the
                // message and keeps the form open for another try.
                if (resultBean.getResultCode().equals("0000")){
                    //返回上一界面
                    finish();
                    CommUtils.showToast(resultBean.getResultMsg());
                } else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(ChannelPaysetActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }

                // Dismissal comes after the branch, so it runs after finish() or Logout as well.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a network failure nothing is saved and the screen stays open.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    public void doGetPaysetInfo(String channelno) {
        Map<String, String> params = new HashMap<>();
        params.put("channel_no", channelno);
        String token = CommUtils.getPreference("token");
        getPaysetInfol(params, token);
    }

    private void getPaysetInfol(Map<String, String> params, String token) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/goods/mimc/channel/v1/getPayInfo");
        NetRequest.postFormRequestwithHead(url, token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 付费频道信息 status: " + resultBean.getResultCode()+"message: "+ resultBean.getResultMsg()
                        +"data: "+ resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")){

                    // resultInfo is itself a JSON string, parsed a second time into the pay
                    // settings.
                    ChannelPaysetBean channelPaysetBean = JSON.parseObject(resultBean.getResultInfo(),ChannelPaysetBean.class);
                    if (channelPaysetBean != null){
                        CommLogger.d("付费频道设置价格channelPaysetBean ！=null： else" + channelPaysetBean.getPay_price());
                            // Only the exact string "1" turns the switch on. Null or any other
                            // value turns it off.
                            if (channelPaysetBean.getPay_status()!=null&&channelPaysetBean.getPay_status().equals("1")) {
                                isOpen = true;
                                openSwitch.setChecked(true);
                            } else {
                                isOpen = false;
                                openSwitch.setChecked(false);
                            }

                            // A null open_id leaves openIdStr as it was, which is empty on first
                            // load, so saving stays blocked until binding succeeds.
                            if (channelPaysetBean.getOpen_id()!=null) {
                                bindTv.setText("已绑定");
                                openIdStr = channelPaysetBean.getOpen_id();
                            } else {
                                bindTv.setText("绑定");
                            }

                            // A null price leaves the field empty, and checkInput then asks for a
                            // price.
                            if (channelPaysetBean.getPay_price()!=null) {
                                priceEt.setText(AmountUtil.changeF2Y(channelPaysetBean.getPay_price()));
                                CommLogger.d("付费频道设置价格 ！=null：" + channelPaysetBean.getPay_price());
                            }

                            // A pay_day of 0 means unset: the label shows 请选择 (please choose) and
                            // paydaysStr becomes "", so saving asks for a choice. 999999 shows 永久.
                            // Other values, such as 180, show "180天" and store "180".
                            if (channelPaysetBean.getPay_day()!=0) {
                                if (channelPaysetBean.getPay_day() == 999999) {
                                    paydaysTv.setText("永久");
                                    paydaysStr = ""+channelPaysetBean.getPay_day();
                                } else {
                                    paydaysTv.setText(channelPaysetBean.getPay_day() + "天");
                                    paydaysStr = ""+channelPaysetBean.getPay_day();
                                }

                            } else {
                                paydaysTv.setText("请选择");
                                paydaysStr = "";
                            }
                    } else {
                        // With no settings object, only the switch is reset. The price, binding
                        // label and days keep their layout defaults.
                        openSwitch.setChecked(false);
                        isOpen = false;
                    }

                } else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(ChannelPaysetActivity.this);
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
     * Called from onResume with the code read from the preference, and sends it with the login
     * token.
     */
    public void doGetOpenid(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("code",code);
        String token  = CommUtils.getPreference("token");
        postgetOpenid(params,token);
    }

    private void postgetOpenid(Map<String, String> params,String token) {
        loadingDialog.show();
        String url = UrlContainer.getRequestUrl("/goods/mimc/channel/v1/getOpenId");
        NetRequest.postFormRequestwithHead(url, token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {

                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 微信openid status: " + resultBean.getResultCode()+"message: "+ resultBean.getResultMsg()
                        +"data: "+ resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")){
                    // resultInfo holds a JSON object whose open_id becomes openIdStr. This
                    // unblocks the openid check in checkInput and marks the button 已绑定 (bound).
                    JSONObject jsonObject = new JSONObject(resultBean.getResultInfo());
                    openIdStr = jsonObject.getString("open_id");
                    bindTv.setText("已绑定");
                } else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")){
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(ChannelPaysetActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The code is cleared in both callbacks, so the next onResume does not send the
                // same code again.
                CommUtils.savePreference("wechatlogincode","");
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                CommUtils.savePreference("wechatlogincode","");
            }
        });
    }
}
