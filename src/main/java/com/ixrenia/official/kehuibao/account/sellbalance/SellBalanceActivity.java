/*
 * Shows the user's wallet balance and withdrawal account, and links to the balance history, the
 * withdraw screen and the add-account screen. onCreate binds views and click handlers once.
 * onResume then sends two independent form POSTs with the stored token: one fills the balance
 * text, and the other chooses between the add-account row and the account summary row. Both
 * requests show the same loadingDialog field, and each of their callbacks dismisses it. Result
 * codes 1414 and 1313 from either request show the server message and call LogoutUtils.Logout.
 */
package com.ixrenia.official.kehuibao.account.sellbalance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.WithdrawAccountBean;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.AmountUtil;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.account.AddWithdrawAccountActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class SellBalanceActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private TextView balanceTv;
    private LinearLayout allLl;
    private Button withdrawBtn;
    private RecyclerView accountRecyclerView;
    private RelativeLayout nodataRl;
    private LoadingDialog loadingDialog;
    private TextView unavilibleTv;
    /**
     * Row that opens AddWithdrawAccountActivity. It is visible only when the account request
     * succeeds with no account data, and never at the same time as accountLl.
     */
    private LinearLayout addAccountLl;
    /**
     * Row holding accountTv. It is visible only when the account request returns account data.
     */
    private LinearLayout accountLl;
    private LinearLayout balanceDetailLl;
    private TextView accountTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sellbalance);

        StatusBarUtilOld.setStatusBarColor(getWindow(),getResources().getColor(R.color.ali_blue));
        StatusBarUtilOld.getStatusBarLightMode(getWindow());

        // Created before the requests run, because both post methods call show() on it without a
        // null check.
        loadingDialog = LoadingDialog.getInstance(this);
        initView();
        // Must run after initView: every listener is attached to a field that initView assigns,
        // and an unassigned field would throw on setOnClickListener.
        initEventListener();
    }

    private void initView() {
        backLl = findViewById(R.id.ll_back_subsidy);
        balanceTv = findViewById(R.id.tv_subsidyact_balance);
        allLl = findViewById(R.id.ll_subsidy_all);
        withdrawBtn = findViewById(R.id.btn_subsidyact_withdraw);
        accountRecyclerView = findViewById(R.id.recyclerview_subsidy);
        nodataRl = findViewById(R.id.rl_subsidy_norecord);
        unavilibleTv = findViewById(R.id.tv_sellbalance_unavailable);
        addAccountLl = findViewById(R.id.ll_sellbalanceact_addaccount);
        accountLl = findViewById(R.id.ll_sellbalanceact_account);
        accountTv = findViewById(R.id.tv_sellbalanceact_account);
        balanceDetailLl = findViewById(R.id.ll_sellbalanceact_balancedetail);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and again each time the screen returns to the foreground. A balance
        // change, or an account added in AddWithdrawAccountActivity, therefore shows up when the
        // user comes back.
        doGetBalance();
        doGetPaywayList();
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        balanceDetailLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SellBalanceActivity.this, SellBalanceListActivity.class);
                startActivity(intent);
            }
        });

        withdrawBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SellBalanceActivity.this,SellWithdrawActivity.class);
                startActivity(intent);
            }
        });

        addAccountLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转添加账户
                Intent intent = new Intent(SellBalanceActivity.this, AddWithdrawAccountActivity.class);
                startActivity(intent);
            }
        });
    }

    /*请求钱包余额*/
    public void doGetBalance(){
        // The wallet endpoint gets no form fields; the user is identified only by the token that
        // postFormRequestwithHead sends.
        Map<String, String> params = new HashMap<>();
        String token = CommUtils.getPreference("token");
        postBalance(params, token);
    }
    private void postBalance(Map params, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/activity/wallet/get"), token, params, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String data) {
                CommLogger.d("获取钱包余额 返回原始数据：：" + data);
                ResultBean json = JSON.parseObject(data, ResultBean.class);
                // Only code 0000 carries data. Its resultInfo is itself a JSON string, and its
                // balance field is passed through AmountUtil.changeF2Y before display. If
                // resultInfo lacks that field or is malformed, the catch only prints the trace and
                // the previous balance text stays.
                if (json.getResultCode().equals("0000")) {
                    try {
                        JSONObject jsonObject  = new JSONObject(json.getResultInfo());
                        String balanceStr = jsonObject.getString("balance");
                        balanceTv.setText(AmountUtil.changeF2Y(balanceStr));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }  else if (json.getResultCode().equals("1414")||json.getResultCode().equals("1313")) {
                    CommUtils.showToast(json.getResultMsg());
                    LogoutUtils.Logout(SellBalanceActivity.this);
                }else {
                    CommUtils.showToast(json.getResultMsg());
                }
                // Runs after every kind of response, including the logout branch. The isShowing
                // guard skips dismiss when the shared dialog is already closed.
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommLogger.d("登录接口返回原始数据失败：：" + e.toString());
                e.printStackTrace();
                // A transport failure leaves the balance text as it was and only reports the
                // failure.
                CommUtils.showToast("网络连接失败");
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /*获取提现账户*/
    public void doGetPaywayList() {
        Map<String, String> params = new HashMap<>();
        String token = CommUtils.getPreference("token");
        postGetPayWayList(params, token);
    }
    private void postGetPayWayList(Map map, String token) {
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/api/activity/wallet/account/get"), token, map, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String json) throws Exception {
                ResultBean resultBean = JSON.parseObject(json, ResultBean.class);
                CommLogger.d("请求收款账户返回值===status: " + resultBean.getResultCode() + "\nmessage: " + resultBean.getResultMsg() + "\ndata: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    // resultInfo is parsed into WithdrawAccountBean before the null check below. A
                    // null resultInfo is treated as the user having no withdrawal account, which
                    // switches the screen to the add-account row.
                    WithdrawAccountBean accountBean = JSON.parseObject(resultBean.getResultInfo(), WithdrawAccountBean.class);
                    String account = "";
                    if (resultBean.getResultInfo() != null) {
                        addAccountLl.setVisibility(View.GONE);
                        accountRecyclerView.setVisibility(View.GONE);
                        accountLl.setVisibility(View.VISIBLE);
                        //支付宝账号显示完整账户信息  否则显示末四位
                        if (accountBean.getType() == 1) {
                            account = accountBean.getAccount();
                            accountTv.setText("支付宝账户（" + account + ")");
                        } else {
                            String account1 = accountBean.getAccount();
                            String account2 = account1.substring(accountBean.getAccount().length() - 4, accountBean.getAccount().length());
                            accountTv.setText("银行账户（" + account2 + ")");
                        }

                    } else {
                        addAccountLl.setVisibility(View.VISIBLE);
                        accountRecyclerView.setVisibility(View.GONE);
                        accountLl.setVisibility(View.GONE);
                    }
                } else if (resultBean.getResultCode().equals("1414")||resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    LogoutUtils.Logout(SellBalanceActivity.this);
                }  else {
                    //返回错误
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Dismissed without the isShowing check, on every response including the logout
                // branch.
                if (null != loadingDialog) loadingDialog.dismiss();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On a transport failure the account rows keep their previous visibility.
                CommUtils.showToast("网络连接失败");
                if (null != loadingDialog) loadingDialog.dismiss();
            }
        });
    }
}
