/*
 * Shows a top-up screen for one 淘礼金 account: the account, type and 淘礼金码 arrive as Intent extras,
 * the available balance is fetched from the server on every onResume, and the entered amount is
 * sent to the recharge endpoint. While the user types, a second label is recomputed from the
 * entered text. A successful recharge response hands its result info to NewareaquanZhifuActivity
 * as the "paydata" extra. Both network calls share one LoadingDialog, which is shown before each
 * request and dismissed in its success or failure callback.
 */
package com.ixrenia.official.kehuibao.taolijin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.TaolijinAccountBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.MoneyInputFilter;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtil;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.newareaquan.ui.NewareaquanZhifuActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 淘礼金：充值
 */
public class TaolijinTopupActivity extends AppCompatActivity {

    private LinearLayout backLl;
    private LoadingDialog loadingDialog;//加载Dialog
    private TextView zijinTv;//可用资金
    private EditText topupEt;//充值金额
    private Button topupBtn;//充值按钮
    private TextView daozhangjineTv;//到账金额

    /**
     * Filled once from the launching Intent in initView: account and type are sent with every
     * balance query, and tlj_no is sent with every recharge request; getStringExtra yields null
     * for any extra that was not supplied.
     */
    private String accountStr,typeStr,tlj_noStr;//淘礼金账户，账户类型，淘礼金码

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_taolijintopup);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        // A single dialog instance serves both requests, so a balance query and a recharge running
        // together show and dismiss the same dialog.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_taolijintopup);
        zijinTv = (TextView) findViewById(R.id.tv_taolijintopup_keyongzijin);
        topupEt = (EditText) findViewById(R.id.et_taolijintopup);
        topupBtn = (Button) findViewById(R.id.btn_taolijintopup);
        daozhangjineTv = (TextView) findViewById(R.id.tv_tljtopup_daozhangjine);
        Intent intent = getIntent();
        accountStr = intent.getStringExtra("account");
        typeStr = intent.getStringExtra("type");
        tlj_noStr = intent.getStringExtra("tlj_no");
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Configured for two decimal places and a maximum of 20000000, and installed as the only
        // InputFilter on the amount field, so it limits what can be typed before checkInput ever
        // sees the text.
        MoneyInputFilter filter = new MoneyInputFilter();
        filter.setDecimalLength(2);
        filter.setMaxValue(20000000);
        InputFilter[] filters = {filter};
        topupEt.setFilters(filters);
        topupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInput();
            }
        });
        // Only onTextChanged does work; it fires on every edit, including deletions down to an
        // empty field, and rewrites the 到账金额 label each time.
        topupEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                // When changeY2F returns "0", the label is set to the fixed text "0.01" and the
                // percentage calculation below is skipped.
                if (AmountUtil.changeY2F(str).equals("0")){
                    daozhangjineTv.setText("0.01");
                }else {
                    // The changeY2F result is parsed as a double and reduced by 1%, then the
                    // difference is passed to changeF2Y as text; for example, a result of "1000"
                    // gives 1000 - 10 = 990.0, so changeF2Y receives "990.0".
                    double d_str = Double.valueOf(AmountUtil.changeY2F(str));
                    daozhangjineTv.setText(AmountUtil.changeF2Y(""+(d_str-d_str*0.01)));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again each time the activity returns to the foreground, for
        // example after coming back from the payment screen, so the available-funds label is
        // refreshed after a top-up.
        doGetTaolijinAccount(accountStr,typeStr);
    }


    //检查输入合法性
    private void checkInput(){
        String amountStr = topupEt.getText().toString();
        // Only emptiness is checked here; any non-empty text accepted by the input filter goes
        // straight to doPay.
        if(TextUtils.isEmpty(amountStr)){
            CommUtils.showToast("请输入金额");
        }else {
            doPay(amountStr);
        }
    }

    //充值  请求收银台
    public void doPay(String amountStr){
        Map<String, String> params = new HashMap<>();
        // The amount is sent after conversion by changeY2F, and the token saved under the "token"
        // preference is passed to the request as its header value.
        params.put("recharge_amt", AmountUtil.changeY2F(amountStr));
        params.put("tlj_no", tlj_noStr);
        String token = CommUtils.getPreference("token");
        postGetPayinfo(params,token);
    }
    private void postGetPayinfo(Map<String, String> params,final String token) {
        loadingDialog.show();
        // The loading dialog is already showing at this point, and each callback below must
        // dismiss it, or it stays on screen.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/tlj/v1/recharge"),
                token,
                params,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultdate = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求充值淘礼金 订单  返回值===status: "+resultdate.getResultCode()+"\nmessage: "+resultdate.getResultMsg()+"\ndata: "+resultdate.getResultInfo());
                        // "0000" is the only code that opens the payment screen; any other code
                        // just shows the server's message, and the user stays on this page.
                        if(resultdate.getResultCode().equals("0000")){
                            Intent intent = new Intent(TaolijinTopupActivity.this, NewareaquanZhifuActivity.class);
                            intent.putExtra("paydata",resultdate.getResultInfo());
                            startActivity(intent);
                        } else {
                            CommUtils.showToast(resultdate.getResultMsg());
                        }
                        // The dismiss runs after both branches. Unlike the balance query, it does
                        // not check isShowing first.
                        if (loadingDialog!=null)
                            loadingDialog.dismiss();
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if (loadingDialog!=null)
                            loadingDialog.dismiss();
                    }
                });
    }

    //获取淘礼金总账户信息
    public void doGetTaolijinAccount(String acc, String type){
        Map<String, String> params = new HashMap<>();
        params.put("account", acc);
        params.put("type", type);
        String token = CommUtils.getPreference("token");
        getTaolijinaccount(params,token);
    }
    private void getTaolijinaccount(Map<String, String> params,final String token) {
        loadingDialog.show();
        // The server returns the account's usable amount, which is converted with changeF2Y and
        // shown in the available-funds label.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/tlj/v1/queryTLJAccount"),
                token,
                params,
                new NetRequest.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        ResultBean resultdate = JSON.parseObject(result, ResultBean.class);
                        CommLogger.d("请求获取 淘礼金账户 status: "+resultdate.getResultCode()+"message: "+resultdate.getResultMsg()+"data: "+resultdate.getResultInfo());
                        if(resultdate.getResultCode().equals("0000")){
                            TaolijinAccountBean taolijinAccountBean = JSON.parseObject(resultdate.getResultInfo(), TaolijinAccountBean.class);
                            zijinTv.setText(AmountUtil.changeF2Y(taolijinAccountBean.getTlj_usable()));//可用资金
                        } else {
                            // Codes 1414 and 1313 show the message and then call
                            // LogoutUtils.Logout with this activity. Code 1111 and every other
                            // code only show the message.
                            if(resultdate.getResultCode().equals("1414")||resultdate.getResultCode().equals("1313")){
                                CommUtils.showToast(resultdate.getResultMsg());
                                LogoutUtils.Logout(TaolijinTopupActivity.this);
                            }else if(resultdate.getResultCode().equals("1111")){
                                CommUtils.showToast(resultdate.getResultMsg());
                            }else {
                                CommUtils.showToast(resultdate.getResultMsg());
                            }
                        }
                        if (loadingDialog!=null && loadingDialog.isShowing())
                            loadingDialog.dismiss();
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        CommUtils.showToast("网络连接失败");
                        if (loadingDialog!=null && loadingDialog.isShowing())
                            loadingDialog.dismiss();
                    }
                });
    }


}
