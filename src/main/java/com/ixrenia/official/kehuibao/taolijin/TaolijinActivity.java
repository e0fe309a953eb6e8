/*
 * Shows the usable and frozen balances of one account, chosen by the "account" and "type" extras
 * of the launching Intent. onResume posts these with the stored token on every return to the
 * screen. Only a successful response fills the two amounts and attaches click handlers to the
 * top-up, withdraw, Taobao-account, my-list and create rows and to the details text. Each handler
 * forwards the tlj_no from that response, with the id or the account and type, to the next screen.
 * Before the first successful response, only the back button reacts to clicks.
 */
package com.ixrenia.official.kehuibao.taolijin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.TaolijinAccountBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtil;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class TaolijinActivity extends AppCompatActivity {
    private LinearLayout backLl, topupLl, withdrawLl, taobaoaccountLl, wodetaolijinLl, createtaolijinLl;
    private TextView mingxiTv, keyongTv, dongjieTv;
    private LoadingDialog loadingDialog;
    /**
     * Read once in initView; they are reused for every resume request and forwarded unchanged to
     * the top-up and withdraw screens.
     */
    private String typeStr,accountStr;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_taolijin);
        StatusBarUtil.getStatusBarLightMode(getWindow());
        loadingDialog = LoadingDialog.getInstance(TaolijinActivity.this);
        initView();
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_taolijin);
        mingxiTv = findViewById(R.id.tv_taolijin_mingxi);
        keyongTv = findViewById(R.id.tv_taolijin_amount);
        dongjieTv = findViewById(R.id.tv_taolijin_dongjie);

        topupLl = findViewById(R.id.ll_taolijin_topup);
        withdrawLl = findViewById(R.id.ll_taolijin_withdraw);
        taobaoaccountLl = findViewById(R.id.ll_taolijin_tbaccount);
        wodetaolijinLl = findViewById(R.id.ll_taolijin_wodetaolijin);
        createtaolijinLl = findViewById(R.id.ll_taolijin_chuangjiantaolijin);

        Intent intent = getIntent();
        accountStr = intent.getStringExtra("account");
        typeStr = intent.getStringExtra("type");
    }

    @Override
    protected void onResume() {
        // Fetching here instead of in onCreate reloads the balances each time the screen returns
        // to the front, for example after leaving the top-up or withdraw screen.
        super.onResume();
        doGetTaolijinAccount(accountStr,typeStr);
    }

    private void initEventListener() {
        backLl.setOnClickListener(view -> finish());
    }


    /**
     * Builds the form fields account and type and posts them with the token stored under "token".
     */
    public void doGetTaolijinAccount(String accountStr,String typeStr) {
        Map<String, String> map = new HashMap<>();
        map.put("account", accountStr);
        map.put("type", typeStr);
        getTaolijinaccount(map, CommUtils.getPreference("token"));
    }

    private void getTaolijinaccount(Map<String, String> map, String token) {
        // Shown before each request; both callbacks dismiss it only when it is still showing.
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/tlj/v1/queryTLJAccount"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 淘礼金账户 status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    // resultInfo is a JSON string of its own, parsed a second time into the
                    // account bean.
                    TaolijinAccountBean taolijinAccountBean = JSON.parseObject(resultBean.getResultInfo(), TaolijinAccountBean.class);
                    // Both amounts are passed through AmountUtil.changeF2Y before display; the
                    // frozen amount is placed inside a sentence.
                    keyongTv.setText(AmountUtil.changeF2Y(taolijinAccountBean.getTlj_usable()));
                    dongjieTv.setText("有" + AmountUtil.changeF2Y(taolijinAccountBean.getTlj_frozen())+"元被冻结，用于发放淘红包");
                    // Each successful response replaces the earlier listeners, so a click always
                    // uses the bean from the latest fetch.
                    taobaoaccountLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(TaolijinActivity.this, TaolijinTBaccountActivity.class);
                            intent.putExtra("tlj_no", taolijinAccountBean.getTlj_no());
                            // The id is turned into a String because MyTaolijinActivity reads the
                            // "id" extra with getStringExtra.
                            intent.putExtra("id", taolijinAccountBean.getId()+"");
                            startActivity(intent);
                        }
                    });
                    createtaolijinLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(TaolijinActivity.this, CreateTaolijinActivity.class);
                            intent.putExtra("tlj_no", taolijinAccountBean.getTlj_no());
                            intent.putExtra("id", taolijinAccountBean.getId()+"");
                            startActivity(intent);
                        }
                    });
                    wodetaolijinLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(TaolijinActivity.this, MyTaolijinActivity.class);
                            intent.putExtra("tlj_no", taolijinAccountBean.getTlj_no());
                            intent.putExtra("id", taolijinAccountBean.getId()+"");
                            startActivity(intent);
                        }
                    });

                    topupLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //充值
                            Intent intent = new Intent(TaolijinActivity.this,TaolijinTopupActivity.class);
                            // Top-up and withdraw take type and account from this screen's own
                            // extras; only tlj_no comes from the response.
                            intent.putExtra("type",typeStr);
                            intent.putExtra("account",accountStr);
                            intent.putExtra("tlj_no",taolijinAccountBean.getTlj_no());
                            startActivity(intent);

                        }
                    });

                    withdrawLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //提现
                            Intent intent = new Intent(TaolijinActivity.this,TaolijinWithdrawActivity.class);
                            intent.putExtra("type",typeStr);
                            intent.putExtra("account",accountStr);
                            intent.putExtra("tlj_no",taolijinAccountBean.getTlj_no());
                            startActivity(intent);
                        }
                    });

                    mingxiTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //资金明细
                            Intent intent = new Intent(TaolijinActivity.this,ZijinmingxiActivity.class);
                            intent.putExtra("tlj_no",taolijinAccountBean.getTlj_no());
                            startActivity(intent);
                        }
                    });
                } else if (resultBean.getResultCode().equals("1414")) {
                    // On these two codes the server message is shown before the logout runs.
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(TaolijinActivity.this);
                } else if (resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(TaolijinActivity.this);
                } else if (resultBean.getResultCode().equals("1111")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure leaves the amounts and listeners from any earlier successful
                // fetch in place.
                CommUtils.showToast("网络连接失败");
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

}
