/*
 * Shows a robot order screen that loads one order by the order number passed in the launching
 * intent, shows one of three panels (already paid, awaiting payment, paid just now) and the user's
 * balance, and lets the user pay. Control runs onCreate, intView, doGetOrderMsg, postOrderMsg; the
 * pay buttons then go through showSureDialog, doPayOrder and postPayOrderMsg. The balance request
 * runs from onResume and again when an order is awaiting payment. Each request reads the token
 * from preferences, and codes "1414" or "1313" log the user out. The orderLoading flag lets the
 * three requests share one loading dialog without the balance reply closing it early.
 */
package com.ixrenia.official.kehuibao.robot.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.ixrenia.official.kehuibao.Bean.ResultBean;
import com.ixrenia.official.kehuibao.Bean.RobotOrderBean;
import com.ixrenia.official.kehuibao.GoWebActivity;
import com.ixrenia.official.kehuibao.Loadingdialog.LoadingDialog;
import com.ixrenia.official.kehuibao.LogoutUtils;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.Request.NetRequest;
import com.ixrenia.official.kehuibao.Request.UrlContainer;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.account.ui.BalanceActivity;
import com.ixrenia.official.kehuibao.tools.HomeFiletransformFragment;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * Description:  机器人订单
 *
 */
public class RobotOrderActivity extends AppCompatActivity {
    private LinearLayout backLl;
    private Button finishBtn;
    private Button finish1Btn;
    private Button payBtn;
    private Button payandallowBtn;
    private CheckBox allowCheckBox;
    private LinearLayout paidsuccessLl;
    private LinearLayout paidalreadyLl;
    private LinearLayout paidnotLl;
    private LinearLayout balanceLl;
    private LinearLayout serviceLl;
    private TextView balanceTv;
    private TextView orderTitleTv;
    private TextView serviceTv;
    private TextView statusTv;
    private TextView amountTv;
    private TextView amount2Tv;

    /**
     * Shared dialog from LoadingDialog.getInstance(this). The order and pay requests show it; all
     * three callbacks may dismiss it.
     */
    private LoadingDialog loadingDialog;
    /**
     * True while an order or pay request is pending. Balance callbacks read it so they never
     * dismiss a dialog that one of those requests still owns.
     */
    private boolean orderLoading;

    /**
     * Order number from the "orderno" extra. It is used both for the detail query and for later
     * payments.
     */
    private String ordernoStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_robotorder);
        StatusBarUtilOld.setStatusBarColor(getWindow(), getResources().getColor(R.color.robotorderred));
        // Must be assigned before intView, because intView starts the order request, which calls
        // loadingDialog.show() straight away.
        loadingDialog = LoadingDialog.getInstance(this);
        intView();
        // Only views with fixed actions get listeners here; the two pay buttons and the checkbox
        // are wired later, in the order callback.
        initEventListener();
    }

    private void intView() {
        backLl = (LinearLayout) findViewById(R.id.ll_back_robotorder);
        paidnotLl = (LinearLayout) findViewById(R.id.ll_nopaid);
        paidsuccessLl = (LinearLayout) findViewById(R.id.ll_paidsuccess);
        paidalreadyLl = (LinearLayout) findViewById(R.id.ll_paidalready);
        serviceLl = (LinearLayout) findViewById(R.id.ll_robotorder_service);
        orderTitleTv = (TextView) findViewById(R.id.tv_robotorder_title);
        amountTv = (TextView) findViewById(R.id.tv_robotorder_amt);
        amount2Tv = (TextView) findViewById(R.id.tv_robotorder_amt2);
        serviceTv = (TextView) findViewById(R.id.tv_robotorder_service);
        statusTv = (TextView) findViewById(R.id.tv_robotorder_state);
        payandallowBtn = (Button) findViewById(R.id.btn_robotorder_payandallow);
        balanceLl = (LinearLayout) findViewById(R.id.ll_robotorder_balance);
        balanceTv = (TextView) findViewById(R.id.tv_robotorder_balance);
        payBtn = (Button) findViewById(R.id.btn_robotorder_pay);
        finishBtn = (Button) findViewById(R.id.btn_robotorder_finish);
        finish1Btn = (Button) findViewById(R.id.btn_robotorder_finish2);
        allowCheckBox = (CheckBox) findViewById(R.id.cb_robotorder);

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and that value is passed on as
        // order_no unchanged.
        ordernoStr = intent.getStringExtra("orderno");

        //获取机器人订单详情
        doGetOrderMsg(ordernoStr);
    }


    @Override
    protected void onResume() {
        // onResume follows onCreate, so on first launch the balance request runs alongside the
        // order request. It also refreshes the balance after returning from BalanceActivity.
        super.onResume();
        //获取余额
        doGetGuaziBalance();
    }

    private void initEventListener() {
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        finish1Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        balanceLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RobotOrderActivity.this, BalanceActivity.class);
                startActivity(intent);
            }
        });

        // Opens the fixed agreement page in GoWebActivity, passing its address in the "weburl"
        // extra.
        serviceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RobotOrderActivity.this, GoWebActivity.class);
                intent.putExtra("weburl", "http://www.service.example/robot-agreement.html");
                startActivity(intent);
            }
        });
    }


    //获取订单详情
    public void doGetOrderMsg(String orderNo) {
        // The form carries only "order_no"; the token goes separately to postFormRequestwithHead.
        Map<String, String> orderMap = new HashMap<>();
        orderMap.put("order_no", orderNo);
        String preferenceToken = CommUtils.getPreference("token");
        postOrderMsg(orderMap, preferenceToken);
    }

    private void postOrderMsg(Map<String, String> orderMap, String token) {
        // Set before the request so a balance reply arriving first leaves the dialog showing.
        orderLoading = true;
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/queryMerTradePay/v1"), token, orderMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求获取 机器人订单  status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // Only "0000" means success; resultInfo is then a JSON string parsed a second time
                // into RobotOrderBean.
                if (resultBean.getResultCode().equals("0000")) {
                    RobotOrderBean robotOrderBean = JSON.parseObject(resultBean.getResultInfo(), RobotOrderBean.class);
                    // Status "0" and "1" take identical branches: already-paid panel plus the
                    // server's trade_msg. "2" is awaiting payment. Any other status changes no
                    // panel.
                    if (robotOrderBean.getTrade_status().equals("0")) {
                        //已付款状态
                        paidalreadyLl.setVisibility(View.VISIBLE);
                        paidnotLl.setVisibility(View.GONE);
                        paidsuccessLl.setVisibility(View.GONE);
                        statusTv.setText(robotOrderBean.getTrade_msg());
                    } else if (robotOrderBean.getTrade_status().equals("1")) {
                        paidalreadyLl.setVisibility(View.VISIBLE);
                        paidnotLl.setVisibility(View.GONE);
                        paidsuccessLl.setVisibility(View.GONE);
                        statusTv.setText(robotOrderBean.getTrade_msg());
                    } else if (robotOrderBean.getTrade_status().equals("2")) {
                        //待付款状态
                        paidalreadyLl.setVisibility(View.GONE);
                        paidnotLl.setVisibility(View.VISIBLE);
                        paidsuccessLl.setVisibility(View.GONE);
                        // The same amount goes into both amount fields.
                        amountTv.setText(robotOrderBean.getTrade_amt());
                        amount2Tv.setText(robotOrderBean.getTrade_amt());
                        orderTitleTv.setText(robotOrderBean.getTrade_body());
                        //获取余额
                        doGetGuaziBalance();
                        // For trade_way "sign" the service agreement section is shown; otherwise
                        // it is hidden. Both branches start with only the plain pay button
                        // visible.
                        if (robotOrderBean.getTrade_way().equals("sign")) {
                            //签约方式 显示服务协议模块
                            payandallowBtn.setVisibility(View.GONE);
                            payBtn.setVisibility(View.VISIBLE);
                            serviceLl.setVisibility(View.VISIBLE);
                        } else {
                            payandallowBtn.setVisibility(View.GONE);
                            payBtn.setVisibility(View.VISIBLE);
                            serviceLl.setVisibility(View.GONE);
                        }

                        // Checking the agreement box swaps the plain pay button for the
                        // pay-and-sign button, and unchecking swaps back. Exactly one of the two
                        // stays visible.
                        allowCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                if (b) {
                                    payandallowBtn.setVisibility(View.VISIBLE);
                                    payBtn.setVisibility(View.GONE);
                                } else {
                                    payandallowBtn.setVisibility(View.GONE);
                                    payBtn.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                        // Sign value "0" pays and signs; payBtn below sends "1" for payment only.
                        // Both use the ordernoStr field, not a number from the response.
                        payandallowBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //自动签约支付 点击事件
                                showSureDialog(ordernoStr, "0");
                            }
                        });

                        payBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                //只支付 点击事件
                                showSureDialog(ordernoStr, "1");
                            }
                        });
                    }
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    //退出登录
                    LogoutUtils.Logout(RobotOrderActivity.this);
                } else {
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Reached after every handled result code: clears the flag and closes the dialog
                // if it is still open.
                orderLoading = false;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // On network failure the panels keep their current state; only a toast is shown
                // and the dialog is closed.
                CommUtils.showToast("网络连接失败");
                orderLoading = false;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    //弹出确认支付对话框
    protected void showSureDialog(String trade_order_no, String sign) {
        // "Cancel" has a null listener, so it only closes the dialog. Payment starts only from
        // "OK".
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定支付？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                doPayOrder(trade_order_no, sign);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    //支付订单
    public void doPayOrder(String tradeOrderNo, String sign) {
        // The pay form sends the order number as "trade_order_no" and the chosen mode as "sign"
        // ("0" or "1").
        Map<String, String> orderMap = new HashMap<>();
        orderMap.put("trade_order_no", tradeOrderNo);
        orderMap.put("sign", sign);
        String preferenceToken = CommUtils.getPreference("token");
        postPayOrderMsg(orderMap, preferenceToken);
    }

    private void postPayOrderMsg(Map<String, String> orderMap, String token) {
        // Same flag and dialog handling as the order query, so a balance reply cannot close this
        // dialog early.
        orderLoading = true;
        loadingDialog.show();
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/mimc/robot/tradePay/v1"), token, orderMap, new NetRequest.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求支付 机器人订单  status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                // On "0000" only the success panel is shown, so neither pay button stays reachable
                // on this screen.
                if (resultBean.getResultCode().equals("0000")) {
                    paidalreadyLl.setVisibility(View.GONE);
                    paidnotLl.setVisibility(View.GONE);
                    paidsuccessLl.setVisibility(View.VISIBLE);

                    //标记支付完成
                    HomeFiletransformFragment.isPaied = true;
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    //退出登录
                    LogoutUtils.Logout(RobotOrderActivity.this);
                } else {
                    // A failure message containing "余额不足" (insufficient balance) also opens
                    // BalanceActivity with type "2"; the toast is shown either way.
                    if (resultBean.getResultMsg().contains("余额不足")) {
                        Intent intent = new Intent(RobotOrderActivity.this, BalanceActivity.class);
                        intent.putExtra("type", "2");
                        startActivity(intent);
                    }
                    CommUtils.showToast(resultBean.getResultMsg());
                }
                // Runs after each handled result code, as in the order callback.
                orderLoading = false;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                CommUtils.showToast("网络连接失败");
                orderLoading = false;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    //获取瓜子余额
    public void doGetGuaziBalance() {
        // The map stays empty; the request is identified by the token alone.
        Map<String, String> balanceMap = new HashMap<>();
        String preferenceToken = CommUtils.getPreference("token");
        postGuaziBalance(balanceMap, preferenceToken);
    }

    private void postGuaziBalance(Map<String, String> balanceMap, String token) {
        // Unlike the other two requests, this one never shows the loading dialog itself and never
        // changes orderLoading.
        NetRequest.postFormRequestwithHead(UrlContainer.getRequestUrl("/goods/account/v1/balance"), token, balanceMap, new NetRequest.DataCallBack() {

            @Override
            public void requestSuccess(String result) throws Exception {
                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                CommLogger.d("请求新的余额 回值status: " + resultBean.getResultCode() + "message: " + resultBean.getResultMsg() + "data: " + resultBean.getResultInfo());
                if (resultBean.getResultCode().equals("0000")) {
                    // resultInfo is parsed with org.json; getString throws JSONException if
                    // "avabal" is missing.
                    JSONObject jsonObject = new JSONObject(resultBean.getResultInfo());
                    String balance = jsonObject.getString("avabal");
                    // Only "0000" updates the balance text. Codes other than "0000", "1414" and
                    // "1313" are ignored silently, with no toast.
                    balanceTv.setText(balance);
                } else if (resultBean.getResultCode().equals("1414") || resultBean.getResultCode().equals("1313")) {
                    CommUtils.showToast(resultBean.getResultMsg());
                    //退出登录
                    LogoutUtils.Logout(RobotOrderActivity.this);
                }
                // Example: the order request is pending (orderLoading true) and the balance reply
                // arrives first, so the dialog stays until the order callback clears the flag and
                // dismisses it. If the balance reply comes second, the dialog is already closed
                // and nothing happens.
                if (!orderLoading && loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // The toast always shows, even while an order request is still running; the dialog
                // is closed only when no order or pay request is pending.
                CommUtils.showToast("网络连接失败");
                if (!orderLoading && loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }
}
